/*
 * Narrows the photo grid to titles containing the search text. It then rebuilds the shared
 * Gallery.mappaGallery from the matches and tells the grid to redraw.
 */
package it.evvitro.bright2016.adapter;

import android.content.Context;

import it.evvitro.bright2016.MainActivity;
import it.evvitro.miratourcomune.common.Gallery;
import it.evvitro.miratourcomune.common.ItemGallery;
import it.evvitro.miratourcomune.models.Foto;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class GridViewMoreAdapter extends it.evvitro.miratourcomune.adapter.GridViewMoreAdapter {

	public GridViewMoreAdapter(Context c) {
		super(c);
	}
	
	@Override
	public void filter(String charText) {
		// Titles are lowercased but charText is not, so the caller must pass lowercase text: "por"
		// matches "Porta", while "Por" matches nothing. Empty text keeps every photo.
		List<Foto> dataFilter = new LinkedList<Foto>();
		// Filter List
		if (charText.length() == 0) {
			// Uses the shared list itself, not a copy.
			dataFilter =  MainActivity.listaFoto;
		} else {
			for (int i = 0; i < MainActivity.listaFoto.size(); i++) {
				if (MainActivity.listaFoto.get(i).getTitolo().toLowerCase(Locale.getDefault()).contains(charText)) {
					dataFilter.add(MainActivity.listaFoto.get(i));
				}
			}
		}

		// Rebuild gallery with the filtered items
		try {
			// The map is cleared before refilling, so items filtered out vanish from the grid.
			// When ids repeat, the first match is kept.
			Gallery.mappaGallery.clear();
			for (Foto foto : dataFilter){
				ItemGallery itemGallery = new ItemGallery();
				foto.getItem();
				
				itemGallery.setFoto(foto);
		
				if (Gallery.mappaGallery.get(foto.getId()) == null){
					Gallery.mappaGallery.put(foto.getId(), itemGallery);
				}
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		notifyDataSetChanged();
    }
}
