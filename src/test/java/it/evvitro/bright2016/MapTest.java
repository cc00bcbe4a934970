/*
 * Checks that the home map places a marker for each item home shows, that a marker's info window
 * carries its title and image, and that the map filter's nearby choice narrows the markers and
 * stays saved for maps opened later. The second test feeds a row whose Coordinate holds one number
 * only; home and both maps leave that item out and go on showing the others.
 */
package it.evvitro.bright2016;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The map of the home items, their info windows, and the map filter. */
public class MapTest extends AppTest {

    @Test
    public void mapShowsTheHomeItemsAndTheFilterHidesFarOnes() throws Exception {
        MainActivity home = startWithSample().get();
        home.findViewById(R.id.action_map).performClick();
        // Builds the map from the intent the map action started, waiting up to 5000 for it.
        ActivityController<MapActivity> map = Robolectric.buildActivity(MapActivity.class,
                StartApp.nextStartedActivity(5000)).setup();
        idle();
        View view = mapView(map.get());
        // One marker for each of the four visible sample items, in home's order.
        assertEquals(asList("Old town tour", "Siena Cathedral", "Mangia Tower", "Gaia Fountain"), texts(view));

        tap(view, "Siena Cathedral");
        // The info window is the parent of the marker title view, which is shown only after a
        // marker tap.
        View window = (View) view.findViewById(R.id.title_marker).getParent();
        assertEquals(asList("Siena Cathedral"), texts(window));
        assertTrue(((ImageView) window.findViewById(R.id.image_marker)).getDrawable() instanceof BitmapDrawable);

        tap(map.get().getWindow().getDecorView(), "Filters");
        MapFilterActivity filter = follow(MapFilterActivity.class);
        tap(filter.getWindow().getDecorView(), "Nearby only");
        tap(filter.getWindow().getDecorView(), "Done");
        // Done starts MapActivity again, and the existing map is paused and resumed so it re-reads
        // the choice.
        assertEquals(MapActivity.class.getName(), StartApp.nextStartedActivity(5000).getComponent().getClassName());
        map.pause().resume();
        // Only Mangia Tower is left once the nearby choice applies.
        assertEquals(asList("Mangia Tower"), texts(mapView(map.get())));

        // a map opened later keeps the saved choice
        home.findViewById(R.id.action_map).performClick();
        MapActivity again = follow(MapActivity.class);
        idle();
        assertEquals(asList("Mangia Tower"), texts(mapView(again)));
    }

    @Test
    public void anItemWhosePlaceCannotBeReadIsLeftOffHomeAndTheMaps() throws Exception {
        // Item 1's Coordinate lacks a longitude, while item 2 has both parts.
        writeStore(DATE, row("idItem=1", "titoloEN=Misplaced", "Coordinate=43.3179"),
                row("idItem=2", "titoloEN=Siena Cathedral", "Coordinate=43.3179,11.3289"));
        MainActivity home = StartApp.startToHome().get();
        // Home shows only item 2, followed by two empty cells.
        assertEquals(asList("Siena Cathedral", "", ""), StartApp.gridTitles((GridView) home.findViewById(R.id.galleryMore)));

        home.findViewById(R.id.action_map).performClick();
        MapActivity map = follow(MapActivity.class);
        idle();
        assertEquals(asList("Siena Cathedral"), texts(mapView(map)));
        tap(mapView(map), "Siena Cathedral");
        ((View) mapView(map).findViewById(R.id.title_marker).getParent()).performClick();
        // The detail reached from the map opens the position map, which still shows the cathedral.
        follow(DetailMapActivity.class).findViewById(R.id.mapButton).performClick();
        MapDetailActivity position = follow(MapDetailActivity.class);
        idle();
        assertEquals(asList("Siena Cathedral", "Siena Cathedral"), texts(mapView(position)));
    }
}
