package it.evvitro.bright2016.common;

import android.content.Context;
import android.widget.ImageView;

import it.evvitro.miratourcomune.common.ItemGallery;

/**
 * ImageView that holds the ItemGallery it displays, so code with the view can get back to the
 * item.
 */
public class ImageViewCustom extends ImageView {
	
	/**
	 * Oggetto utilizzato per riconoscere un immagine.
	 */
	private ItemGallery itemGallery;

	public ItemGallery getItemGallery() {
		return itemGallery;
	}

	public void setItemGallery(ItemGallery itemGallery) {
		this.itemGallery = itemGallery;
	}
	
	/**
	 * Costruttore della classe {@link ImageViewCustom}.
	 * @param context	Contesto dell'applicazione
	 */
	public ImageViewCustom(Context context) {
		super(context);
	}

}
