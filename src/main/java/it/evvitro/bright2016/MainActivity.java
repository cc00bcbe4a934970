/*
 * Shows the app's items as a grid, choosing, filtering and ordering them from the local database
 * each time the screen resumes. filterFotos reads two saved filter choices and runs the matching
 * query into listaFoto. setRadiusFilter then drops items outside the FilterActivity radius and
 * sorts the rest, and the result is compared with the previous list to tell MapActivity whether it
 * must rebuild. Distances use the position from getLocalization, which is cached in location and
 * falls back to fixed coordinates. onResume appends two placeholder entries, fills the shared
 * Gallery map and binds a fresh GridViewMoreAdapter, while menu, toolbar and search handlers move
 * between screens with intents.
 */
package it.evvitro.bright2016;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import it.evvitro.bright2016.adapter.GridViewMoreAdapter;
import it.evvitro.miratourcomune.common.Gallery;
import it.evvitro.miratourcomune.common.ItemGallery;
import it.evvitro.miratourcomune.interfaces.InterfaceBaseConnection;
import it.evvitro.miratourcomune.models.Foto;
import it.evvitro.miratourcomune.models.Item;
import it.evvitro.miratourcomune.sqlite.MySQLiteHelper;
import it.evvitro.miratourcomune.util.ImageDownloader;
import it.evvitro.miratourcomune.util.InternalStorage;
import it.evvitro.miratourcomune.util.MyLocationListener;

import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Extends the shared base activity and implements its connection callbacks; much of the state it
 * writes, such as listaFoto, Gallery.mappaGallery and MapActivity.bolOnCreate, is read by other
 * screens.
 */
