/*
 * Shows a grid of related photos under a custom overlay action bar, with buttons that go back to
 * MoreActivity or open the resources map. When destroyed, it empties the image downloader's cache
 * and detaches drawables from the gallery view tree. listaFoto and titolo are static, so every
 * instance shares them.
 */
package it.evvitro.miratourcomune;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;

import it.evvitro.miratourcomune.adapter.GridViewRelatedResourcesAdapter;
import it.evvitro.miratourcomune.models.Foto;
import it.evvitro.miratourcomune.util.ImageDownloader;

import java.util.List;

public class RelatedResourcesActivity extends BaseActivity {	

	public static List<Foto> listaFoto;
	public static String titolo = null;
	public AlertDialog dialogResult;
	protected GridViewRelatedResourcesAdapter adapter;
		
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The downloader gets this activity as its static context before the layout or the adapter
        // can load images.
        ImageDownloader.context = this;
           
		// The window feature has to be requested before setContentView, or the request throws.
		requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
	    getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
	    getActionBar().setCustomView(R.layout.abs_layout_related);

        setContentView(R.layout.activity_related_resources);
        adapter = new GridViewRelatedResourcesAdapter(this);
    }
	
	public void onClickReturnHome(View v){
		
		Intent intent = new Intent(this, MoreActivity.class);
		// CLEAR_TOP finishes the activities above an existing MoreActivity, so back navigation
		// does not return here.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}	

	public void onClickResourcesinMap(View v){
		
		Intent intent = new Intent(this, ResourcesMap.class);
		// setFlags replaces any earlier flags, and CLEAR_TOP is added afterwards so both flags
		// apply.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        ImageDownloader.clearCache();
		unbindDrawables(findViewById(R.id.gallery_resources));
	    System.gc();
    }

	/**
	 * Walks the view tree depth-first, clearing background callbacks so drawables stop referring
	 * to their views, then removes the children. AdapterView subclasses are neither recursed into
	 * nor emptied, because they do not support removeAllViews.
	 */
	private void unbindDrawables(View view) {
	    if (view.getBackground() != null) {
	        view.getBackground().setCallback(null);
	    }
	    if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	            unbindDrawables(((ViewGroup) view).getChildAt(i));
	        }
	        ((ViewGroup) view).removeAllViews();
	    }
	}      
    

}
