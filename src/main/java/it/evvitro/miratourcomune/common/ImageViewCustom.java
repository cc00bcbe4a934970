/*
 * An ImageView that also carries one ItemGallery, so a tapped view can be traced back to its
 * gallery entry.
 */
package it.evvitro.miratourcomune.common;

import android.content.Context;
import android.widget.ImageView;

public class ImageViewCustom extends ImageView{
	private ItemGallery itemGallery;

	public ItemGallery getItemGallery() {
		return itemGallery;
	}

	public void setItemGallery(ItemGallery itemGallery) {
		this.itemGallery = itemGallery;
	}
	
	public ImageViewCustom(Context context) {
		super(context);
	}
}
