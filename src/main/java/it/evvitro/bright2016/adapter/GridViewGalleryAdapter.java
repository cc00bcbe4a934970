/*
 * Reuses the base gallery grid adapter unchanged, passing the context through.
 */
package it.evvitro.bright2016.adapter;

import android.content.Context;

public class GridViewGalleryAdapter extends
		it.evvitro.miratourcomune.adapter.GridViewGalleryAdapter {

	public GridViewGalleryAdapter(Context c) {
		super(c);
	}

}
