/*
 * Shows gallery items as map markers, keeping those within a distance of a reference point, and
 * each marker's info window shows the item's title and a stored image. onCreate loads the map
 * fragment asynchronously. onMapReady then reads the saved filter mode, starts location updates
 * through a static LocationManager and listener, picks the reference point, and walks
 * Gallery.getItemsGallery() adding markers. onResume repeats onMapReady once map is set, and
 * onPause stops the location updates, so each resume rebuilds the markers from scratch. An
 * "idItem" extra narrows the view to one item and zooms on it.
 */
package it.evvitro.miratourcomune;

import android.Manifest;
import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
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
import it.evvitro.miratourcomune.models.Foto;
import it.evvitro.miratourcomune.sqlite.MySQLiteHelper;
import it.evvitro.miratourcomune.util.InternalStorage;
import it.evvitro.miratourcomune.util.MyLocationListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Declared abstract, so it can only be started through a concrete subclass; it is its own
 * OnMapReadyCallback.
 */
public abstract class MapActivity extends FragmentActivity implements
		GoogleMap.OnMarkerClickListener,OnMapReadyCallback {


	/**
	 * Null until the first onMapReady; onResume uses this to decide whether to rebuild the
	 * markers.
	 */
	public GoogleMap map;
	/**
	 * Last known network fix. It is kept across rebuilds and left unchanged when permission is
	 * missing, so it can be null or an older fix.
	 */
	private Location location = null;
	Location locationClient = null;

	private double longitude;
	private double latitude;

	private String Titolo;
	private int id_2;
	public static boolean bolOnCreate = false;
	/**
	 * Set to 0 on each onCreate and to 1 just before onClickGoToSearch opens MainActivity.
	 */
	public static int flagSearch ;
	/**
	 * Reference point for the filters: the last network fix, or the fixed default point when none
	 * is usable.
	 */
	public double latitudef;
	public double longitudef;
	/**
	 * Rebuilt in each onMapReady: first the reference point, then the position of every marker
	 * added.
	 */
	public ArrayList<LatLng> latLogArray;

	public static List<Foto> listaFoto;

	/**
	 * Static, so the manager and listener outlive this instance and are created once per process.
	 */
	public static LocationManager mlocManager = null;

	public static LocationListener mlocListener;

	private String coordinate;
	
	protected double latitudedefault;
	protected double longitudedefault;
	
	/**
	 * Key of the filter mode object in internal storage; MapFilterActivity writes it under the
	 * same name.
	 */
	private String filtermap = "filtermap";
	protected int filt;
	
	MySQLiteHelper db = new MySQLiteHelper(this);

	/**
	 * Item to focus, from the "idItem" extra; -1 means show all markers.
	 */
	private int iden;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView below, or the call throws.
		this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setCustomView(R.layout.customview_actionbar_more);
        getActionBar().setSplitBackgroundDrawable(getResources().getDrawable(R.drawable.tabbar2));

		flagSearch = 0;

		iden = -1;

		bolOnCreate = true;
		
        // With no extras, getExtras() returns null and the swallowed exception leaves iden at -1.
        // An extras bundle without the key yields 0 instead.
        try {
        	iden = this.getIntent().getExtras().getInt("idItem");
        } catch (Exception e) {
        }
        
        
		
		super.onResume();

		// create a map by loading a fragment

		setContentView(R.layout.activity_map);

		// getMapAsync calls onMapReady later on the main thread, so no marker exists yet when
		// onCreate returns.
		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);
		mapFragment.getMapAsync(this);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Resets Gallery.mappaGallery to the entries of Gallery.mappaCoordinate; any failure is
		// only printed.
		try {

			Gallery.mappaGallery.clear();
			Gallery.mappaGallery.putAll(Gallery.mappaCoordinate);

		} catch (Exception e) {

			e.printStackTrace();
		}
		
        // map is null until the first onMapReady. After that, every resume rebuilds the markers
        // and asks again for the location updates that onPause removes.
        if(map != null)
			onMapReady(map);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Null before the first onMapReady, when nothing has been registered yet.
		if (mlocManager != null)
			mlocManager.removeUpdates(mlocListener);
	}

	protected void goToActivityHome() {
		Intent i = new Intent(this, MainActivity.class);
		// REORDER_TO_FRONT brings an existing MainActivity in the task forward instead of creating
		// another one.
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(i);
	}

	protected void goToActivityMore() {
		Intent i = new Intent(this, MoreActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(i);
	}

	@SuppressWarnings("unused")
	public void btnHomeClick(View view) {
		goToActivityHome();
	}

	@SuppressWarnings("unused")
	public void btnMoreClick(View view) {
		goToActivityMore();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// This is the map tab, so its item is disabled and shows the selected icon while the other
		// two stay enabled.
		MenuItem miHome = menu.findItem(R.id.action_home);
		MenuItem miMap = menu.findItem(R.id.action_map);
		MenuItem miMore = menu.findItem(R.id.action_more);

		miHome.setEnabled(true);
		miMap.setEnabled(false);
		miMore.setEnabled(true);

		miMap.setIcon(R.drawable.map_sel);

		return super.onPrepareOptionsMenu(menu);
	}

	// ///////CLASSI E METODI PER VERIFICARE LA RISOLUZIONE DEL DISPOSITIVO //
	private class ResourceFix extends Resources {

		/**
		 * Resolved in the constructor; holds the id of the system boolean
		 * "split_action_bar_is_narrow", or 0 if the system has none.
		 */
		private int targetId = 0;

		ResourceFix(Resources resources) {

			super(resources.getAssets(), resources.getDisplayMetrics(),
					resources.getConfiguration());

			targetId = getSystem().getIdentifier("split_action_bar_is_narrow",
					"bool", "android");

		}

		@Override
		public boolean getBoolean(int id) throws NotFoundException {

			// Reports that one system flag as true whatever its real value, so the split action
			// bar is laid out as on a narrow screen. Every other id gets its real value.
			return (targetId == id) || super.getBoolean(id);

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		this.getMenuInflater().inflate(R.menu.tabs, menu);

		return true;
	}

	/**
	 * Only logs the title; returning true consumes the click.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {

		Log.d("Titolo:", marker.getTitle());

		return true;
	}

	@SuppressWarnings("unused")
	public void onClickGoToFilter(View view) {

		// The target is resolved by class name at runtime.
		Intent i = new Intent().setClassName(this, getPackageName() + ".MapFilterActivity");

		startActivity(i);

	}

	@Override
	public Resources getResources() {
		// Each call wraps the current Resources in a new ResourceFix, so every lookup, including
		// the action bar setup in onCreate, sees the forced flag.
		return new ResourceFix(super.getResources());
	}
	
	public void onClickGoToSearch(View view) {
		flagSearch = 1;
		Intent i = new Intent(this, MainActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		
		startActivity(i);

	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		map = googleMap;
		// The map filter screen saves 0 (all markers) or 1 (only those near the reference point).
		try {
			filt = (Integer) InternalStorage.readObject(this, filtermap);
		} catch (Exception e) {
			filt = 0;
		}
		// Removes the markers of the previous run so that a resume does not stack duplicates.
		googleMap.clear();
		
		try {
			// Throws SecurityException without location permission; the my-location layer is then
			// left off.
			googleMap.setMyLocationEnabled(true);
			
		} catch (Exception e) {
		}	
		
		if (mlocManager == null) {

			mlocManager = (LocationManager) getSystemService(getApplicationContext().LOCATION_SERVICE);

			mlocListener = new MyLocationListener();

		}

		// Updates start only when fine or coarse permission is held. Otherwise the permission
		// request goes out with request code 225, and location keeps its earlier value.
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
			// Both providers feed the same listener, with no minimum time or distance between
			// updates.
			mlocManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, 0, 0, mlocListener);
			mlocManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 0, 0, mlocListener);
			location = mlocManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	
		}
		// The fix is used only while the network provider is still enabled.
		if (location != null && mlocManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {

			this.latitudef = location
					.getLatitude();
			this.longitudef = location.getLongitude();
		} else {
			this.latitudef = 43.3230890;
			this.longitudef = 11.3264870;
		}

		
		this.latLogArray = new ArrayList<LatLng>();
		
		
        // Index 0 is the reference point even when no item gets a marker.
        latLogArray.add(new LatLng(latitudef,longitudef));
        

		
		// add marker matching with gallery item status
		for (int i = 0; i < Gallery.getItemsGallery().length; i++) {

			this.coordinate = Gallery.getItemsGallery()[i].getFoto().getItem()
					.getCoordinate();
			
			if (this.coordinate != null) {
				
				// The coordinate is expected as "lat,lon". When the first field is empty,
				// latitude and longitude keep the previous item's values; when parsing fails, the
				// item gets no marker.
				String[] coordinatesArray = this.coordinate.split(",");
				
				try {
					if (!coordinatesArray[0].equals("") ){					
					this.latitude = Double.parseDouble(coordinatesArray[0]);
					this.longitude = Double.parseDouble(coordinatesArray[1]);
					}
				} catch (NumberFormatException | ArrayIndexOutOfBoundsException exception) {
					exception.printStackTrace();
					continue;
				}
				
				
				
				
				double distance;
				
				
			// Spherical law of cosines with a radius of 6378 km gives the kilometres from the item
			// to the last fix. Example: identical points give acos(1) = 0 km.
			try {
				
				double lata = latitude*Math.PI/180.0; 
			    double lona = longitude*Math.PI/180.0; 
			    double latb = location.getLatitude() * Math.PI / 180.0; 
			    double lonb = location.getLongitude() * Math.PI / 180.0; 

			    distance =  6378.0 * Math.acos(Math.cos(lona-lonb) * Math.cos(lata) * Math.cos(latb) + Math.sin(lata) * Math.sin(latb)); 
		    
				
			} catch (Exception e) {
				// Reached when location is null and getLatitude throws, so the distance is
				// measured from the fixed default point instead.
				double lata = latitude*Math.PI/180.0; 
	            double lona = longitude*Math.PI/180.0; 
	            double latb = 43.323089 * Math.PI / 180.0; 
	            double lonb = 11.326487 * Math.PI / 180.0; 
	 
	            distance =  6378.0 * Math.acos(Math.cos(lona-lonb) * Math.cos(lata) * Math.cos(latb) + Math.sin(lata) * Math.sin(latb)); 
			}    
				
				
				
				// Items at or beyond FilterActivity.progressChanged km get no marker.
				if (distance < FilterActivity.progressChanged) {
				
				Titolo = Gallery.getItemsGallery()[i]
						.getFoto().getItem().getTitolo();
				
				// The item id goes into the snippet so that the info window can load "<id>.jpg".
				id_2  = Gallery.getItemsGallery()[i]
						.getFoto().getItem().getId();
				//setto il marker
				Marker marker = googleMap.addMarker(new MarkerOptions()
						.position(new LatLng(latitude,
								longitude))
						.title(Titolo).snippet(Integer.toString(id_2)));
				
					
					latLogArray.add(new LatLng(latitude,longitude));
					

				// Set again for every added marker. Each adapter builds the same view, so the last
				// one set serves all markers.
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

						String Key = null;					
						Bitmap output = null;

						// An empty snippet skips the image. An IOException shows the placeholder,
						// while a ClassNotFoundException leaves the layout's default image.
						if (!marker.getSnippet().equals("")) {
							Key = marker.getSnippet() + ".jpg";									
							try {
								output = InternalStorage.readImage(
										MapActivity.this,
										Key);
							} catch (ClassNotFoundException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
								imageInfo.setImageResource(R.drawable.placeholder);
							}
							if (output != null) {
								imageInfo.setImageBitmap(output);

							}
						} 
						
						return v;
					}
				});
					
				

				

				// With a target id, every other marker is hidden. On the match, the marker opens
				// its info window, the camera zooms to level 16 on it and the loop stops, so items
				// after it get no marker.
				if (iden != -1){

					if (id_2 == iden){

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
						
					}
				}

			// In mode 1 a marker is hidden only when both its latitude and its longitude differ
			// from the reference point by more than 0.0015 degrees (about 0.17 km of latitude). A
			// marker off on one axis only stays visible.
			if (filt == 1){

			if ((Math.abs(latitude - latitudef)  > 0.0015) && (Math.abs(longitude - longitudef)  > 0.0015))
			{   marker.setVisible(false);


			}
			}

				// Replaces the listener each time. Returning false lets the map run its default
				// click handling, which centres on the marker and opens its info window.
				googleMap
				.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

					@Override
					public boolean onMarkerClick(Marker marker) {
						if (iden != -1)
						{
						if ((Math.abs(latitude - latitudef)  > 0.0001) && (Math.abs(longitude - longitudef)  > 0.0001))
						{ 
						}
						}
						Log.d("marker:", marker.getTitle());
						return false;
					}
				});
                }
			}
			
		}
	}

}
