/*
 * Checks the rules under the setup and the home screen: whether the sheet is read against the date
 * stored in the "data" file, how each row is inserted, updated or skipped by its own LastUpdate,
 * which package types are valid and visible, how the helper's home queries filter and order items,
 * and the distance from the default point. Most tests run the setup task's doInBackground directly
 * on the test thread, then read the database back through rows, which joins the cells of each
 * result row with colons.
 */
package it.evvitro.bright2016;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import it.evvitro.bright2016.sqlite.MySQLiteHelper;
import it.evvitro.bright2016.util.Constants;
import it.evvitro.miratourcomune.common.DownloaderInput;
import it.evvitro.miratourcomune.models.Foto;
import it.evvitro.miratourcomune.util.InternalStorage;
import it.evvitro.miratourcomune.util.PackageTypeUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The rules the setup and the home screen rest on. */
public class RulesTest extends AppTest {

    /** One pass of the setup task over the store, as the splash screen starts it. */
    private void readSheet() {
        // The activity is built but never set up, so no lifecycle runs; only its inner task is
        // used.
        DownloaderActivity activity = Robolectric.buildActivity(DownloaderActivity.class).get();
        // doInBackground is called directly, so the whole pass finishes before the next line.
        activity.new DownloaderAsyncTask().doInBackground(new DownloaderInput("impianto", null, Constants.spreadsheetNameResources));
    }

    /**
     * Returns one string per result row, its cells joined by ":" in cursor order; a null cell
     * joins as "null".
     */
    private List<String> rows(String query) {
        List<String> rows = new ArrayList<String>();
        Cursor cursor = new MySQLiteHelper(app).getReadableDatabase().rawQuery(query, null);
        while (cursor.moveToNext()) {
            List<String> cells = new ArrayList<String>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                cells.add(cursor.getString(i));
            }
            rows.add(String.join(":", cells));
        }
        return rows;
    }

    private static List<String> titles(List<Foto> fotos) {
        List<String> titles = new ArrayList<String>();
        for (Foto foto : fotos) {
            titles.add(foto.getItem().getTitolo());
        }
        return titles;
    }

    @Test
    public void theSheetIsReadUnlessTheStoredDateIsItsLastUpdateOrLater() throws Exception {
        writeStore(DATE, row("idItem=1", "titoloEN=One"));
        // Pairs of stored date and expected item count: no date, or one before the sheet's, leads
        // to one row, while the sheet's own date or a later one leaves the table empty.
        String[][] cases = {{null, "1"}, {"2016-04-30 10:00:00", "1"}, {DATE, "0"}, {"2016-05-02 10:00:00", "0"}};
        for (String[] storedDateAndRows : cases) {
            // Each case starts with no database and no stored date.
            app.deleteDatabase("ItemDB");
            app.deleteFile("data");
            if (storedDateAndRows[0] != null) {
                InternalStorage.writeObject(app, "data", storedDateAndRows[0]);
            }
            readSheet();
            // The stored date is the message, so a failure names its case.
            assertEquals(storedDateAndRows[0], storedDateAndRows[1], rows("SELECT count(*) FROM items").get(0));
        }
        // a settings sheet without its date still stores the rows, under their own date
        writeStore("", row("idItem=1", "titoloEN=One"));
        readSheet();
        // With no sheet date, the row's own DATE is stored, read back with a ".0" suffix.
        assertEquals(asList("1:" + DATE + ".0"), rows("SELECT id, date_update FROM items"));
    }

    @Test
    public void rowsAreInsertedUpdatedOrSkippedByTheirOwnDate() throws Exception {
        writeStore(DATE, row("idItem=1", "titoloEN=One", "IdPadre=5"), row("idItem=2", "titoloEN=Two"));
        readSheet();
        // Storing DATE makes the second sheet, dated later, count as newer.
        InternalStorage.writeObject(app, "data", DATE);
        // Item 1 has a newer LastUpdate and is updated, with its parents replaced by 6 and 7; item
        // 2 has no newer date and keeps "Two"; the "#" row is skipped; item 3 is new and paid, so
        // it is inserted hidden.
        writeStore("2016-06-01 10:00:00",
                row("idItem=1", "LastUpdate=2016-06-01 10:00:00", "titoloEN=One again", "IdPadre=6,7"),
                row("idItem=2", "titoloEN=Two again"),
                row("idItem=#", "titoloEN=comment"),
                row("idItem=3", "titoloEN=Three", "download=pagamento"));
        readSheet();
        assertEquals(asList("1:One again:1", "2:Two:1", "3:Three:0"), rows("SELECT id, titoloEN, visibility FROM items ORDER BY id"));
        assertEquals(asList("6", "7"), rows("SELECT idPadre FROM rel_items_padri WHERE idItem = 1 ORDER BY idPadre"));
    }

    @Test
    public void packageTypesDecideValidityAndVisibility() {
        // Null and the four named types are valid, but only null, base and gratis make an item
        // visible.
        for (String type : new String[] {null, "base", "gratis", "pagamento", "elemento"}) {
            assertTrue(type, PackageTypeUtil.isPackageTypeValid(type));
            assertEquals(type, type == null || type.equals("base") || type.equals("gratis"), PackageTypeUtil.isItemVisible(type));
        }
        // An unknown type is neither valid nor visible.
        assertFalse(PackageTypeUtil.isPackageTypeValid("premium"));
        assertFalse(PackageTypeUtil.isItemVisible("premium"));
    }

    @Test
    public void homeQueriesFilterAndSortTheVisibleItems() throws Exception {
        writeStore(DATE, sampleRows());
        readSheet();
        MySQLiteHelper db = new MySQLiteHelper(app);
        assertEquals(asList("Old town tour", "Siena Cathedral", "Mangia Tower", "Gaia Fountain"), titles(db.getAllItemsExceptHotel()));
        assertEquals(asList("Old town tour"), titles(db.getItemsbyCategory("Tour")));
        // Sorting by views while keeping tours leaves only the tour.
        assertEquals(asList("Old town tour"), titles(db.getAllItemsbyViewsandTour()));
        assertEquals(asList("Siena Cathedral", "Mangia Tower", "Gaia Fountain"), titles(db.getInterestPoints()));
        assertEquals(asList("Gaia Fountain", "Mangia Tower", "Siena Cathedral"), titles(db.getInterestPointsAlphabetically()));
        assertEquals(asList("Gaia Fountain", "Mangia Tower", "Old town tour", "Siena Cathedral"), titles(db.getAllItemsAlphabetically()));
        // Sorted by views, the cathedral comes first.
        assertEquals(asList("Siena Cathedral", "Old town tour", "Gaia Fountain", "Mangia Tower"), titles(db.getAllItemsbyViews()));
        // a hidden or unknown item is not found
        assertNull(db.getItem(4));
        assertNull(db.getItem(99));
    }

    @Test
    public void distanceIsInKilometresFromTheDefaultPoint() throws Exception {
        MainActivity home = startWithSample().get();
        // default point 43.323089,11.326487; Mangia Tower stands at 43.3231,11.3266, the cathedral at 43.3179,11.3289
        assertEquals(0.009, home.getDistance(2), 0.002);
        // Worked example for the cathedral: 0.00519° of latitude is about 0.577 km and 0.00241° of
        // longitude about 0.195 km at this latitude, and sqrt(0.577² + 0.195²) ≈ 0.609; for the
        // tower, the 0.00011° of longitude gives about 0.009 km.
        assertEquals(0.608, home.getDistance(1), 0.005);
    }
}
