package it.evvitro.miratourcomune.common;

import android.graphics.drawable.Drawable;

import it.evvitro.miratourcomune.models.Foto;

/**
 * Elemento delle mappe di {@link Gallery} e {@link GalleryRelated}: la foto, con il suo item, e la
 * eventuale thumb gia' caricata.
 */
public class ItemGallery {

	/**
	 * Thumb dell'immagine; null finche' non viene caricata.
	 */
	public Drawable imageThumb;

	private Foto foto;

	public ItemGallery() {
	}

	public Foto getFoto() {
		return foto;
	}

	public void setFoto(Foto foto) {
		this.foto = foto;
	}
}
