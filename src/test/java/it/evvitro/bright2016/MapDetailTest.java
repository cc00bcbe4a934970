package it.evvitro.bright2016;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;

/** J10 item detail from a map, J11 the item's position map. */
public class MapDetailTest extends AppTest {

    private static void tapInfoWindow(View map) {
        ((View) map.findViewById(R.id.title_marker).getParent()).performClick();
    }

    @Test
    public void aMapInfoWindowOpensTheItemDetail() throws Exception {
        startWithSample().get().findViewById(R.id.action_map).performClick();
        MapActivity map = follow(MapActivity.class);
        idle();
        tap(mapView(map), "Siena Cathedral");
        tapInfoWindow(mapView(map));

        DetailMapActivity detail = follow(DetailMapActivity.class);
        assertEquals("Siena Cathedral", title(detail));
        assertEquals("Description 2", DetailTest.text(detail.getWindow().getDecorView(), R.id.descrizione));
        assertTrue(((ImageView) detail.findViewById(R.id.gallery_detail)).getDrawable() instanceof BitmapDrawable);
        assertEquals(R.drawable.relatedbutton_en, drawableId(detail.findViewById(R.id.resourcesButton)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tableLayout).getVisibility());
    }

    @Test
    public void theMapButtonShowsTheItemWhoseWindowOpensItsDetail() throws Exception {
        DetailGalleryActivity cathedral = DetailTest.openCell(startWithSample().get(), 1);
        cathedral.findViewById(R.id.mapButton).performClick();
        MapDetailActivity map = follow(MapDetailActivity.class);
        idle();
        assertEquals(asList("Siena Cathedral", "Siena Cathedral"), texts(mapView(map)));

        tapInfoWindow(mapView(map));
        assertEquals("Siena Cathedral", title(follow(DetailMapActivity.class)));
    }
}
