/*
 * Holds one "altro" entry as a title, a text and an image. All three are set only by the full
 * constructor; the empty constructor leaves them null, and there are no setters.
 */
package it.evvitro.miratourcomune.models;

import android.graphics.drawable.Drawable;

/**
 * Voce della sezione "altro": titolo, testo (o url) e immagine.
 */
public class MoreItem {
	private String titolo;
	private String descrizione;
	private Drawable immagine;

	public MoreItem() {
	}

	public MoreItem(String titolo, String descrizione, Drawable immagine) {
		this.titolo = titolo;
		this.descrizione = descrizione;
		this.immagine = immagine;
	}

	public String getTitolo() {
		return titolo;
	}

	public String getDescrizione() {
		return descrizione;
	}

	public Drawable getImmagine() {
		return immagine;
	}
}
