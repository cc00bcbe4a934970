/*
 * Declares the navigation contract a screen implements. It has three View click handlers for the
 * home, map and more buttons. Its other methods open screens by item id, by title and text or URL,
 * or by resource type and URL.
 */
package it.evvitro.miratourcomune.interfaces;

import android.view.MenuItem;
import android.view.View;

public interface InterfaceBaseConnection {
	
	public void btnHomeClick(View view);
	
	public void btnMapClick(View view);
	
	public void btnMoreClick(View view);
	
	public void goToActivityItemMostra(int item_id);	
	
	public void goToActivityDetailMap(int item_id);
	
	public void goToActivityDetailGallery(int item_id,int start_position);
	
	public void goToMapFromDetail(int item_id);
	
	public void goToActivityHome();
	
	public void goToActivityMap();
	
	public void goToActivityMore();
	
	public void goToActivityDetailMore(String title,String description);
	
	public void goToActivityDetailVideoMore(String title,String url);
	
	public boolean onOptionsItemSelected(final MenuItem item);
	
	public void goToActivityResources(String type,String resourceUrl);
}
