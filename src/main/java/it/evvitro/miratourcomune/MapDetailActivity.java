/*
 * Shows gallery items on a map, with the item whose id came in the "idItem" extra opened and
 * zoomed to. onCreate loads the map fragment asynchronously. onMapReady starts location updates
 * through a static manager, adds a marker per parsable item coordinate, hides each one that does
 * not match and stops at the match. Location updates run until onDestroy rather than onPause.
 */
package it.evvitro.miratourcomune;

import android.Manifest;
import android.app.ActionBar;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import it.evvitro.miratourcomune.common.Gallery;
import it.evvitro.miratourcomune.util.InternalStorage;
import it.evvitro.miratourcomune.util.MyLocationListener;

import java.io.IOException;

public class MapDetailActivity extends FragmentActivity implements
		GoogleMap.OnMarkerClickListener,OnMapReadyCallback {

	protected GoogleMap googleMap;

	protected double longitude;
	protected double latitude;

	/**
	 * Comes from the "idItem" extra; if reading it fails, the field keeps its default 0, so only
	 * an item with id 0 could match.
	 */
	protected int iden;

	public static LocationListener mlocListener;
	public static LocationManager mlocManager = null;
	public static boolean firstLoad = true;

	protected double latitudef;
	protected double longitudef;
	protected Location location = null;
	protected Location locationClient = null;
	protected String coordinate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, since window features cannot be requested after content is
		// set.
		this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
	    getActionBar().setCustomView(R.layout.abs_layout_detail);
	    getActionBar().setSplitBackgroundDrawable(getResources().getDrawable(R.drawable.tabbar3));
		
		try {
        	iden = this.getIntent().getExtras().getInt("idItem");
        } catch (Exception e) {
        	e.printStackTrace();
        }
	    
		setContentView(R.layout.activity_map_detail);

		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);


	}

	/**
	 * Closes this screen and returns to whatever is below it in the task.
	 */
	public void onClickReturnHome(View view) {
		finish();
		return;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Static manager shared by every instance; it is null if onMapReady never ran.
		if (mlocManager != null)
			mlocManager.removeUpdates(mlocListener);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		
		// clear() runs first, so the markers of an earlier call are gone even if
		// setMyLocationEnabled then throws for lack of permission.
		try {
		googleMap.clear();
		googleMap.setMyLocationEnabled(true);
		} catch (Exception e) {
		}

		// Static and shared with every instance, so this is created once for the process; the
		// updates end in onDestroy.
		if (mlocManager == null) {
			mlocManager = (LocationManager) getSystemService(getApplicationContext().LOCATION_SERVICE);
			mlocListener = new MyLocationListener();
		}

		// Without fine or coarse permission, the request is sent with code 225 and no updates
		// start.
		if (ActivityCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ActivityCompat
						.checkSelfPermission(this,
								Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			Log.e("Location", "No se tienen permisos necesarios!, se requieren.");
			ActivityCompat
					.requestPermissions(
							this,
							new String[] { Manifest.permission.ACCESS_FINE_LOCATION,
									Manifest.permission.ACCESS_COARSE_LOCATION },
							225);

		} else {
			Log.i("Location", "Permisos necesarios OK!.");
			mlocManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, 0, 0, mlocListener);
			mlocManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 0, 0, mlocListener);
			location = mlocManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

		}

		// The last network fix is used only while the GPS provider is enabled; otherwise the fixed
		// default point is taken.
		if (location != null && mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

			this.latitudef = location
					.getLatitude();
			this.longitudef = location.getLongitude();
		} else {
			this.latitudef = 43.323089;
			this.longitudef = 11.326487;
		}

		
		
		for (int i = 0; i < 	Gallery.getItemsGallery().length; i++) {

			this.coordinate = Gallery.getItemsGallery()[i].getFoto().getItem()
					.getCoordinate();
			//con try catch cerchiamo di non dare errore nel caso non ci fosse nessun dato nel parsing
            if (this.coordinate != null)
            {

		
		// The coordinate is expected as "lat,lon". On a parse failure the item gets no marker.
		String[] coordinatesArray = this.coordinate.split(",");
		
		try {

			// An empty first field counts as a parse failure here.
			this.latitude = Double.parseDouble(coordinatesArray[0]);
			this.longitude = Double.parseDouble(coordinatesArray[1]);

		} catch (NumberFormatException | ArrayIndexOutOfBoundsException exception) {
			exception.printStackTrace();
			continue;
		}
		final String Titolo = Gallery.getItemsGallery()[i].getFoto()
				.getItem().getTitolo();
		
		final int id = Gallery.getItemsGallery()[i].getFoto()
				.getItem().getId();
			
		// The snippet carries the item id, which is read back as the image file name "<id>.jpg".
		Marker marker = googleMap.addMarker(new MarkerOptions()
				.position(new LatLng(latitude,
						longitude))
				.title(Titolo).snippet(Integer.toString(id)));
		
		// Set again for every marker. Each adapter builds the same view, so the last one set
		// serves all markers.
		googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

			@Override
			public View getInfoWindow(Marker marker) {

				return getInfoContents(marker);
			}

			@Override
			public View getInfoContents(Marker marker) {
				
				View v = getLayoutInflater().inflate(
						R.layout.custom_info_marker, null);


				
				TextView tvLat = (TextView) v.findViewById(R.id.title_marker);

				tvLat.setText(marker.getTitle());
				tvLat.setTextColor(Color.BLACK);

				ImageView imageInfo = (ImageView) v
						.findViewById(R.id.image_marker);
								
				String Key = marker.getSnippet() + ".jpg";					
				
				Bitmap output = null;

				try {
					output = InternalStorage.readImage(
							MapDetailActivity.this,
							Key);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					// Only an IOException shows the placeholder; a ClassNotFoundException leaves
					// the layout's default image.
					imageInfo.setImageResource(R.drawable.placeholder);
				}

				if (output != null) {
					imageInfo.setImageBitmap(output);

				}
				return v;

			}
		});


		// Markers before the match are hidden. The match is shown, opens its info window and gets
		// the camera at zoom 16, and the break leaves items after it without a marker. With no
		// match, every marker is hidden.
		if (id == iden){

			marker.setVisible(true);
			marker.showInfoWindow();
			googleMap.animateCamera(CameraUpdateFactory
					.newLatLngZoom(new LatLng(latitude,
							longitude), 16f));
			break;
		}
		else 
		{	
			marker.setVisible(false);
		}}}

}
}
