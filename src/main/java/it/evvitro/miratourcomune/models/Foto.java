/*
 * Models one photo linked to an item through idItem, with Italian and English titles, full and
 * thumbnail URLs and preview flags. getTitolo chooses the title by device language. Equality and
 * hashing use only idItem.
 */
package it.evvitro.miratourcomune.models;

import java.util.Locale;

public class Foto {
	private int id;
	private String titolo;
	private String titoloEN;
	private String descrizione;
	private String url;
	private String urlthumbnail;
	private int idItem;
	private Boolean anteprima;// indica se e' considerata un anteprima
	private Item item;//la variabile non viene caricata dal db ma e' qui per estendere il modello
	private Boolean fittizia; //indica se e' fittizia da usare per mostrare l'anteprima della lista

	
	public String getTitoloEN() {
		return titoloEN;
	}

	public void setTitoloEN(String titoloEN) {
		this.titoloEN = titoloEN;
	}

	public Boolean getFittizia() {
		return fittizia;
	}

	public void setFittizia(Boolean fittizia) {
		this.fittizia = fittizia;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public Boolean getAnteprima() {
		return anteprima;
	}

	public void setAnteprima(Boolean anteprima) {
		this.anteprima = anteprima;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitolo() {
		// Returns titolo only when the default locale language is "it". Any other language gets
		// titoloEN, which stays null unless setTitoloEN was called.
		return (Locale.getDefault().getLanguage().equals("it") ? titolo : titoloEN);
	}

	public void setTitolo(String titolo) {
		this.titolo = titolo;
	}

	public String getDescrizione() {
		return descrizione;
	}

	public void setDescrizione(String descrizione) {
		this.descrizione = descrizione;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getIdItem() {
		return idItem;
	}

	public void setIdItem(int idItem) {
		this.idItem = idItem;
	}
	
	public Foto(){}
	
	public String getUrlthumbnail() {
		return urlthumbnail;
	}
	
	public void setUrlthumbnail(String urlthumbnail) {
		this.urlthumbnail = urlthumbnail;
	}
	
	/**
	 * Sets neither id nor titoloEN; callers set those separately.
	 */
	public Foto(String titolo, String descrizione, String url, int idItem,Boolean anteprima,String urlthumbnail) {
		super();
		this.titolo = titolo;
		this.descrizione = descrizione;
		this.url = url;
		this.idItem = idItem;
		this.anteprima = anteprima;
		this.urlthumbnail = urlthumbnail;
	}

	
	@Override
	public boolean equals(Object ob) {
		// Two Foto objects are equal when idItem matches, even if id or the URLs differ. A HashSet
		// therefore keeps at most one photo per item.
		boolean result = true;
		
		if(this == ob){
			result = true;
		} else if (!(ob instanceof Foto)){
			result = false;
		} else if ( ((Foto) ob).getIdItem() != this.idItem){
			result = false;
		}
				
		return result;
	}

	@Override
	public int hashCode() {
		// Hashes on idItem alone, consistent with equals.
		return idItem;
	}
	
	@Override
	public String toString() {
		// Leaves out titoloEN, the thumbnail URL and the flags.
		return "Foto [id=" + id + ", titolo=" + titolo + ", descrizione="
				+ descrizione + ", url=" + url + ", idItem=" + idItem + "]";
	}

}
