/*
 * Shows each home-list item as a map marker and links each marker's info window to that item's
 * detail screen, building on the shared map activity it extends. onMapReady reads coordinates and
 * titles from MainActivity.listaFoto and stores each item id in the marker snippet. It then fits
 * the camera around the markers plus the current position held in latitudef and longitudef.
 * Markers are built only while the inherited bolOnCreate flag is true, and the flag is cleared
 * after each build; onResume clears the map and re-enters onMapReady. The options menu and the
 * goTo methods move between the app's screens, mostly reusing running instances.
 */
package it.evvitro.bright2016;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import it.evvitro.miratourcomune.interfaces.InterfaceBaseConnection;

import java.util.Locale;

public class MapActivity extends  it.evvitro.miratourcomune.MapActivity implements InterfaceBaseConnection{

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The custom action bar view and a semi-transparent white background are applied after the
		// parent's onCreate, so they take effect over anything set there.
		getActionBar().setCustomView(R.layout.customview_actionbar_more);
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99ffffff")));	

	}//end onCreate


	@Override
	protected void onResume() {
		super.onResume();
		// When map is null nothing happens here. Otherwise the map is cleared every time, and
		// onMapReady redraws the markers only if bolOnCreate is still true.
		if(map!= null){
			map.clear();
			onMapReady(map);
			Log.e("map"," loaded");

		}
	} 
	@Override
	public void onMapReady(final GoogleMap googleMap) {
		super.onMapReady(googleMap);
		// The listener is set again on each call, replacing the previous one.
		googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

			@Override
			public void onInfoWindowClick(Marker marker) {
				Log.d("TITOLO:", marker.getTitle());
				// The snippet carries the item id as text, so "7" becomes the integer 7 in the
				// idItem extra; a marker whose snippet is empty opens nothing.
				String id = marker.getSnippet();
				if(!id.equals("")){
					Intent i = new Intent(MapActivity.this,DetailMapActivity.class);
					i.putExtra("idItem", Integer.parseInt(id));
					startActivity(i);
					overridePendingTransition(R.anim.fadedown, R.anim.fadeup);
				}
			}
		});
		if(bolOnCreate){	
			googleMap.clear();
			// latLogArray is reset so each build starts with the current position as its first
			// point, which puts the user's position inside the camera bounds along with the items.
			latLogArray.clear();
			latLogArray.add(new LatLng(latitudef, longitudef));
			// The loop stops two entries before the end of listaFoto, so the last two entries get
			// no marker and take no part in the bounds.
			for (int i = 0; i<MainActivity.listaFoto.size()-2;i++){
				
				String coordinates =MainActivity.listaFoto.get(i).getItem().getCoordinate();
				String titolo = MainActivity.listaFoto.get(i).getItem().getTitolo();
				
				// English titles are used only when the device language is English; every other
				// language gets the default title.
				if(Locale.getDefault().getLanguage().equalsIgnoreCase("en")){
					titolo = MainActivity.listaFoto.get(i).getItem().getTitoloEN();
				}
				Log.e("coord",coordinates);
				// Coordinates are expected as "latitude,longitude": "43.32,11.33" splits into
				// 43.32 and 11.33. A string without a comma, or with non-numeric parts, throws
				// here.
				String coordinate[] = coordinates.split(",");
				int id = MainActivity.listaFoto.get(i).getItem().getId();
				Double latitude = Double.parseDouble(coordinate[0]);
				Double longitude = Double.parseDouble(coordinate[1]);


				Marker marker = googleMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title(titolo).snippet(Integer.toString(id)));
				// The saved map filter hides far markers, by the same rule as the parent class.
				if (filt == 1 && Math.abs(latitude - latitudef) > 0.0015 && Math.abs(longitude - longitudef) > 0.0015)
					marker.setVisible(false);
				// A marker hidden by the filter is still added here, so the camera bounds cover
				// it. Hiding needs both offsets above 0.0015 degrees: with the user at 43.3230,
				// 11.3264, a marker at 43.3250, 11.3270 stays visible because its longitude offset
				// is only 0.0006.
				latLogArray.add(new LatLng(latitude.doubleValue(), longitude.doubleValue()));

			}	
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			for (int i = 0; i < latLogArray.size(); i++) {			
				builder.include(latLogArray.get(i));
			}
			// The bounds are fitted to the full display size in pixels, with 40 pixels of padding.
			Display display = getWindowManager().getDefaultDisplay(); 
			Point size = new Point();
			display.getSize(size);
			int width = size.x;
			int height = size.y;
			// fit the camera to all markers and the current position
			final CameraUpdate cu=CameraUpdateFactory.newLatLngBounds(builder.build(),width,height,40);												
			googleMap.animateCamera(cu);
			// Clearing the flag keeps later onMapReady calls from rebuilding the markers.
			bolOnCreate = false;	

		}

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Both items must carry an ImageView as their action view, because the casts below rely on
		// it.
		final MenuItem miHome = menu.findItem(R.id.action_home);
		MenuItem miMap = menu.findItem(R.id.action_map);
		ImageView icon = (ImageView) miHome.getActionView();
		icon.setBackgroundColor(getResources().getColor(R.color.white));
		icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goToActivityHome();

			}
		});
		icon.setImageResource(R.drawable.home);
		icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Each icon takes at least half the screen width, so the two items share the bar side by
		// side. Home is drawn on white and the selected map icon on black.
		int width_2 = getScreenWidth()/2;
		icon.setMinimumWidth(width_2);
		icon.setPadding(0, 10, 0, 10);

		ImageView icon2 = (ImageView) miMap.getActionView();
		icon2.setBackgroundColor(getResources().getColor(R.color.black));

		icon2.setImageResource(R.drawable.map_sel);
		icon2.setScaleType(ImageView.ScaleType.FIT_CENTER);
		icon2.setMinimumWidth(getScreenWidth()/2);
		icon2.setPadding(0, 10, 0, 10);

		miHome.setEnabled(false);	
		miMap.setEnabled(true);


		// These calls set the final state and override the two just above: home stays enabled and
		// the map item is disabled.
		miHome.setEnabled(true);
		miMap.setEnabled(false);

		return true;
	}

	/**
	 * The display size is read on each call, so the result follows the current orientation.
	 */
	private int getScreenWidth() {
		Display display = getWindowManager().getDefaultDisplay(); 
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		Log.d("width: ","" +width);
		return width;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {			


			// Home and map are handled here and report true; any other id is passed to the parent.
			switch (item.getItemId()) {

			case R.id.action_home:
				goToActivityHome();
				break;

			case R.id.action_map:
				goToActivityMap();
				break;

			default:
				return super.onOptionsItemSelected(item);
			}
		
		
		return true;

	}

	@Override
	public void goToActivityHome() {
		Intent i = new Intent(MapActivity.this, MainActivity.class);
		// REORDER_TO_FRONT brings a running home screen forward instead of stacking a new one, and
		// NO_ANIMATION suppresses the transition.
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(i);		
	}

	@Override
	public void goToActivityMap() {
		// This targets this same class, so with REORDER_TO_FRONT a running map screen is brought
		// forward rather than duplicated.
		Intent i = new Intent(MapActivity.this, MapActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(i);			
		
	}


	@Override
	public void goToActivityMore() {
		Intent i = new Intent(MapActivity.this, MoreActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(i);		
	}

	@Override
	public void goToActivityDetailMore(String title, String desc) {
		Intent i = new Intent(MapActivity.this, DetailMoreActivity.class);
		i.putExtra("title", title);
		i.putExtra("description", desc);
		startActivity(i);
		
	}

	@Override
	public void goToActivityDetailVideoMore(String title, String desc) {	
		Intent i = new Intent(MapActivity.this, DetailMoreVideoActivity.class);
		i.putExtra("title", title);
		i.putExtra("description", desc);
		startActivity(i);
		
	}

	@Override
	public void goToActivityDetailGallery(int position, int flag) {
		Intent i = new Intent(MapActivity.this, DetailGalleryActivity.class);
		i.putExtra("position", position);
		i.putExtra("flag", flag);
		startActivity(i);			
	}

	@Override
	public void goToActivityDetailMap(int idItem) {
		Intent i = new Intent(MapActivity.this, DetailMapActivity.class);
		i.putExtra("idItem", idItem);
		startActivity(i);		
	}
	
	@Override
	public void goToActivityResources(String idPadre, String idItem) {
		Intent i = new Intent(MapActivity.this, RelatedResourcesActivity.class);
		// Both ids travel as strings under idPadre and idItem, unlike the integer idItem passed to
		// the map detail screens.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		i.putExtra("idPadre", idPadre);
		i.putExtra("idItem", idItem);
		startActivity(i);
		
	}
	
	@Override
	public void goToActivityItemMostra(int idItemMostra) {
		Intent i = new Intent(MapActivity.this, DetailCodeActivity.class);
		i.putExtra("idItemMostra", idItemMostra);
		
		startActivity(i);		
	}
	

	@Override
	public void goToMapFromDetail(int idItem) {
		// This opens the single-item map for idItem, reusing a running instance when there is one.
		Intent i = new Intent(MapActivity.this, MapDetailActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		i.putExtra("idItem", idItem);
		startActivity(i);						
	}
	

	@Override
	public void btnHomeClick(View view) {
		goToActivityHome();		
	}

	@Override
	public void btnMapClick(View view) {
		goToActivityMap();		
	}

	@Override
	public void btnMoreClick(View view) {
		goToActivityMore();		
	}

	public void onClickGoToFilterActivity(View V){

		// This opens the filter screen with no extras.
		Intent i = new Intent(MapActivity.this, FilterActivity.class);
		startActivity(i);

	}

	
}//END CLASS