public class MainActivity extends it.evvitro.miratourcomune.MainActivity implements
		InterfaceBaseConnection {

	// EditText per ricerca
	private EditText inputSearch;

	private Drawable imageMore3;
	private Drawable imageMore4;

	public GridView list;

	private GridViewMoreAdapter adapter;

	// Salvataggio preferenze
	private String settings = "settings";
	private Drawable imageMore1 = null;
	private Drawable imageMore2 = null;
	/**
	 * Snapshot of listaFoto taken at the start of filterFotos, used only to detect whether the new
	 * selection differs by title.
	 */
	public List<Foto> listaFotoOld;
	public int IdcellaNascondere;
	/**
	 * Cached position from getLocalization; null means it must be resolved again, which
	 * onRequestPermissionsResult forces after a grant.
	 */
	private Location location = null;
	/**
	 * Listener registered for GPS and network updates; onDestroy unregisters it.
	 */
	private MyLocationListener mlocListener;
	/**
	 * Saved sort choice: 0 keeps query order, 1 is by title, 2 is by views, and any other value
	 * gives the distance sort of order 0.
	 */
	private int filt;
	/**
	 * Saved subset choice: 1 and 2 pick narrower queries (tour or interest items), any other value
	 * picks the broader one.
	 */
	private int filt2;
	/**
	 * Storage keys under which InternalStorage keeps filt and filt2.
	 */
	private String filter = "filter";
	private String filter2 = "filter2";

	/**
	 * Written by radiusFilter with the reference latitude and longitude in radians, as a side
	 * effect of each distance it computes.
	 */
	public double latb;
	public double lonb;

	/**
	 * Database helper whose queries supply every list built by filterFotos.
	 */
	MySQLiteHelper db = new MySQLiteHelper(this);
	public HashMap<String, String> listaIdOrd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both lists start empty so filterFotos can snapshot listaFoto before the first query.
		listaFoto = new LinkedList<Foto>();
		listaFotoOld = new LinkedList<Foto>();

		System.out.println("XXX oncreate miratour");

		// custom action bar view
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setCustomView(R.layout.customview_actionbar_home);

		// semi-transparent action bar background
		getActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#99ffffff")));
		// Static context handed to ImageDownloader; it refers to this activity from now on.
		ImageDownloader.context = MainActivity.this;

		setContentView(R.layout.activity_more);

		inputSearch = (EditText) findViewById(R.id.inputSearch);

		// filterFotos already resolves the position while measuring distances, so the following
		// getLocalization call returns the cached value.
		filterFotos();
		getLocalization();

	}


	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		MenuItem miHome = menu.findItem(R.id.action_home);
		MenuItem miMap = menu.findItem(R.id.action_map);

		// Each tab is a custom action view: home is drawn selected on black, map unselected on
		// white, and each takes half the screen width, e.g. 540 px on a 1080 px screen.
		ImageView icon = (ImageView) ((miHome).getActionView());
		icon.setBackgroundColor(getResources().getColor(R.color.black));
		icon.setImageResource(R.drawable.home_sel);
		icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		int width_2 = getScreenWidth() / 2;
		icon.setMinimumWidth(width_2);
		icon.setPadding(0, 10, 0, 10);

		ImageView icon2 = (ImageView) ((miMap).getActionView());
		icon2.setBackgroundColor(getResources().getColor(R.color.white));
		icon2.setImageResource(R.drawable.map);
		icon2.setScaleType(ImageView.ScaleType.FIT_CENTER);
		icon2.setMinimumWidth(getScreenWidth() / 2);
		icon2.setPadding(0, 10, 0, 10);

		// Clicks on a custom action view are handled by the view itself rather than reaching
		// onOptionsItemSelected, so the map view gets its own listener.
		icon2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goToActivityMap();
			}
		});

		// Home is disabled because this screen is home; map stays enabled.
		miHome.setEnabled(false);
		miMap.setEnabled(true);

		return true;
	}

	/**
	 * Returns the default display's width in pixels.
	 */
	private int getScreenWidth() {
		Display display = getWindowManager().getDefaultDisplay();
		android.graphics.Point size = new android.graphics.Point();
		display.getSize(size);
		int width = size.x;

		Log.d("width: ", width + "");

		return width;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// requestGPS has an empty body in this class.
		requestGPS();
		
		// Reloads from the database on every resume, so stored filter choices and the current
		// radius apply whenever the user returns.
		filterFotos();

		// Two placeholder entries, ids 5000 and 5001, with empty text and empty coordinates, are
		// appended after the sorted items; the grid's click guard relies on them being the last
		// two.
		Item i = new Item();
		i.setId(5000);
		i.setTitolo("");
		i.setTitoloEN("");
		i.setDescrizione("");
		i.setDescrizione_en("");
		i.setIdItemMostra(5004);
		i.setIdPadre("");
		i.setIdMostra(5000);
		i.setCoordinate("");
		i.setnVisualizzazioni(0);

		i.setAudio("");
		i.setAudio_en("");

		i.setCategoria("");

		Foto f = new Foto();
		f.setId(5000);
		f.setTitolo("");
		f.setTitoloEN("");
		f.setDescrizione("");
		f.setUrl("");
		f.setIdItem(5000);
		f.setAnteprima(true);
		f.setUrlthumbnail(null);

		Item i2 = new Item();
		i2.setId(5001);
		i2.setTitolo("");
		i2.setTitoloEN("");
		i2.setDescrizione("");
		i2.setDescrizione_en("");
		i2.setIdItemMostra(5002);
		i2.setIdPadre("");
		i2.setIdMostra(5001);
		i2.setCoordinate("");
		i2.setnVisualizzazioni(0);

		i2.setAudio("");
		i2.setAudio_en("");

		i2.setCategoria("");

		f.setItem(i);

		Foto f2 = new Foto();
		f2.setId(5001);
		f2.setTitolo("");
		f2.setTitoloEN("");
		f2.setDescrizione("");
		f2.setUrl("");
		f2.setIdItem(5001);
		f2.setAnteprima(true);
		f2.setUrlthumbnail("");

		f2.setItem(i2);
		
		listaFoto.add(f);
		listaFoto.add(f2);

		try {

			// Gallery
			Gallery.mappaGallery.clear();
			for (Foto foto : listaFoto) {
				ItemGallery item = new ItemGallery();

				foto.getItem();
				item.setFoto(foto);

				if (Gallery.mappaGallery.get(foto.getId()) == null)
					Gallery.mappaGallery.put(foto.getId(), item);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// A new adapter is created and bound on each resume.
		adapter = new GridViewMoreAdapter(MainActivity.this);
		GridView gridview = (GridView) findViewById(R.id.galleryMore);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// Prevent starting empty cells
				if (position < listaFoto.size() - 2) // to not to start the last
														// two cells
				{
					// With listaFoto holding 10 entries (8 items plus 2 placeholders), only
					// positions 0 to 7 pass the guard and open the detail gallery with flag 0.
					goToActivityDetailGallery(position, 0);
				}

			}
		});

		// The field is looked up again and hidden, so each resume starts with the search bar
		// closed.
		inputSearch = (EditText) findViewById(R.id.inputSearch);
		inputSearch.setVisibility(View.GONE);

		/**
		 * Enabling Search Filter
		 * */
		inputSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) {
				// When user changed the Text
				String text = inputSearch.getText().toString()
						.toLowerCase(Locale.getDefault());
				adapter.filter(text);
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	private void filterFotos(){

		// If the stored objects can't be deserialised both choices reset to 0; on an I/O error
		// they keep the values they held before.
		try {
			filt = (Integer) InternalStorage.readObject(this, filter);
			filt2 = (Integer) InternalStorage.readObject(this, filter2);
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
			filt = 0;
			filt2 = 0;
		} catch (IOException e) {
			e.printStackTrace();
		}
		int order = 0;

		// Copy taken before listaFoto is replaced by the query result.
		listaFotoOld = new LinkedList<Foto>();
		for (int i = 0; i < listaFoto.size(); i++) {
			listaFotoOld.add(listaFoto.get(i));
		}
		// Maps the stored pair to a query and an order code: filt 0 gives order 9, 1 gives order
		// 1, 2 gives order 2, and anything else gives order 0 (by distance).
		if (filt == 0) {
			order = 9;
			System.out.println("FILTRO PREDEFINITO");
			if (filt2 == 1) {
				listaFoto = db.getItemsbyCategory("Tour");
				System.out.println("FILTRO POPOLARITA'");
			} else if (filt2 == 2) {
				listaFoto = db.getInterestPoints();
				System.out.println("FILTRO INTERESSE");
			} else {
				listaFoto = db.getAllItemsExceptHotel();
				System.out.println("FILTRO TUTTO");
			}
		} else if (filt == 1) {
			System.out.println("FILTRO ALFABETICO");
			order = 1;
			if (filt2 == 1) {
				listaFoto = db.getItemsbyCategoryAlphabetically("Tour");
				System.out.println("FILTRO POPOLARITA'");
			} else if (filt2 == 2) {
				listaFoto = db.getInterestPointsAlphabetically();
				System.out.println("FILTRO INTERESSE");
			} else {
				listaFoto = db.getAllItemsAlphabetically();
				System.out.println("FILTRO TUTTO");
			}
		} else if (filt == 2) {
			// 2 reaches the view-count sort of setRadiusFilter, most viewed first.
			order = 2;
			System.out.println("FILTRO POPOLARITA'");
			if (filt2 == 1) {
				listaFoto = db.getAllItemsbyViewsandTour();
				System.out.println("FILTRO TOUR'");
			} else if (filt2 == 2) {
				listaFoto = db.getAllItemsbyViewsandNoTour();
				System.out.println("FILTRO INTERESSE");
			} else {
				System.out.println("FILTRO TUTTO");
				listaFoto = db.getAllItemsbyViews();
			}
		} else {
			listaFoto = db.getAllItemsExceptHotel();
			System.out.println("FILTRO TUTTO FUORI");
		}

		Log.e("raggio", FilterActivity.progressChanged + "");
		// The radius cut and the sort run after every query, on the new listaFoto.
		setRadiusFilter(order);
		// bolOnCreate is cleared, then set to true when the sizes differ or an old title has no
		// match among the new titles; e.g. old [A,B] and new [A,C] sets it because B is missing.
		MapActivity.bolOnCreate = false;
		if (listaFotoOld != null) {
			if (listaFoto.size() == listaFotoOld.size()) {
				for (int i = 0; i < listaFoto.size(); i++) {
					boolean bol_find_foto = false;
					for (int j = 0; j < listaFotoOld.size(); j++) {
						if (TextUtils.equals(listaFotoOld.get(i).getTitolo(), listaFoto.get(j)
								.getTitolo())) {
							bol_find_foto = true;
							break;
						}
					}

					if (bol_find_foto == false) {
						MapActivity.bolOnCreate = true;
						break;
					}
				}
			} else {
				MapActivity.bolOnCreate = true;
			}
		} else {
			MapActivity.bolOnCreate = true;
		}
	}

	private void setRadiusFilter(int order) {
		Log.e("raggio", FilterActivity.progressChanged + " km");
		// The list is first cut to the radius in FilterActivity.progressChanged, and the three key
		// tables are sized to the remaining count.
		listaFoto = radiusFilter(FilterActivity.progressChanged);
		// Each row pairs a sort key in column 0 with the item's original index in column 1, so
		// after sorting the rows the items can be picked in the new order.
		String raggio_pos_ord[][] = new String[listaFoto.size()][2];
		Double raggio_pos[][] = new Double[listaFoto.size()][2];
		Double raggio_pos_pop[][] = new Double[listaFoto.size()][2];
		final List<Foto> listaFotoOrd = new LinkedList<Foto>();
		// popolo matrice per riordinare i pin
		for (int i = 0; i < listaFoto.size(); i++) {
			// Only the table for the chosen order gets keys; order 9 falls to the last branch, so
			// its title keys stay null.
			if (order == 0) {
				raggio_pos[i][0] = getDistance(i);
			} else if (order == 1) {
				raggio_pos_ord[i][0] = listaFoto.get(i).getItem().getTitolo()
						+ "";
				// An English device language switches the key to the English title.
				if (Locale.getDefault().getLanguage()
						.equalsIgnoreCase("en")) {
					raggio_pos_ord[i][0] = listaFoto.get(i).getItem()
							.getTitoloEN()
							+ "";
				}

			} else {
				raggio_pos_pop[i][0] = listaFoto.get(i).getItem()
						.getnVisualizzazioni() + 0.0;
			}
			raggio_pos[i][1] = i + 0.0;

			raggio_pos_ord[i][1] = i + "";
			raggio_pos_pop[i][1] = i + 0.0;

		}
		// riordino i pin

		if (order == 0) {
			// Ascending distance, nearest item first.
			Arrays.sort(raggio_pos, new Comparator<Double[]>() {
				public int compare(Double[] entry1, Double[] entry2) {

					final Double time1 = entry1[0];
					final Double time2 = entry2[0];

					return time1.compareTo(time2);
				}
			});
			for (int i = 0; i < listaFoto.size(); i++) {
				listaFotoOrd.add(listaFoto.get(raggio_pos[i][1].intValue()));
			}
		} else if (order == 1) {
			// String.compareTo is case-sensitive, so for example "Zoo" sorts before "abbey"
			// because capitals have lower char codes.
			Arrays.sort(raggio_pos_ord, new Comparator<String[]>() {
				public int compare(String[] entry1, String[] entry2) {

					final String time1 = entry1[0] + "";
					final String time2 = entry2[0] + "";

					return time1.compareTo(time2);
				}
			});
			for (int i = 0; i < listaFoto.size(); i++) {
				listaFotoOrd.add(listaFoto.get(Integer.parseInt(raggio_pos_ord[i][1]
						+ "")));

			}
		} else if (order == 9) {

			// All keys are null and become the same text "null"; Arrays.sort on objects is stable,
			// so the order returned by the query is kept.
			Arrays.sort(raggio_pos_ord, new Comparator<String[]>() {
				public int compare(String[] entry1, String[] entry2) {

					final String time1 = entry1[0] + "";
					final String time2 = entry2[0] + "";

					return time1.compareTo(time2);
				}
			});
			for (int i = 0; i < listaFoto.size(); i++) {
				listaFotoOrd.add(listaFoto.get(Integer.parseInt(raggio_pos_ord[i][1]
						+ "")));

			}

		} else {
			// Comparing the second entry against the first gives descending view counts: counts 3,
			// 10, 7 come out as 10, 7, 3.
			Arrays.sort(raggio_pos_pop, new Comparator<Double[]>() {
				public int compare(Double[] entry1, Double[] entry2) {

					final Double time1 = entry1[0];
					final Double time2 = entry2[0];

					return time2.compareTo(time1);
				}
			});
			for (int i = 0; i < listaFoto.size(); i++) {
				listaFotoOrd.add(listaFoto.get(raggio_pos_pop[i][1].intValue()));

			}
		}
		// listaFoto now refers to the ordered copy.
		listaFoto = listaFotoOrd;
	}
	public void requestGPS() {
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Home and map ids are consumed here; any other id goes to the base class.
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
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu items for use in the action bar
		getMenuInflater().inflate(R.menu.tabs, menu);

		return true;
	}

	public double getDistance(int i) {
		/* Calcolo distanza in km */
		double latb = 0.0;
		double lonb = 0.0;
		Location loc = getLocalization();
		double lata, lona, arco = 0.0;
		Foto foto = listaFoto.get(i);
		// Coordinates are read as "lat,lon" in degrees and converted to radians.
		String coord[] = foto.getItem().getCoordinate().split(",");
		lata = (Double.parseDouble(coord[0]) * Math.PI) / 180;
		lona = (Double.parseDouble(coord[1]) * Math.PI) / 180;

		try {
			latb = loc.getLatitude();
			lonb = loc.getLongitude();
			// A reference latitude or longitude of exactly 0 leaves the result at 0.
			if (latb != 0 && lonb != 0) {
				latb = (latb * Math.PI) / 180;
				lonb = (lonb * Math.PI) / 180;
				// Spherical law of cosines on a 6378 km radius: two points one degree of latitude
				// apart on one meridian give acos(cos 0.01745) * 6378, about 111 km.
				arco = Math.acos((Math.cos(lona - lonb) * Math.cos(lata) * Math
						.cos(latb)) + (Math.sin(lata) * Math.sin(latb)))
						* 6378.0;
			}
		} catch (Exception e) {
			// DEFAULT LOCATION
			latb = 43.3184424;
			lonb = 11.3318416;
			// When reading the location throws, fixed fallback coordinates are converted and
			// measured in the same way.
			if (latb != 0 && lonb != 0) {
				latb = (latb * Math.PI) / 180;
				lonb = (lonb * Math.PI) / 180;
				arco = Math.acos((Math.cos(lona - lonb) * Math.cos(lata) * Math
						.cos(latb)) + (Math.sin(lata) * Math.sin(latb)))
						* 6378.0;
			}

		}

		return arco;

	}

	/**
	 * Keeps only items whose distance is strictly less than radius km, so a radius of 0 keeps
	 * nothing. Items with no item or no readable coordinates are dropped.
	 */
	public List<Foto> radiusFilter(int radius) {
		List<Foto> list = new LinkedList<Foto>();
		/* Calcolo distanza in km */
		double lata, lona;
		// Resolved once per call, so every item is measured against the same position.
		Location loc = getLocalization();
		for (int i = 0; i < listaFoto.size(); i++) {

			Foto foto = listaFoto.get(i);

			if (foto.getItem() != null && foto.getItem().getCoordinate() != null) {

				String coord[] = foto.getItem().getCoordinate().split(",");
				try {
					lata = (Double.parseDouble(coord[0]) * Math.PI) / 180;
					lona = (Double.parseDouble(coord[1]) * Math.PI) / 180;
				} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
					continue;
				}

				double arco = 0.0;
				try {
					latb = loc.getLatitude();
					lonb = loc.getLongitude();
					// The latb and lonb fields are overwritten in radians for each item.
					latb = (latb * Math.PI) / 180;
					lonb = (lonb * Math.PI) / 180;
					arco = Math.acos((Math.cos(lona - lonb) * Math.cos(lata) * Math
							.cos(latb))
							+ (Math.sin(lata) * Math.sin(latb)))
							* 6378.0;

				} catch (Exception e) {
					// DEFAULT LOCATION
					latb = (43.3184424 * Math.PI) / 180;
					lonb = (11.3318416 * Math.PI) / 180;

					arco = Math.acos((Math.cos(lona - lonb) * Math.cos(lata) * Math
							.cos(latb))
							+ (Math.sin(lata) * Math.sin(latb)))
							* 6378.0;

				}

				// Strict comparison: with radius 5, an item 5.0 km away is dropped and one 4.9 km
				// away is kept.
				if (arco < radius) {
					list.add(foto);
				}
			}

		}
		return list;
	}

	/**
	 * Resolved once and then cached until the location permission is answered. A default location
	 * also counts, so the device is not queried again.
	 */
	public Location getLocalization() {
		if (location == null) {

			LocationManager mlocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			// A new listener is created each time the position has to be resolved.
			mlocListener = new MyLocationListener();

			// Updates are requested only when fine or coarse permission is held; otherwise the
			// user is asked with request code 225 and the method continues without a fix.
			if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
					ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				Log.e("Location", "No se tienen permisos necesarios!, se requieren.");
				ActivityCompat.requestPermissions(this,
						new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION},
						225);
			}else {
				Log.i("Location", "Permisos necesarios OK!.");
				// Updates come from both providers with no minimum time or distance, but only the
				// last known network fix is read now.
				mlocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, mlocListener);
				mlocManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mlocListener);
				location = mlocManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}

			// A fix is kept only when one exists and the network provider is enabled; otherwise
			// fixed fallback coordinates are used, so the method never returns null.
			if (location != null && mlocManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				location.setLatitude(location.getLatitude());
				location.setLongitude(location.getLongitude());
			} else {

				location = new Location("defaultLoc");
				location.setLatitude(43.323089);
				location.setLongitude(11.326487);
			}
		}
		return location;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The grant is checked directly rather than through grantResults, so any request code
		// clears the cache once either permission is held.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// A granted permission gives the device position on the next resume.
		if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
				ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
			location = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops location updates for the listener held in mlocListener.
		if (mlocListener != null)
			((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(mlocListener);
	}

	// override ResourceFixes
	@Override
	public Resources getResources() {
		// Every call wraps the base resources in a new ResourceFix.
		return new MainActivity.ResourceFix(super.getResources());
	}

	/**
	 * Resources that report the system bool split_action_bar_is_narrow as true and delegate every
	 * other lookup.
	 */
	private class ResourceFix extends Resources {

		private int targetId = 0;

		ResourceFix(Resources resources) {
			super(resources.getAssets(), resources.getDisplayMetrics(),
					resources.getConfiguration());

			// getIdentifier returns 0 when the name is unknown, and then only id 0 is forced true.
			targetId = Resources.getSystem().getIdentifier(
					"split_action_bar_is_narrow", "bool", "android");

		}

		@Override
		public boolean getBoolean(int id) throws NotFoundException {
			return targetId == id || super.getBoolean(id);
		}

	}

	public void onClickGoToSearch(View V) {
		// Toggles the search field: hiding it clears the adapter filter and the keyboard, while
		// showing it opens the keyboard and reapplies any text still in the field.
		if (inputSearch.isShown()) {
			inputSearch.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			adapter.filter("");
			imm.hideSoftInputFromWindow(inputSearch.getWindowToken(), 0);
		} else {
			inputSearch.setVisibility(View.VISIBLE);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(inputSearch, 0);

			String text = inputSearch.getText().toString();
			if (text != null && text.length() > 0) {
				text = text.toLowerCase(Locale.getDefault());
				adapter.filter(text);
			}
		}
	}

	@Override
	public void onClickGoToFilter(View V) {

		// On the next resume filterFotos reads the stored choices and
		// FilterActivity.progressChanged.
		Intent i = new Intent(MainActivity.this, FilterActivity.class);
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


	@Override
	public void goToActivityDetailGallery(int position, int flag) {
		Intent i = new Intent(this, it.evvitro.bright2016.DetailGalleryActivity.class);
		// Position is the grid index into listaFoto.
		i.putExtra("position", position);
		i.putExtra("flag", flag);
		startActivity(i);

	}

	@Override
	public void goToActivityDetailMap(int idItem) {
		Intent i = new Intent(this, it.evvitro.bright2016.DetailMapActivity.class);
		i.putExtra("idItem", idItem);
		startActivity(i);
	}

	@Override
	public void goToActivityDetailMore(String title, String desc) {
		Intent i = new Intent(this, it.evvitro.bright2016.DetailMoreActivity.class);
		i.putExtra("title", title);
		i.putExtra("description", desc);
		startActivity(i);

	}

	@Override
	public void goToActivityDetailVideoMore(String title, String desc) {
		Intent i = new Intent(this, it.evvitro.bright2016.DetailMoreVideoActivity.class);
		i.putExtra("title", title);
		i.putExtra("description", desc);
		startActivity(i);
	}

	@Override
	public void goToActivityHome() {
		Intent i = new Intent(this, it.evvitro.bright2016.MainActivity.class);
		// REORDER_TO_FRONT brings an existing instance of the target forward instead of stacking a
		// new one; home targets this same class.
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(i);
	}

	@Override
	public void goToActivityItemMostra(int idItemMostra) {
		Intent i = new Intent(MainActivity.this, DetailCodeActivity.class);
		i.putExtra("idItemMostra", idItemMostra);
		startActivity(i);
	}

	@Override
	public void goToActivityMap() {
		Intent i = new Intent(this, it.evvitro.bright2016.MapActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(i);
	}

	@Override
	public void goToActivityMore() {
		Intent i = new Intent(this, it.evvitro.bright2016.MoreActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(i);
	}

	@Override
	public void goToActivityResources(String idPadre, String idItem) {
		Intent intent = new Intent(this, RelatedResourcesActivity.class);
		// Clears activities above an existing RelatedResourcesActivity and passes both ids as
		// strings.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("idPadre", idPadre);
		intent.putExtra("idItem", idItem);
		startActivity(intent);
	}

	@Override
	public void goToMapFromDetail(int idItem) {
		Intent i = new Intent(this, it.evvitro.bright2016.MapDetailActivity.class);
		// Unlike the tab methods, this one keeps the default transition animation.
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		i.putExtra("idItem", idItem);
		startActivity(i);
	}

}
