/*
 * Tests the app's use of the device position through Robolectric's LocationManager shadow,
 * counting the registered update listeners to tell which screens are still asking. The first test
 * grants the permission only after home is shown, then checks that home filters its grid by
 * distance from the reported point and drops its listener when it is destroyed. The second grants
 * the permission up front and walks from home to the map, the item position map, related items and
 * the resources map. At each step it checks that the screen in front adds one listener and removes
 * it on pause or destroy, leaving home's.
 */
package it.evvitro.bright2016;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** The device position: asked for with the permission only, and no longer once a screen is left. */
public class LocationTest extends AppTest {

    /** The listeners that the app's screens have asked the device for updates with. */
    private int listeners() {
        // All screens register with the one system service, so this count is the sum over every
        // screen still asking.
        return shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().size();
    }

    /**
     * Builds and sets up the screen from the next started intent, waiting up to 10000 for it, then
     * idles so work posted during setup has run before listeners are counted.
     */
    private static <T extends Activity> ActivityController<T> open(Class<T> type) throws InterruptedException {
        ActivityController<T> screen = Robolectric.buildActivity(type, StartApp.nextStartedActivity(10000)).setup();
        idle();
        return screen;
    }

    @Test
    public void homeTakesThePositionOnceThePermissionIsGrantedAndStopsAskingWhenClosed() throws Exception {
        // Adds item 7 at Florence coordinates, far from the Siena sample items.
        String[] rows = Arrays.copyOf(sampleRows(), 8);
        rows[7] = row("idItem=7", "titolo=Duomo di Firenze", "titoloEN=Florence Cathedral",
                "Coordinate=43.7731,11.2560", "thumbnail=2.jpg");
        writeStore(DATE, rows);
        // The radius is stored as the string "10", the form the preference is read back in.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("radius", "10").commit();
        ActivityController<MainActivity> home = StartApp.startToHome();
        // No position is known yet, so home lists the sample items and leaves out the Florence
        // item.
        assertEquals(asList("Old town tour", "Siena Cathedral", "Mangia Tower", "Gaia Fountain", "", ""),
                StartApp.gridTitles((GridView) home.get().findViewById(R.id.galleryMore)));

        // the user, in Florence, grants the permission that home asked for
        Location florence = new Location(LocationManager.NETWORK_PROVIDER);
        florence.setLatitude(43.7731);
        florence.setLongitude(11.2560);
        LocationManager device = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(device).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The network provider is enabled and its last known location is Florence, so home can
        // read the point as soon as it may.
        shadowOf(device).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, florence);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Calls the result callback directly with both permissions granted, as if the user had
        // answered home's request.
        home.get().onRequestPermissionsResult(225, new String[] {Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Pausing and resuming makes home rebuild its grid now that a position is known.
        home.pause().resume();
        // Only the Florence item lies within the radius of the reported point.
        assertEquals(asList("Florence Cathedral", "", ""), StartApp.gridTitles((GridView) home.get().findViewById(R.id.galleryMore)));
        assertEquals(1, listeners());

        home.pause().stop().destroy();
        // Destroying home removes its listener, so nothing is left asking.
        assertEquals(0, listeners());
    }

    @Test
    public void mapsAndRelatedItemsStopAskingForThePositionWhenLeft() throws Exception {
        // Granting before the start lets home register a listener at once.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity home = startWithSample().get();
        // home's own
        assertEquals(1, listeners());

        home.findViewById(R.id.action_map).performClick();
        ActivityController<MapActivity> map = open(MapActivity.class);
        assertEquals(2, listeners());
        map.pause();
        // Pausing the map removes its listener and leaves only home's.
        assertEquals(1, listeners());
        map.resume();
        // Idles after resume so the map's registration runs before the count.
        idle();
        assertEquals(2, listeners());
        // The map stays paused, so only home's listener is counted while the next screens are
        // checked.
        map.pause();

        DetailTest.openCell(home, 1).findViewById(R.id.mapButton).performClick();
        ActivityController<MapDetailActivity> position = open(MapDetailActivity.class);
        assertEquals(2, listeners());
        position.pause().stop().destroy();
        assertEquals(1, listeners());

        DetailTest.openCell(home, 0).findViewById(R.id.resourcesButton).performClick();
        ActivityController<RelatedResourcesActivity> related = open(RelatedResourcesActivity.class);
        assertEquals(2, listeners());
        // Related is paused right after its Map tap, so its listener is gone before the resources
        // map's own listener is counted.
        tap(related.get().getWindow().getDecorView(), "Map");
        related.pause();
        assertEquals(1, listeners());
        ActivityController<ResourcesMap> resources = open(ResourcesMap.class);
        assertEquals(2, listeners());
        resources.pause().stop().destroy();
        assertEquals(1, listeners());
    }
}
