/*
 * Tests the More grid, whose tiles open either a video screen or a text screen built from fixed
 * string resources, and the search screen. The search screen narrows the gallery the last start
 * loaded to the titles that match the typed text.
 */
package it.evvitro.bright2016;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The More section and the search screen. */
public class MoreTest extends AppTest {

    @Test
    public void moreTilesOpenTheirTextOrTheirVideo() throws Exception {
        MainActivity home = startWithSample().get();
        tap(home.getWindow().getDecorView(), "More");
        GridView grid = follow(MoreActivity.class).findViewById(R.id.gallery_listViewMore);
        // Four tiles followed by two empty cells.
        assertEquals(asList("Video link", "Video", "How it works", "Contacts", "", ""), StartApp.gridTitles(grid));

        // Position 1 is the Video tile; its VideoView is given the string_contenuti resource as
        // its URI.
        grid.performItemClick(null, 1, 0);
        DetailMoreVideoActivity video = follow(DetailMoreVideoActivity.class);
        assertEquals("Video", title(video));
        assertEquals(app.getString(R.string.string_contenuti),
                shadowOf((VideoView) video.findViewById(R.id.videoMore)).getVideoURIString());

        // Position 2 opens a text screen whose body is the string_contenuti3 resource.
        grid.performItemClick(null, 2, 0);
        DetailMoreActivity text = follow(DetailMoreActivity.class);
        assertEquals("How it works", title(text));
        assertEquals(app.getString(R.string.string_contenuti3),
                DetailTest.text(text.getWindow().getDecorView(), R.id.textDettaglioDetailMore));
    }

    @Test
    public void theSearchScreenNarrowsTheCurrentGallery() throws Exception {
        startWithSample();
        // Built with no intent; the sample start before it is what fills the six-entry gallery it
        // searches.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        GridView grid = search.findViewById(R.id.gallery);
        assertEquals(6, grid.getAdapter().getCount());
        ((EditText) search.findViewById(R.id.inputSearch)).setText("tower");
        assertEquals(asList("Mangia Tower"), StartApp.gridTitles(grid));
    }
}
