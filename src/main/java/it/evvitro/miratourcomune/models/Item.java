/*
 * Models one tour item with bilingual titles, descriptions and audio references, coordinates,
 * parent and exhibit identifiers, a view count, an optional default photo id and download-package
 * state. getTitolo chooses the title by device language. The audio setters clean their input
 * through StringUtil, while the constructor stores values as given. The download fields are filled
 * only through setters.
 */
package it.evvitro.miratourcomune.models;

import it.evvitro.miratourcomune.util.StringUtil;

import java.util.Locale;

public class Item {
	private int id;
	private String titolo;
	private String titoloEN;
	private String descrizione;
	private String descrizione_en;
	private int idItemMostra;
	/**
	 * Held as a String, unlike the int ids beside it.
	 */
	private String idPadre;
	private int idMostra;
	private String coordinate;
	private int nVisualizzazioni;
	private String audio;
	private String audio_en;
	private String categoria;
	/**
	 * Boxed, so it may be null; callers that unbox it must check first.
	 */
	private Integer idFoto; // indica se esiste una foto di standard da caricare,
	
	
	//variabili per il download
	private String packageType;
	/**
	 * These Boolean fields start as null, not false, until set. Unboxing an unset one throws
	 * NullPointerException.
	 */
	private Boolean visible;
	private Boolean downloadPackageCompleted;
	private String dateUpdate;
	private Boolean socialeEnabled;
	private Boolean fittizio;
		
	public String getDateUpdate() {
		return dateUpdate;
	}

	public void setDateUpdate(String dateUpdate) {
		this.dateUpdate = dateUpdate;
	}

	public String getPackageType() {
		return packageType;
	}

	public void setPackageType(String packageType) {
		this.packageType = packageType;
	}

	public Boolean getVisible() {
		return visible;
	}
	
	public void setVisible(Boolean visible) {
		this.visible = visible;
	}

	public Boolean getDownloadPackageCompleted() {
		return downloadPackageCompleted;
	}

	public void setDownloadPackageCompleted(Boolean downloadPackageCompleted) {
		this.downloadPackageCompleted = downloadPackageCompleted;
	}

	public String getTitoloEN() {
		return titoloEN;
	}

	public void setTitoloEN(String titoloEN) {
		this.titoloEN = titoloEN;
	}

	public Boolean getSocialeEnabled() {
		return socialeEnabled;
	}
	
	public void setSocialeEnabled(Boolean socialeEnabled) {
		this.socialeEnabled = socialeEnabled;
	}
	
	public Boolean getFittizio() {
		return fittizio;
	}
	
	public void setFittizio(Boolean fittizio) {
		this.fittizio = fittizio;
	}

	public String getAudio_en() {
		return audio_en;
	}

	public void setAudio_en(String audio_en) {
		// Passes a non-null value through StringUtil.trimLeft and then trimRight. A null value is
		// stored unchanged.
		this.audio_en = audio_en!=null?StringUtil.trimRight(StringUtil.trimLeft(audio_en)):audio_en;
	}

	public String getCategoria() {
		return categoria;
	}

	public void setCategoria(String categoria) {
		this.categoria = categoria;
	}

	public String getAudio() {
		return audio;
	}

	public void setAudio(String audio) {		
		// Same null-safe StringUtil processing as setAudio_en.
		this.audio = audio!=null?StringUtil.trimRight(StringUtil.trimLeft(audio)):audio;
	}

	public Item(){
		
	}
	/**
	 * Sets none of id, titoloEN, idFoto or the download fields. It stores audio and audio_en
	 * without the StringUtil processing the setters apply.
	 */
	public Item(String titolo,
				String descrizione,
				String descrizione_en,
				int idItemMostra,
				String idPadre, 
				int idMostra,
				String coordinate,
				int nVisualizzazioni,
				String audio,
				String audio_en,
				String categoria) {
		this.titolo = titolo;
		this.descrizione = descrizione;
		this.descrizione_en = descrizione_en;
		this.idItemMostra = idItemMostra;
		this.idPadre = idPadre;
		this.idMostra = idMostra;
		this.coordinate = coordinate;
		this.nVisualizzazioni = nVisualizzazioni;
		this.audio = audio;
		this.audio_en = audio_en;
		this.categoria = categoria;
	}

	
	public String getCoordinate() {
		return coordinate;
	}
	
	public void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
	}
	
	public String getDescrizione() {
		return descrizione;
	}

	public int getId() {
		return id;
	}

	public int getIdItemMostra() {
		return idItemMostra;
	}

	public int getIdMostra() {
		return idMostra;
	}

	public String getIdPadre() {
		return idPadre;
	}

	public int getnVisualizzazioni() {
		return nVisualizzazioni;
	}
	
	public Integer getIdFoto() {
		return idFoto;
	}

	public void setIdFoto(Integer idFoto) {
		this.idFoto = idFoto;
	}

	public String getTitolo() {
		// Returns titolo only under an Italian default locale, otherwise titoloEN. The
		// descriptions have no such switch, so callers choose between getDescrizione and
		// getDescrizione_en.
		return (Locale.getDefault().getLanguage().equals("it") ? titolo : titoloEN);
	}

	public void setDescrizione(String descrizione) {
		this.descrizione = descrizione;
	}
	
  public void setId(int id) {
        this.id = id;
    }
	
	public void setIdItemMostra(int idItemMostra) {
		this.idItemMostra = idItemMostra;
	} 
	
	public void setIdMostra(int idMostra) {
		this.idMostra = idMostra;
	}

	public void setIdPadre(String idPadre) {
		this.idPadre = idPadre;
	} 

	public void setnVisualizzazioni(int nVisualizzazioni) {
		this.nVisualizzazioni = nVisualizzazioni;
	}	
	
	public void setTitolo(String titolo) {
		this.titolo = titolo;
	}

	public String getDescrizione_en() {
		return descrizione_en;
	}

	public void setDescrizione_en(String descrizione_en) {
		this.descrizione_en = descrizione_en;
	}

	@Override
	public String toString() {
		// Leaves out titoloEN and the download fields.
		return "Item [id=" + id + ", titolo=" + titolo + ", descrizione="
				+ descrizione + ", descrizione_en" + descrizione_en  + ", idItemMostra="
				+ idItemMostra + ", idPadre=" + idPadre + ", idMostra="
				+ idMostra + ", coordinate=" + coordinate
				+ ", Nvisualizzazioni=" + nVisualizzazioni + ", idFoto=" + idFoto + ",audio= " + audio + ", audio_en" + audio_en + ", categoria=" + categoria +  "]";
	}

}
