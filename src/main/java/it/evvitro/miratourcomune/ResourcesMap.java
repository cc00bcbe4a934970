/*
 * Shows the related gallery items as markers on a Google map. onCreate reads an item id from the
 * intent and requests the map asynchronously. onMapReady then starts location updates through the
 * static manager and listener, adds a marker for each item from its "lat,lng" text, and installs
 * an info window that shows the marker title with an image read from internal storage under the id
 * held in the snippet. onDestroy stops the location updates.
 */
package it.evvitro.miratourcomune;

import android.Manifest;
import android.app.ActionBar;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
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

import it.evvitro.miratourcomune.common.GalleryRelated;
import it.evvitro.miratourcomune.util.InternalStorage;
import it.evvitro.miratourcomune.util.MyLocationListener;

import java.io.IOException;

public class ResourcesMap extends FragmentActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener{
	

    private GoogleMap googleMap;
    private double latitude;
	private double longitude;
	private double latitudef;
	private double longitudef;
	private int iden;
	private String coordinate;
	private Location location = null;
	Location locationClient = null;
	public static LocationManager mlocManager=null;
    public static LocationListener mlocListener;


	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		

		// The feature is requested on the window before setContentView, as the platform requires.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
	    getActionBar().setCustomView(R.layout.abs_layout_detail);
	    
	    try{
	    	// Without extras the exception is swallowed and iden stays 0; a missing key also
	    	// yields 0.
	    	iden  = getIntent().getExtras().getInt("idItem");
	    } catch (Exception ex) {};
		setContentView(R.layout.activity_map_detail);
		
		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // Map setup continues in onMapReady once the fragment delivers the GoogleMap.
        mapFragment.getMapAsync(this);
		

	}
	
	public void onClickReturnHome(View v){		
		
	    finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mlocManager != null)
			mlocManager.removeUpdates(mlocListener);
	}
		
	@Override
	public boolean onMarkerClick(Marker arg0) {		
		
		// Returning false keeps the map's default click behaviour, which opens the info window and
		// centres the camera on the marker.
		return false;
	} 
	
	@Override
	public void onMapReady(GoogleMap googleMap) {
		
		try{
			googleMap.clear(); 
			// Enabling the my-location layer throws without location permission, and the catch
			// lets the markers still be drawn.
			googleMap.setMyLocationEnabled(true);
			}catch(Exception e1){}

        
        // Created once and kept in static fields, so later map screens reuse the same manager and
        // listener; the updates end in onDestroy.
        if(mlocManager==null){
			mlocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	        mlocListener = new MyLocationListener();
        }
        
		// Zero time and zero distance request every update each provider reports, once the
		// location permission is granted.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			mlocManager.requestLocationUpdates( LocationManager.GPS_PROVIDER, 0, 0, mlocListener);	        
			mlocManager.requestLocationUpdates( LocationManager.NETWORK_PROVIDER, 0, 0, mlocListener);	        
			// Only the network provider's last fix is read, and location stays null if none is
			// cached or permission is missing.
			location = mlocManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);		
		}
		// latitudef and longitudef are filled only when GPS is enabled and a network fix exists.
		if(mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && location != null){
			
        latitudef = location.getLatitude();
        longitudef = location.getLongitude();		        
        }
				 
		for(int i=0;i<GalleryRelated.getItemsGallery().length;i++){
			
		coordinate =  GalleryRelated.getItemsGallery()[i].getFoto().getItem().getCoordinate();         
		
		if(coordinate==null){
			
			// An item without coordinates gets a marker titled "Siena" at this fixed point. These
			// values also drive the final camera move when that item is the last one.
			latitude=43.3184424;
			longitude=11.3318416;
			Marker placeSiena =googleMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title("Siena"));
			placeSiena.setVisible(true);
		}
		else{
			
			// Expects "lat,lng": "43.31,11.33" gives 43.31 and 11.33. If parsing fails, the item
			// gets no marker.
			String[] coordinatesArray = coordinate.split(",");
			
			try {
					latitude = Double.parseDouble(coordinatesArray[0]);
					longitude = Double.parseDouble(coordinatesArray[1]);
					} 
			catch (NumberFormatException | ArrayIndexOutOfBoundsException nfe) {
					nfe.printStackTrace();
					continue;
			} 
			
			String Titolo = GalleryRelated.getItemsGallery()[i].getFoto().getItem().getTitolo();
			int id = GalleryRelated.getItemsGallery()[i].getFoto().getItem().getId();
			
			// The item id travels in the snippet so the info window can find the matching image
			// file; for example, id 12 reads "12.jpg".
			Marker place = googleMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title(Titolo).snippet(Integer.toString(id)));
			place.setVisible(true);

			// The adapter is set again for each marker, but every instance behaves the same, so
			// the last one set serves all markers.
			googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
				                  
				@Override
				public View getInfoWindow(Marker marker) {
				
				// Returning null keeps the default window frame and uses getInfoContents for what
				// goes inside it.
				return null;
				}
				                  
				@Override
				public View getInfoContents(Marker marker) {
					
					View v = getLayoutInflater().inflate(R.layout.custom_info_marker, null);
					TextView tvLat = (TextView) v.findViewById(R.id.title_marker);
					tvLat.setText(marker.getTitle());
					tvLat.setTextColor(Color.BLACK);
					                 
					ImageView imageInfo = (ImageView) v.findViewById(R.id.image_marker);	
					Bitmap output=null;				 
					String Key = marker.getSnippet()+".jpg";
					
					try {
						// A missing or unreadable file shows the placeholder through the
						// IOException branch, while a ClassNotFoundException leaves the image view
						// as it was inflated.
						output = InternalStorage.readImage(ResourcesMap.this,Key);
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
							} catch (IOException e) {								
								e.printStackTrace();
								imageInfo.setImageResource(R.drawable.placeholder);
								}
					
					if(output!=null)	
								
					imageInfo.setImageBitmap(output);
					return v;
				}
			});		                  
		}
	   }
	// Zoom 16 is street level. The target is the last latitude and longitude assigned in the loop,
	// so it depends on item order, and with no items it stays at 0,0.
	googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude,
			 longitude), 16));
  }

}
