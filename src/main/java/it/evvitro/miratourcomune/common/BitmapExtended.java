package it.evvitro.miratourcomune.common;

import android.graphics.Bitmap;

/**
 * Immagine di un item: prima del download porta la url, dopo la bitmap. La chiave e' l'id con cui
 * l'immagine viene salvata (key.jpg); indice e totale la collocano nella collezione scaricata.
 */
public class BitmapExtended {

	private String url;
	private Bitmap bitmap;
	private int key;
	private int indexFotoInCollection;
	private int totalFotoInCollection;

	public BitmapExtended(String url, int key) {
		this.url = url;
		this.key = key;
	}

	public BitmapExtended(Bitmap bitmap, int key) {
		this.bitmap = bitmap;
		this.key = key;
	}

	public String getUrl() {
		return url;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getKey() {
		return key;
	}

	public int getIndexFotoInCollection() {
		return indexFotoInCollection;
	}

	public void setIndexFotoInCollection(int indexFotoInCollection) {
		this.indexFotoInCollection = indexFotoInCollection;
	}

	public int getTotalFotoInCollection() {
		return totalFotoInCollection;
	}

	public void setTotalFotoInCollection(int totalFotoInCollection) {
		this.totalFotoInCollection = totalFotoInCollection;
	}
}
