/*
 * Shows a single item on a map next to the user's position, and opens that item's detail screen
 * from its info window. onMapReady looks up the item whose id equals the inherited iden, first in
 * MainActivity.listaFoto and otherwise in the SQLite database. It places a marker whose custom
 * info window shows the item's stored image. The current position comes from the location manager,
 * or from a fixed fallback, and is added as a hidden marker only when GPS is enabled; the camera
 * is then fitted to the item and that marker. onStart and onStop open and close an App Indexing
 * view session on a GoogleApiClient built in onCreate.
 */
package it.evvitro.bright2016;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import it.evvitro.miratourcomune.models.Item;
import it.evvitro.miratourcomune.sqlite.MySQLiteHelper;
import it.evvitro.miratourcomune.util.InternalStorage;
import it.evvitro.miratourcomune.util.MyLocationListener;

import java.io.IOException;
import java.util.Locale;

public class MapDetailActivity extends it.evvitro.miratourcomune.MapDetailActivity{
	/**
	 * v holds the last inflated info-window view and is replaced on every getInfoContents call.
	 */
	private View v = null;	
	private Marker marker = null;
	/**
	 * markerLoc stays null unless GPS is enabled when the map is ready; in that case the camera
	 * code falls back to the item marker alone.
	 */
	private Marker markerLoc = null;	
	private GoogleApiClient client;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		TextView titleTxtView = (TextView) getActionBar().getCustomView().findViewById(R.id.mytextdetail);
		// The action bar title comes from the titolo extra; without that extra the view shows no
		// text.
		titleTxtView.setText(getIntent().getStringExtra("titolo"));
		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

	}

	@Override
	protected void onResume() {
		super.onResume();	

	}

	@Override
	public void onMapReady(final GoogleMap googleMap) {

		super.onMapReady(googleMap);
		// Any exception from clearing the map or enabling the my-location layer is swallowed, such
		// as a SecurityException when location permission is missing, so the rest of the map still
		// loads.
		try{
			googleMap.clear();
			googleMap.setMyLocationEnabled(true);
		}
		catch (Exception e) {
		}

		// The location manager and its listener are created once and reused on later calls.
		if(mlocManager==null){	
			mlocManager =(LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
			mlocListener  =new MyLocationListener();
		}

		// Zero minimum time and distance ask for every update from both providers, once the
		// location permission is granted; the base class asks for it.
		if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			mlocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0l, 0f, mlocListener);
			mlocManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0l, 0f, mlocListener);
			// Only the network provider's last fix is read here, although GPS updates are
			// requested as well.
			location = mlocManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		// Without a known fix, a fixed fallback position is used and also copied into latitudef
		// and longitudef.
		if(location==null){
			location = new Location("");
			location.setLatitude(43.323089);
			location.setLongitude(11.326487);				
			latitudef=43.323089;
			longitudef=11.326487;	
		}

		// location is never null by this point. The hidden markerLoc exists only to put the user's
		// position in the camera bounds, and it is created only when GPS is enabled.
		if (location != null && mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

			latitudef = location.getLatitude();
			longitudef = location.getLongitude();

			markerLoc = googleMap.addMarker(new MarkerOptions().position(
					new LatLng(latitudef, longitudef)).title(""));
			markerLoc.setVisible(false);

		}


		for (int i = 0; i<MainActivity.listaFoto.size();i++){		
			// The first entry whose idItem equals iden is used. Its coordinate string, such as
			// "43.32,11.33", is split into the inherited latitude and longitude fields.
			if(iden==MainActivity.listaFoto.get(i).getIdItem()){	

				String titolo = MainActivity.listaFoto.get(i).getTitolo();
				
				if(Locale.getDefault().getLanguage().equalsIgnoreCase("en")){
					titolo = MainActivity.listaFoto.get(i).getTitoloEN();
				}
				
				String coordinates = MainActivity.listaFoto.get(i).getItem().getCoordinate();				
				String[] latLog = coordinates.split(",");
				latitude = Double.parseDouble(latLog[0]);
				longitude = Double.parseDouble(latLog[1]);

				marker=googleMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title(titolo).snippet(Integer.toString(iden)));
				marker.setVisible(true);
				// showInfoWindow opens the item's window right away, without a tap.
				marker.showInfoWindow();
				break;
			}
		}
		// An item outside the home list, such as a tour's related item, is read from the database.
		if(marker==null){
			// This uses the same coordinate format and English-title rule as the list path;
			// markers are visible by default, so no visibility call is needed.
			Item item = new MySQLiteHelper(this).getItem(iden);
			String[] latLog = item.getCoordinate().split(",");
			marker=googleMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(latLog[0]), Double.parseDouble(latLog[1])))
					.title(Locale.getDefault().getLanguage().equalsIgnoreCase("en") ? item.getTitoloEN() : item.getTitolo()).snippet(Integer.toString(iden)));
			marker.showInfoWindow();
		}
		googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

			@Override
			public void onInfoWindowClick(Marker marker) {
				// Every info window opens the detail of iden, whichever marker was tapped.
				Intent i = new Intent(MapDetailActivity.this, DetailMapActivity.class);
				i.putExtra("idItem", iden);
				startActivity(i);		

			}
		});

		googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {   

			@Override
			public View getInfoWindow(Marker marker) {

				// if  null, the Info Contents implementation will get used
				return null;
			}    

			@Override
			public View getInfoContents(Marker marker) {  

				v = getLayoutInflater().inflate(R.layout.custom_info_marker, null);
				TextView tvLat = (TextView) v.findViewById(R.id.title_marker);
				tvLat.setText(marker.getTitle());
				tvLat.setTextColor(Color.BLACK);

				String Key="";
				Bitmap output=null;



				ImageView imageInfo = (ImageView) v.findViewById(R.id.image_marker);

				// The image is read from internal storage under the item id plus ".jpg", so iden
				// 12 gives "12.jpg", whichever marker is shown.
				Key = iden+".jpg";	

				// An IOException shows the placeholder, while a ClassNotFoundException leaves the
				// layout's own image. A bitmap that is read successfully replaces either.
				try {
					output = InternalStorage.readImage(MapDetailActivity.this,Key);

				} catch (ClassNotFoundException e) {					
					e.printStackTrace();
				} 
				catch (IOException e) {					
					e.printStackTrace();
					imageInfo.setImageResource(R.drawable.placeholder);
				} 

				if((output!=null)){
					imageInfo.setImageBitmap(output);
				}	

				v.setPadding(5, 5, 5, 5);
				// let's return our custom View
				return v;
			}
		});

		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		LatLng latLng[] = new LatLng[2];
		// If markerLoc is null, the second read throws. The catch then puts the item's position in
		// both slots, so the bounds collapse to that single point.
		try{
			latLng[0] = new LatLng(marker.getPosition().latitude, marker.getPosition().longitude);
			latLng[1] = new LatLng(markerLoc.getPosition().latitude, markerLoc.getPosition().longitude);

		}catch (Exception e) {
			
			latLng[0] = new LatLng(marker.getPosition().latitude, marker.getPosition().longitude);
			latLng[1] = new LatLng(marker.getPosition().latitude, marker.getPosition().longitude);
		}
		
		for (int i = 0; i < latLng.length; i++) {			
			builder.include(latLng[i]);
		}

		// The bounds are fitted to the full display with 80 pixels of padding, twice the margin
		// used by the overview map.
		Display display = getWindowManager().getDefaultDisplay(); 
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		// fit the camera to the item marker and the current position
		final CameraUpdate cu=CameraUpdateFactory.newLatLngBounds(builder.build(),width,height,80);												
		googleMap.animateCamera(cu);

		googleMap.animateCamera(cu);
	}

	@Override
	public void onStart() {
		super.onStart();

		// The client must be connected before AppIndexApi.start, and in onStop the session is
		// ended before the client disconnects.
		client.connect();
		// start and end are given the same title and URIs, so both refer to the same view action.
		Action viewAction = Action.newAction(
				Action.TYPE_VIEW,
				"MapDetail Page",
				Uri.parse("http://host/path"),
				Uri.parse("android-app://it.evvitro.bright2016/http/host/path")
				);
		AppIndex.AppIndexApi.start(client, viewAction);		
	}	
	@Override
	public void onStop() {
		super.onStop();

		Action viewAction = Action.newAction(
				Action.TYPE_VIEW,
				"MapDetail Page",
				Uri.parse("http://host/path"),
				Uri.parse("android-app://it.evvitro.bright2016/http/host/path")
				);
		AppIndex.AppIndexApi.end(client, viewAction);
		client.disconnect();
	}

}
