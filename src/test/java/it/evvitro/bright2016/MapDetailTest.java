/*
 * Drives DetailMapActivity, reached by tapping a marker's info window on a map, and
 * MapDetailActivity, opened by an item's map button. The first test checks the detail's content,
 * its fallback to text-to-speech when the item's audio file is missing, the code box, and that one
 * reading thread survives pause and resume and ends with the screen. The second checks that play
 * in the map detail stops the gallery detail's audio, which is held in a static player, that each
 * plays again later, and that the item map still shows an item a tours-only home filter hides.
 */
package it.evvitro.bright2016;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** The item detail from a map, and the item's position map. */
public class MapDetailTest extends AppTest {

    /**
     * Clicks the parent of the marker title view, which is the info window; it expects a marker to
     * have been tapped first so the window is shown.
     */
    private static void tapInfoWindow(View map) {
        ((View) map.findViewById(R.id.title_marker).getParent()).performClick();
    }

    @Test
    public void aMapInfoWindowOpensTheItemDetail() throws Exception {
        startWithSample().get().findViewById(R.id.action_map).performClick();
        // Deleting item 2's English audio forces play down the text-to-speech path checked below.
        new File(app.getFilesDir(), "2_en.mp3").delete();
        MapActivity map = follow(MapActivity.class);
        idle();
        tap(mapView(map), "Siena Cathedral");
        tapInfoWindow(mapView(map));

        // Builds the detail from the intent the info window started, waiting up to 10000 for it.
        ActivityController<DetailMapActivity> screen =
                Robolectric.buildActivity(DetailMapActivity.class, StartApp.nextStartedActivity(10000)).setup();
        DetailMapActivity detail = screen.get();
        assertEquals("Siena Cathedral", title(detail));
        assertEquals("Description 2", DetailTest.text(detail.getWindow().getDecorView(), R.id.descrizione));
        assertTrue(((ImageView) detail.findViewById(R.id.gallery_detail)).getDrawable() instanceof BitmapDrawable);
        assertEquals(R.drawable.relatedbutton_en, drawableId(detail.findViewById(R.id.resourcesButton)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tableLayout).getVisibility());

        // without its audio file, play reads the description aloud
        ShadowTextToSpeech tts = Shadow.extract(SplashActivity.textToSpeechDescr);
        // Reports a successful init to the listener the app registered, so speech is ready before
        // play is pressed.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        detail.findViewById(R.id.button_play).performClick();
        // With no audio file, the spoken text is exactly the item description.
        assertEquals(List.of("Description 2"), tts.getSpokenTextList());

        // a listed code opens its page; an unknown one typed after it shows the alert
        EditText code = detail.findViewById(R.id.editText);
        // Code 101 matches an item, so Go starts DetailCodeActivity.
        code.setText("101");
        tap(detail.getWindow().getDecorView(), "Go");
        follow(DetailCodeActivity.class);
        // The same field is reused for text that matches no item, which shows the alert instead of
        // a screen.
        code.setText("abc");
        tap(detail.getWindow().getDecorView(), "Go");
        assertEquals("Il codice non corrisponde a nessun elemento",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // one thread follows the reading for the screen, and it ends with the screen
        Thread watcher = ReflectionHelpers.getField(detail, "threadTts");
        screen.pause().resume();
        // Resume reuses the same thread object rather than starting a second one.
        assertSame(watcher, ReflectionHelpers.getField(detail, "threadTts"));
        screen.pause().stop().destroy();
        // Waits up to 2 s, and the thread must have ended once the screen is destroyed.
        watcher.join(2000);
        assertFalse(watcher.isAlive());
    }

    @Test
    public void theMapButtonShowsTheItemWhoseWindowOpensItsDetail() throws Exception {
        ActivityController<MainActivity> home = startWithSample();
        DetailGalleryActivity cathedral = DetailTest.openCell(home.get(), 1);
        ImageView play = cathedral.findViewById(R.id.button_play);
        // Starts the gallery detail's audio; guide keeps the static player used for it, for checks
        // after other screens have played.
        play.performClick();
        idle();
        MediaPlayer guide = DetailGalleryActivity.mediaPlayer;
        cathedral.findViewById(R.id.mapButton).performClick();
        MapDetailActivity map = follow(MapDetailActivity.class);
        idle();
        // The item map shows only the cathedral, whose title appears twice in the map view.
        assertEquals(asList("Siena Cathedral", "Siena Cathedral"), texts(mapView(map)));

        tapInfoWindow(mapView(map));
        ActivityController<DetailMapActivity> detail =
                Robolectric.buildActivity(DetailMapActivity.class, StartApp.nextStartedActivity(10000)).setup();
        assertEquals("Siena Cathedral", title(detail.get()));
        // its play stops the cathedral's audio; after related and back, and after the track ends, it plays again, and so does the cathedral after back
        ImageView detailPlay = detail.get().findViewById(R.id.button_play);
        detailPlay.performClick();
        idle();
        // Play in the map detail stopped the gallery detail's audio.
        assertEquals(false, guide.isPlaying());
        detail.get().findViewById(R.id.resourcesButton).performClick();
        // Pausing while related is shown and then resuming stands for going there and coming back.
        detail.pause();
        follow(RelatedResourcesActivity.class);
        detail.resume();
        detailPlay.performClick();
        idle();
        assertTrue(DetailMapActivity.mediaPlayer.isPlaying());
        // Advancing the main looper 1100 ms lets the track end, after which the button shows the
        // play drawable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(R.drawable.playbutton, drawableId(detailPlay));
        detailPlay.performClick();
        idle();
        assertTrue(DetailMapActivity.mediaPlayer.isPlaying());
        // Once the map detail is destroyed, the gallery detail's play starts its own player again.
        detail.pause().stop().destroy();
        play.performClick();
        idle();
        assertTrue(guide.isPlaying());

        // with home showing tours only, a tour's item is not in the home list
        tap(home.get().getWindow().getDecorView(), "Filters");
        tap(follow(FilterActivity.class).getWindow().getDecorView(), "Tours");
        // Pausing and resuming home makes it apply the Tours choice.
        home.pause().resume();
        // Cell 0 is now the tour; its first related item opens a gallery detail whose map still
        // shows the cathedral.
        DetailTest.openCell(home.get(), 0).findViewById(R.id.resourcesButton).performClick();
        ((GridView) follow(RelatedResourcesActivity.class).findViewById(R.id.gallery_resources)).performItemClick(null, 0, 0);
        follow(DetailGalleryActivity.class).findViewById(R.id.mapButton).performClick();
        map = follow(MapDetailActivity.class);
        idle();
        assertEquals(asList("Siena Cathedral", "Siena Cathedral"), texts(mapView(map)));
    }
}
