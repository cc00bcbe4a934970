package it.evvitro.miratourcomune.common;

import it.evvitro.miratourcomune.models.Item;

/**
 * Audio di un item da scaricare: url italiana e inglese, salvate come key_it.mp3 e key_en.mp3.
 */
public class AudioExtended {

	private String url;
	private String url_en;
	private String key;
	/**
	 * Item a cui appartiene l'audio; viene aggiornato nel db a download concluso.
	 */
	private Item completeItem;

	public AudioExtended(String url, String key) {
		this.url = url;
		this.key = key;
	}

	public String getUrl() {
		return url;
	}

	public String getUrl_en() {
		return url_en;
	}

	public void setUrl_en(String url_en) {
		this.url_en = url_en;
	}

	public String getKey() {
		return key;
	}

	public Item getCompleteItem() {
		return completeItem;
	}

	public void setCompleteItem(Item completeItem) {
		this.completeItem = completeItem;
	}
}
