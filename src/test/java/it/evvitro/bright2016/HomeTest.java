/*
 * Starts the app on a temporary spreadsheet and checks what the home grid shows. The search box
 * narrows it by title. The filter screen's sort order, category and radius slider change the grid,
 * and the chosen radius is saved and shown again after a return from the credits.
 */
package it.evvitro.bright2016;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** The home grid, its search, and the filter, sort, radius and credits screens. */
public class HomeTest extends AppTest {

    /**
     * Adds item 7, which is about 50 km north of the Siena coordinates, so a 10 km radius leaves
     * it out. It borrows item 2's thumbnail file.
     */
    private String[] sampleAndFlorence() {
        String[] rows = Arrays.copyOf(sampleRows(), 8);
        rows[7] = row("idItem=7", "titolo=Duomo di Firenze", "titoloEN=Florence Cathedral",
                "Coordinate=43.7731,11.2560", "thumbnail=2.jpg");
        return rows;
    }

    @Test
    public void homeShowsTheStoredItemsWithinTheRadiusAndOpensTheTappedOne() throws Exception {
        writeStore(DATE, sampleAndFlorence());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("radius", "10").commit();
        MainActivity home = StartApp.startToHome().get();
        GridView grid = home.findViewById(R.id.galleryMore);

        // The paid item, the hotel, the comment row and Florence are left out, and the four items
        // shown are followed by two empty cells.
        assertEquals(asList("Old town tour", "Siena Cathedral", "Mangia Tower", "Gaia Fountain", "", ""),
                StartApp.gridTitles(grid));
        View cell = grid.getAdapter().getView(1, null, grid);
        assertTrue(((ImageView) cell.findViewById(R.id.grid_image)).getDrawable() instanceof BitmapDrawable);
        // a blank cell drawn in that view shows no picture
        assertNull(((ImageView) grid.getAdapter().getView(4, cell, grid).findViewById(R.id.grid_image)).getDrawable());

        grid.performItemClick(null, 1, 0);
        assertEquals("Siena Cathedral", title(follow(DetailGalleryActivity.class)));
    }

    @Test
    public void searchNarrowsTheGridToMatchingTitlesAndClearingRestoresIt() throws Exception {
        MainActivity home = startWithSample().get();
        GridView grid = home.findViewById(R.id.galleryMore);
        EditText search = home.findViewById(R.id.inputSearch);

        tap(home.getWindow().getDecorView(), "Search");
        assertTrue(search.isShown());
        // Upper case input still finds "Siena Cathedral", so matching ignores case.
        search.setText("CATHEDRAL");
        assertEquals(asList("Siena Cathedral"), StartApp.gridTitles(grid));
        search.setText("");
        // Six cells again: the four items and the two blanks.
        assertEquals(6, grid.getAdapter().getCount());
    }

    @Test
    public void filterChoicesAndRadiusChangeWhatHomeShows() throws Exception {
        writeStore(DATE, sampleAndFlorence());
        ActivityController<MainActivity> home = StartApp.startToHome();
        // With no radius saved yet, seven cells show, Florence among them.
        assertEquals(7, ((GridView) home.get().findViewById(R.id.galleryMore)).getAdapter().getCount());

        tap(home.get().getWindow().getDecorView(), "Filters");
        ActivityController<FilterActivity> screen = Robolectric.buildActivity(FilterActivity.class, StartApp.nextStartedActivity(10000)).setup();
        FilterActivity filter = screen.get();
        tap(filter.getWindow().getDecorView(), "Alphabetical");
        tap(filter.getWindow().getDecorView(), "Points of interest");
        ((SeekBar) filter.findViewById(R.id.sliderRadius)).setProgress(9);
        assertEquals("10 km", ((TextView) filter.findViewById(R.id.txtRadius)).getText().toString());
        tap(filter.getWindow().getDecorView(), "Credits");
        assertEquals("1.0", ((TextView) follow(CreditsActivty.class).findViewById(R.id.labelVersione)).getText());
        // back from the credits, the radius is the one chosen
        screen.pause().resume();
        assertEquals("10 km", ((TextView) filter.findViewById(R.id.txtRadius)).getText().toString());
        tap(filter.getWindow().getDecorView(), "Done");
        assertEquals("10", PreferenceManager.getDefaultSharedPreferences(app).getString("radius", null));

        home.pause().resume();
        // Alphabetical order, points of interest only: the tour and Florence are gone.
        assertEquals(asList("Gaia Fountain", "Mangia Tower", "Siena Cathedral", "", ""),
                StartApp.gridTitles((GridView) home.get().findViewById(R.id.galleryMore)));

        tap(home.get().getWindow().getDecorView(), "Filters");
        filter = follow(FilterActivity.class);
        tap(filter.getWindow().getDecorView(), "Popularity");
        tap(filter.getWindow().getDecorView(), "All");
        tap(filter.getWindow().getDecorView(), "Done");
        home.pause().resume();
        // Popularity sorts by NumeroVisualizzazioni from high to low (30, 12, 8, 5), and "All"
        // brings the tour back. Florence stays out because the 10 km radius is still set.
        assertEquals(asList("Siena Cathedral", "Old town tour", "Gaia Fountain", "Mangia Tower", "", ""),
                StartApp.gridTitles((GridView) home.get().findViewById(R.id.galleryMore)));
    }
}
