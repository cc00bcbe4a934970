/*
 * Drives the launcher activity through first setup on rows written to the store. One test runs to
 * the home screen and checks its grid titles, the media files saved, the emptied cache folder and
 * the stored parent links. Another starts offline, and its connection dialog retries on OK once
 * the network is back. A third points a download at a closed port, so the splash screen never
 * moves on.
 */
package it.evvitro.bright2016;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.GridView;

import it.evvitro.bright2016.sqlite.MySQLiteHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/** Start-up and first setup. */
public class StartupTest extends AppTest {

    @Test
    public void firstStartStoresTheSheetAndItsMediaThenOpensHome() throws Exception {
        // the last row has an empty download cell: shown, its media left for the upgrade; its
        // many parent links keep the reading on after the last picture is fetched
        String[] rows = Arrays.copyOf(sampleRows(), 8);
        // the tower's Italian audio is missing on the server, its English one is not
        rows[2] = row("idItem=3", "titolo=Torre del Mangia", "titoloEN=Mangia Tower", "Coordinate=43.3231,11.3266",
                "socialEnabled=false", "IdPadre=1", "IdMostra=1", "IdItemMostra=102", "audioIT=missing.mp3", "audioEN=guida_en.mp3");
        // IntStream.range(100, 600) gives the 500 parent ids 100 to 599, joined with commas into
        // one cell.
        rows[7] = row("idItem=7", "titoloEN=Merchants' Loggia", "Coordinate=43.3188,11.3320", "download=",
                "IdPadre=" + IntStream.range(100, 600).mapToObj(String::valueOf).collect(Collectors.joining(",")));
        writeStore(DATE, rows);
        // startToHome runs the splash screen, waits up to 60 seconds for it to start MainActivity
        // and throws if another activity or none starts.
        MainActivity home = StartApp.startToHome().get();

        // hotel and paid item left out, "#" row skipped, two blank cells at the end
        assertEquals(asList("Old town tour", "Siena Cathedral", "Mangia Tower", "Gaia Fountain", "Merchants' Loggia", "", ""),
                StartApp.gridTitles((GridView) home.findViewById(R.id.galleryMore)));
        // Thumbnails are saved as id.jpg and audio as id_language.mp3; each must be non-empty, so
        // a zero-length download fails here too.
        for (String file : new String[] {"1.jpg", "2.jpg", "2_it.mp3", "2_en.mp3", "6.jpg", "3_en.mp3"}) {
            assertTrue(file, new File(app.getFilesDir(), file).length() > 0);
        }
        // Item 3's English audio is checked above: one missing file does not stop the other
        // downloads.
        assertFalse(new File(app.getFilesDir(), "3_it.mp3").exists());
        assertFalse(new File(app.getFilesDir(), "4.jpg").exists());
        // the copies of the service key made to build the credential are gone
        assertEquals(asList(), asList(app.getCacheDir().list()));
        // With an empty download cell, item 7 gets no thumbnail and its package is stored as not
        // completed.
        assertFalse(new File(app.getFilesDir(), "7.jpg").exists());
        assertFalse(new MySQLiteHelper(app).getItem(7).getDownloadPackageCompleted());
        // Item 6's parent links, read in ascending order, must be exactly 2 and 3; a duplicate or
        // extra link would change the count.
        Cursor links = new MySQLiteHelper(app).getReadableDatabase()
                .rawQuery("SELECT idPadre FROM rel_items_padri WHERE idItem = 6 ORDER BY idPadre", null);
        assertEquals(2, links.getCount());
        links.moveToFirst();
        assertEquals(2, links.getInt(0));
        links.moveToNext();
        assertEquals(3, links.getInt(0));
    }

    @Test
    public void firstStartOfflineShowsTheConnectionDialogAndRetriesOnOk() throws Exception {
        writeStore(DATE, sampleRows());
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be put back before the retry.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network info the splash screen shows the connection dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Robolectric.buildActivity(SplashActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.messaggio_problemi_connessione), shadowOf(dialog).getMessage().toString());

        // The network must be back before the click, or the retry would find the app offline
        // again.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        follow(MainActivity.class);
    }

    @Test
    public void aFailedDownloadShowsTheTaskDialogAndKeepsTheSetupOpen() throws Exception {
        int closedPort;
        // Port 0 lets the system pick a free port; closing the socket leaves nothing listening
        // there, so the thumbnail request is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        String[] rows = sampleRows();
        rows[0] = row("idItem=1", "titolo=Tour del centro", "titoloEN=Old town tour", "Coordinate=43.3186,11.3317",
                "thumbnail=http://127.0.0.1:" + closedPort + "/1.jpg");
        writeStore(DATE, rows);

        Robolectric.buildActivity(SplashActivity.class).setup();
        // No activity may start within 5 seconds; the failed download shows the same connection
        // message as the offline case.
        assertNull(StartApp.nextStartedActivity(5000));
        assertEquals(app.getString(R.string.messaggio_problemi_connessione),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(new File(app.getFilesDir(), "first").exists());
    }
}
