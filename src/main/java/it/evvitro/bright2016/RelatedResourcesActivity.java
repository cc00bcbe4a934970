/*
 * Lists the photos whose items lie within a chosen radius of the device and opens their details.
 * Each resume sets the header title, then rebuilds the static GalleryRelated.mappaGalleryRelated
 * from listaFoto, keeping items whose "lat,lng" coordinate is closer than
 * FilterActivity.progressChanged kilometres to the point from getLocalization, and records them
 * once in Gallery.mappaCoordinate. The grid is then bound to adapter, and a tap opens the gallery
 * detail with flag 1 plus the current titolo and tour. getLocalization keeps its listener in a
 * field so onPause can unregister it.
 */
package it.evvitro.bright2016;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import it.evvitro.miratourcomune.common.Gallery;
import it.evvitro.miratourcomune.common.GalleryRelated;
import it.evvitro.miratourcomune.common.ItemGallery;
import it.evvitro.miratourcomune.common.TextFitTextView;
import it.evvitro.miratourcomune.interfaces.InterfaceBaseConnection;
import it.evvitro.miratourcomune.models.Foto;
import it.evvitro.miratourcomune.util.MyLocationListener;

import java.util.Locale;

@SuppressLint("NewApi")
public class RelatedResourcesActivity extends it.evvitro.miratourcomune.RelatedResourcesActivity implements InterfaceBaseConnection{
    private String tour;
    private String titolo;
    /**
     * Replaced on every getLocalization call; onPause unregisters whichever listener it holds
     * last.
     */
    private LocationListener mlocListener;

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // Read before the branch so goToActivityDetailGallery and onClickResourcesinMap forward it
        // even outside a tour.
        titolo = intent.getStringExtra("titolo");
        tour = intent.getStringExtra("tour");
        TextFitTextView txtTitolo = (TextFitTextView) findViewById(R.id.mytextdetail);

        // The null check guards equalsIgnoreCase: only "Tour", in any letter case, shows the
        // passed title; a missing or other tour value shows the generic heading.
        if (tour != null && tour.equalsIgnoreCase("Tour")) {

            titolo = intent.getStringExtra("titolo");
            txtTitolo.setText(titolo);
        } else {
            txtTitolo.setText("Related resources");
            // getLanguage gives a lowercase code such as "it" or "en", and only Italian replaces
            // the English heading set just above.
            String language = Locale.getDefault().getLanguage();
            if(language.equals("it")) {
                txtTitolo.setText("Risorse correlate");
            }
        }

        // Emptied first so photos kept under an earlier radius or position do not remain.
        GalleryRelated.mappaGalleryRelated.clear();
        // Read as kilometres because the distance below is in km: with 10, an item 9.5 km away is
        // kept and one at exactly 10 km is not.
        int radius = FilterActivity.progressChanged;
        // Falls back to a fixed point when there is no usable fix, so loc is never null here.
        Location loc =  getLocalization();

