/*
 * Tests the related-resources screen reached from a detail's resources button. For a tour it lists
 * the tour's items, which open their detail and their markers on a resources map. For a tour whose
 * package is incomplete it first downloads the paid item's files behind a progress dialog, and for
 * a plain item it lists linked items within the radius setting. The download test serves the paid
 * audio from a local HTTP server that answers slowly.
 */
package it.evvitro.bright2016;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;

import com.sun.net.httpserver.HttpServer;

import it.evvitro.bright2016.sqlite.MySQLiteHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

/** Related resources, the download of a tour's package, and the resources map. */
public class RelatedTest extends AppTest {

    @Test
    public void aTourListsItsItemsWhichOpenTheirDetailAndTheirMap() throws Exception {
        DetailGalleryActivity tour = DetailTest.openCell(startWithSample().get(), 0);
        tour.findViewById(R.id.resourcesButton).performClick();
        RelatedResourcesActivity related = follow(RelatedResourcesActivity.class);
        View bar = related.getWindow().getDecorView();
        // The title bar of the related screen shows the tour's title.
        assertEquals("Old town tour", DetailTest.text(bar, R.id.mytextdetail));
        GridView grid = related.findViewById(R.id.gallery_resources);
        // The tour lists its two items.
        assertEquals(asList("Siena Cathedral", "Mangia Tower"), StartApp.gridTitles(grid));

        // Position 1 opens Mangia Tower's detail.
        grid.performItemClick(null, 1, 0);
        assertEquals("Mangia Tower", title(follow(DetailGalleryActivity.class)));

        tap(bar, "Map");
        ResourcesMap map = follow(ResourcesMap.class);
        idle();
        assertEquals(asList("Siena Cathedral", "Mangia Tower"), texts(mapView(map)));
        tap(mapView(map), "Mangia Tower");
        ((View) mapView(map).findViewById(R.id.title_marker).getParent()).performClick();
        assertEquals("Mangia Tower", title(follow(DetailMapActivity.class)));

        // Back from related returns to home.
        tap(bar, "Back");
        follow(MainActivity.class);
    }

    @Test
    public void anIncompleteTourDownloadsItsItemsBeforeListingThem() throws Exception {
        // the paid item's audio comes slowly, after its image
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // On each request the handler reads the stub audio from disk, waits 2.5 s, then sends it
        // with status 200 and its exact length.
        slow.createContext("/", exchange -> {
            byte[] audio = Files.readAllBytes(new File("stubs/media/guida_en.mp3").toPath());
            try {
                Thread.sleep(2500);
            } catch (InterruptedException e) {
                // The handler may throw only IOException, so an interrupted sleep is wrapped in
                // one.
                throw new IOException(e);
            }
            exchange.sendResponseHeaders(200, audio.length);
            exchange.getResponseBody().write(audio);
            exchange.close();
        });
        slow.start();
        // the tour's download cell is empty, so its package is not complete
        String[] rows = sampleRows();
        // categoria=Tour makes item 1 the tour, and its empty download cell marks the package as
        // incomplete.
        rows[0] = row("idItem=1", "titolo=Tour del centro", "titoloEN=Old town tour", "Coordinate=43.3186,11.3317",
                "categoria=Tour", "download=");
        // Item 4 is a paid child of the tour, and its English audio comes from the slow server.
        rows[3] = row("idItem=4", "titolo=Pinacoteca", "titoloEN=Picture Gallery", "Coordinate=43.3148,11.3297",
                "download=pagamento", "IdPadre=1", "audioEN=http://127.0.0.1:" + slow.getAddress().getPort() + "/4.mp3");
        writeStore(DATE, rows);
        MainActivity home = StartApp.startToHome().get();
        File data = new File(app.getFilesDir(), "data");
        // Waits up to about ten seconds for the "data" file, so the setup has finished before the
        // detail opens.
        for (int i = 0; i < 100 && !data.exists(); i++) {
            Thread.sleep(100);
        }
        DetailGalleryActivity tour = DetailTest.openCell(home, 0);
        // An incomplete package gives the resources button its download drawable.
        assertEquals(R.drawable.tourbutton_en_download, drawableId(tour.findViewById(R.id.resourcesButton)));

        tour.findViewById(R.id.resourcesButton).performClick();
        assertEquals(app.getString(R.string.loading_data),
                shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        follow(RelatedResourcesActivity.class);
        // The related screen starts only after the download, so both files already exist and the
        // package is marked complete.
        assertTrue(new File(app.getFilesDir(), "4.jpg").exists());
        assertTrue(new File(app.getFilesDir(), "4_en.mp3").exists());
        assertTrue(new MySQLiteHelper(app).getItem(1).getDownloadPackageCompleted());
        // Stops the server at once, with no delay for open exchanges.
        slow.stop(0);

        // the next start keeps the setup's sheet date, so the map lists each place once
        newProcess();
        StartApp.startToHome().get().findViewById(R.id.action_map).performClick();
        MapActivity map = follow(MapActivity.class);
        idle();
        // The paid item is not among the markers, and no place appears twice.
        assertEquals(asList("Old town tour", "Siena Cathedral", "Mangia Tower", "Gaia Fountain"), texts(mapView(map)));
    }

    @Test
    public void relatedItemsAreTheLinkedOnesWithinTheRadius() throws Exception {
        // Length 9 makes room for two extra rows, at indexes 7 and 8.
        String[] rows = Arrays.copyOf(sampleRows(), 9);
        // Item 7 is linked under the cathedral but lies in Florence, outside the radius.
        rows[7] = row("idItem=7", "titolo=Duomo di Firenze", "titoloEN=Florence Cathedral", "IdPadre=2",
                "Coordinate=43.7731,11.2560", "thumbnail=2.jpg");
        // Item 8 is linked under the cathedral but has no Coordinate.
        rows[8] = row("idItem=8", "titoloEN=Without a place", "IdPadre=2", "thumbnail=2.jpg");
        writeStore(DATE, rows);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("radius", "10").commit();
        // Cell 1 is the cathedral, whose related list is checked below.
        DetailGalleryActivity cathedral = DetailTest.openCell(StartApp.startToHome().get(), 1);
        cathedral.findViewById(R.id.resourcesButton).performClick();
        // its parent, its child under the cathedral, and the parent's other visible child; not Florence,
        // nor the item without coordinates
        assertEquals(asList("Old town tour", "Gaia Fountain", "Mangia Tower"),
                StartApp.gridTitles((GridView) follow(RelatedResourcesActivity.class).findViewById(R.id.gallery_resources)));
    }
}
