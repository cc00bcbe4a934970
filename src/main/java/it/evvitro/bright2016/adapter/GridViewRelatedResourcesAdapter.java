package it.evvitro.bright2016.adapter;

import android.content.Context;

/**
 * Classe derivata da {@link it.evvitro.miratourcomune.adapter.GridViewRelatedResourcesAdapter GridViewRelatedResourcesAdapter} utilizzata per 
 * la lista delle immagini di una risorsa correlata
 */
public class GridViewRelatedResourcesAdapter extends it.evvitro.miratourcomune.adapter.GridViewRelatedResourcesAdapter {

	/**
	 * Costruttore di {@link it.evvitro.bright2016.adapter.GridViewRelatedResourcesAdapter GridViewRelatedResourcesAdapter}
	 * @param c			contesto attuale
	 */
	public GridViewRelatedResourcesAdapter(Context c) {
		// All behaviour comes from the parent adapter; this subclass adds no state.
		super(c);
	}
	
}
