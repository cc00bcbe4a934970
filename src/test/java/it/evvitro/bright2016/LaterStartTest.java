/*
 * Checks how later starts treat the stored rows: a start whose sheet date has not moved keeps rows
 * that were changed locally, a sheet with a newer date rewrites only the rows whose own LastUpdate
 * is newer, and a start with no network opens home from what is already stored. Each stage begins
 * with newProcess and StartApp.startToHome, and each relies on the database and files the stage
 * before it left. Every row is first marked with 99 views, so a rewritten row can be told apart
 * because it reads 0 again.
 */
package it.evvitro.bright2016;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.widget.GridView;

import it.evvitro.bright2016.sqlite.MySQLiteHelper;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;

/** Later starts read only newer rows, or open home on stored data when offline. */
public class LaterStartTest extends AppTest {

    @Test
    public void laterStartsRewriteOnlyNewerRowsAndWorkOffline() throws Exception {
        startWithSample();
        File data = new File(app.getFilesDir(), "data");
        // Polls up to 100 times at 100 ms, about ten seconds in all, for the "data" file the first
        // start leaves; the assertion after the loop fails if the file never appears.
        for (int i = 0; i < 100 && !data.exists(); i++) {
            Thread.sleep(100);
        }
        assertTrue(data.exists());
        SQLiteDatabase db = new MySQLiteHelper(app).getWritableDatabase();
        // A view count of 99 comes from no sheet row, so any row read again from the sheet drops
        // back to 0.
        db.execSQL("UPDATE items SET NVisualizzazioni = 99");

        newProcess();
        StartApp.startToHome();
        // The sheet date is unchanged here, so no row is rewritten and the mark survives.
        assertEquals(99, value("SELECT NVisualizzazioni FROM items WHERE id = 2"));

        // Copying to length 8 leaves room for an eighth row at index 7, which is filled below.
        String[] rows = Arrays.copyOf(sampleRows(), 8);
        // Only item 2 gets the newer LastUpdate and new texts, so it is the one existing row
        // expected to be rewritten.
        rows[1] = row("idItem=2", "LastUpdate=2016-06-01 10:00:00", "titolo=Duomo", "titoloEN=The Duomo",
                "Coordinate=43.3179,11.3289", "download=gratis", "descrizioneIT=Nuovo testo", "descrizioneEN=New text");
        rows[7] = row("idItem=7", "LastUpdate=2016-06-01 10:00:00", "titolo=Loggia della Mercanzia",
                "titoloEN=Merchants' Loggia", "Coordinate=43.3188,11.3320", "thumbnail=1.jpg");
        writeStore("2016-06-01 10:00:00", rows);
        newProcess();
        StartApp.startToHome();
        // Item 2 was read again and lost its mark, while item 3 kept its mark because its row is
        // not newer.
        assertEquals(0, value("SELECT NVisualizzazioni FROM items WHERE id = 2"));
        assertEquals(99, value("SELECT NVisualizzazioni FROM items WHERE id = 3"));
        assertEquals(0, value("SELECT idPadre FROM rel_items_padri WHERE idItem = 2"));

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see itself as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        newProcess();
        MainActivity home = StartApp.startToHome().get();
        assertEquals(asList("Old town tour", "The Duomo", "Mangia Tower", "Gaia Fountain", "Merchants' Loggia", "", ""),
                StartApp.gridTitles((GridView) home.findViewById(R.id.galleryMore)));
        assertEquals("New text", DetailTest.text(DetailTest.openCell(home, 1).getWindow().getDecorView(), R.id.descrizione));
    }

    /**
     * Fails unless the query returns exactly one row, then returns that row's first column as an
     * int; a query that matches no row, or several rows, fails the test.
     */
    private int value(String query) {
        Cursor cursor = new MySQLiteHelper(app).getReadableDatabase().rawQuery(query, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        return cursor.getInt(0);
    }
}