        // One try wraps the whole loop, so a malformed coordinate or a null listaFoto ends the
        // scan there and keeps whatever was already added.
        try {
            for (Foto foto : listaFoto) {
                ItemGallery item = new ItemGallery();

                foto.getItem();

                item.setFoto(foto);

                // Items without coordinates are left out, as on the home screen.
                if(item.getFoto().getItem().getVisible() && item.getFoto().getItem().getCoordinate() != null) {
                    // The coordinate is expected as "lat,lng", for example "45.0,9.0"; parseDouble
                    // trims spaces around each part, and a string without a comma throws on
                    // details[1].
                    String coord = item.getFoto().getItem().getCoordinate();
                    String[] details = coord.split(",");
                    double coord_lat = Double.parseDouble(details[0]);
                    double coord_lng = Double.parseDouble(details[1]);
                    // Degrees to radians: 180 degrees becomes π.
                    double lat_from = (coord_lat * Math.PI) / 180;
                    double lng_from = (coord_lng * Math.PI) / 180;
                    double lat_to = (loc.getLatitude() * Math.PI) / 180;
                    double lng_to = (loc.getLongitude() * Math.PI) / 180;
                    // Great-circle distance in km
                    double d = Math.acos(
                            Math.sin(lat_from) * Math.sin(lat_to) +
                                    Math.cos(lat_from) * Math.cos(lat_to) *
                                            Math.cos(lng_from - lng_to)) * 6378;
                    // Worked case: two points on one meridian a degree of latitude apart give
                    // acos(cos 0.01745) = 0.01745 rad, times 6378 ≈ 111.3 km, kept only when the
                    // radius is 112 or more.
                    if (d < radius) {

                        // Keyed by photo id, so a later photo with the same id replaces the
                        // earlier entry.
                        GalleryRelated.mappaGalleryRelated.put(foto.getId(), item);

                        // mappaCoordinate is not cleared here, so it only grows and keeps the
                        // first item stored for each id.
                        if(!Gallery.mappaCoordinate.containsKey(foto.getId())) {
                            Gallery.mappaCoordinate.put(foto.getId(), item);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        GridView gridview = (GridView) findViewById(R.id.gallery_resources);
        gridview.setAdapter(adapter);

        gridview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Refreshes the grid before the detail opens; position is the grid index, not a
                // photo id.
                adapter.notifyDataSetChanged();
                goToActivityDetailGallery(position, 1);
            }
        });
    }

    @Override
    protected void onPause() {
        // Stops the GPS and network updates registered in getLocalization while the screen is not
        // in the foreground.
        super.onPause();
        if (mlocListener != null)
            ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(mlocListener);
    }

    public void onClickReturnHome(View V){
        // CLEAR_TOP finishes everything above an existing MainActivity in the task.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void onClickResourcesinMap(View V) {
        // Passes the current title so ResourcesMap can show it in its header.
        Intent intent = new Intent(this, ResourcesMap.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("titolo", titolo);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case R.id.action_home:
                goToActivityHome();
                return true;

            case R.id.action_map:
                goToActivityMap();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Requests permission (code 225) when neither fine nor coarse location is granted, and
     * registers updates only when one is; onPause removes them. The returned position is the last
     * known network fix, not a fresh reading from the listener.
     */
    public Location getLocalization(){
        LocationManager mlocManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        // A new listener on every call; only the last one stays referenced by the field.
        mlocListener = new MyLocationListener();
        Location location = null;

        // Both permissions must be missing to ask; either one alone allows the updates below.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            Log.e("Location", "No se tienen permisos necesarios!, se requieren.");
            // Permission is not granted
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION},
                    225);
        } else {
            Log.i("Location", "Permisos necesarios OK!.");
            // Updates are asked of both providers with zero minimum time and distance.
            mlocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,0,0,mlocListener);
            mlocManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,0, 0, mlocListener);
            // Only the network provider's last fix is read, and it can be null even right after
            // updates are requested.
            location =  mlocManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

        // A fix is used only while the network provider is enabled; otherwise, and whenever
        // permission was missing, the fixed default point is returned.
        if(location != null && mlocManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            location.setLatitude(location.getLatitude());
            location.setLongitude(location.getLongitude());
        } else {
            // The provider name is only a label on this Location object.
            location = new Location("defaultLoc");
            location.setLatitude(43.323089);
            location.setLongitude(11.326487);
        }
        return location;
    }

    public void goToActivityHome() {
        Intent i = new Intent(this, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
    }

    public void goToActivityMap() {
        Intent i = new Intent(this, MapActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
    }

    public void goToActivityMore() {
        Intent i = new Intent(this, MoreActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
    }

    public void goToActivityDetailMore(String titolo, String descrizione) {
        Intent i = new Intent(this, DetailMoreActivity.class);
        i.putExtra("title", titolo);
        i.putExtra("description", descrizione);
        startActivity(i);
    }

    public void goToActivityDetailVideoMore(String titolo, String descrizione) {
        Intent i = new Intent(this, DetailMoreVideoActivity.class);
        i.putExtra("title", titolo);
        i.putExtra("description", descrizione);
        startActivity(i);
    }

    public void goToActivityDetailGallery(int position, int flag) {
        Intent i = new Intent(this, DetailGalleryActivity.class);
        i.putExtra("position", position);
        // Unlike MoreActivity's versions, the gallery and map detail screens here also receive
        // titolo and tour.
        i.putExtra("titolo", titolo);
        i.putExtra("tour", tour);
        i.putExtra("flag", flag);
        startActivity(i);
    }

    public void goToActivityDetailMap(int idItem) {
        Intent i = new Intent(this, DetailMapActivity.class);
        i.putExtra("idItem", idItem);
        i.putExtra("titolo", titolo);
        i.putExtra("tour", tour);
        startActivity(i);
    }

    public void goToActivityResources(String idPadre, String filt) {
        Intent i = new Intent(this, RelatedResourcesActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        i.putExtra("idPadre", idPadre);
        i.putExtra("idItem", filt);
        startActivity(i);
    }

    public void goToActivityItemMostra(int idItemMostra) {
        Intent i = new Intent(this, DetailCodeActivity.class);
        i.putExtra("idItemMostra", idItemMostra);
        startActivity(i);
    }

    public void goToMapFromDetail(int idItem) {
        Intent i = new Intent(this, MapDetailActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        i.putExtra("idItem", idItem);
        startActivity(i);
    }

    public void btnHomeClick(View view) {
        goToActivityHome();
    }

    public void btnMapClick(View view) {
        goToActivityMap();
    }

    public void btnMoreClick(View view) {
        goToActivityMore();
    }
}
