/*
 * Drives the detail screen the way a user reaches it, from a home grid cell or a related resource.
 * It checks what the screen shows and counts, and how the play button shares one static guide
 * player and one static text-to-speech engine across screens. It also checks that sharing goes
 * only to an app the package manager resolves, and that a typed code opens a code page or raises
 * an alert.
 */
package it.evvitro.bright2016;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import it.evvitro.bright2016.sqlite.MySQLiteHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The detail from the grid, audio guide and text to speech, sharing, and code entry. */
public class DetailTest extends AppTest {

    /**
     * Taps the cell and returns the detail screen it started. Other test classes call it too.
     */
    static DetailGalleryActivity openCell(MainActivity home, int position) throws Exception {
        ((GridView) home.findViewById(R.id.galleryMore)).performItemClick(null, position, 0);
        // follow reads no instance state, so a throwaway instance is enough and the helper can
        // stay static.
        return new DetailTest().followDetail();
    }

    private DetailGalleryActivity followDetail() throws Exception {
        return follow(DetailGalleryActivity.class);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheTappedItemAndCountsTheView() throws Exception {
        MainActivity home = startWithSample().get();
        // With the default English locale, position 2 is item 3, the row with no audio and sharing
        // turned off.
        DetailGalleryActivity tower = openCell(home, 2);
        assertEquals("Mangia Tower", title(tower));
        assertEquals("Description 3", text(tower.getWindow().getDecorView(), R.id.descrizione));
        assertTrue(((ImageView) tower.findViewById(R.id.gallery_detail)).getDrawable() instanceof BitmapDrawable);
        // Sharing is off for item 3, so its social row is only hidden and still keeps its space.
        assertEquals(View.INVISIBLE, tower.findViewById(R.id.table_socials).getVisibility());
        // The code entry table shows for item 3, which has an IdMostra, and is gone for the tour,
        // whose IdMostra is 0.
        assertEquals(View.VISIBLE, tower.findViewById(R.id.tableLayout).getVisibility());
        assertEquals(R.drawable.relatedbutton_en, drawableId(tower.findViewById(R.id.resourcesButton)));
        // Item 3's row starts at NumeroVisualizzazioni=5, so 6 shows that opening the detail added
        // exactly one view to the stored item.
        assertEquals(6, new MySQLiteHelper(app).getItem(3).getnVisualizzazioni());

        DetailGalleryActivity tour = openCell(home, 0);
        assertEquals(View.VISIBLE, tour.findViewById(R.id.table_socials).getVisibility());
        assertEquals(View.GONE, tour.findViewById(R.id.tableLayout).getVisibility());
        assertEquals(R.drawable.tourbutton_en, drawableId(tour.findViewById(R.id.resourcesButton)));
    }

    @Test
    public void playTogglesTheAudioGuideOrReadsTheDescriptionAloud() throws Exception {
        MainActivity home = startWithSample().get();
        // With the default English locale the cathedral's guide uses 2_en.mp3, so the Italian file
        // is not needed here.
        new File(app.getFilesDir(), "2_it.mp3").delete();
        ((GridView) home.findViewById(R.id.galleryMore)).performItemClick(null, 1, 0);
        ActivityController<DetailGalleryActivity> cathedral =
                Robolectric.buildActivity(DetailGalleryActivity.class, StartApp.nextStartedActivity(10000)).setup();
        ImageView play = cathedral.get().findViewById(R.id.button_play);
        // Keeps the cathedral's own player. The static field can later point at another screen's
        // player, so this reference is what proves which player stopped.
        MediaPlayer guide = DetailGalleryActivity.mediaPlayer;
        // the cathedral is left for a related item without audio, then twice for one with audio; each plays, which
        // stops the cathedral's audio, and back from the one with audio the cathedral, unplayed, then playing, plays again
        for (int position : new int[] {2, 1, 1}) {
            cathedral.get().findViewById(R.id.resourcesButton).performClick();
            cathedral.pause();
            ((GridView) follow(RelatedResourcesActivity.class).findViewById(R.id.gallery_resources)).performItemClick(null, position, 0);
            ActivityController<DetailGalleryActivity> related =
                    Robolectric.buildActivity(DetailGalleryActivity.class, StartApp.nextStartedActivity(10000)).setup();
            related.get().findViewById(R.id.button_play).performClick();
            idle();
            assertEquals(false, guide.isPlaying());
            related.pause().stop().destroy();
            cathedral.resume();
            // Only after a screen with audio is the cathedral played again, so each following pass
            // starts with its guide playing.
            if (position == 1) {
                play.performClick();
                idle();
                assertTrue(guide.isPlaying());
            }
        }
        // a playing cathedral goes to related and back
        cathedral.get().findViewById(R.id.resourcesButton).performClick();
        cathedral.pause();
        follow(RelatedResourcesActivity.class);
        cathedral.resume();
        play.performClick();
        idle();
        // Going to related and back without playing anything there leaves the static field on the
        // cathedral's player.
        assertSame(guide, DetailGalleryActivity.mediaPlayer);
        assertTrue(guide.isPlaying());
        // Play and pause swap the button drawable, so the icon tracks the player's state on each
        // tap.
        assertEquals(R.drawable.pausebutton, drawableId(play));
        play.performClick();
        assertEquals(false, DetailGalleryActivity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.playbutton, drawableId(play));
        play.performClick();
        assertTrue(DetailGalleryActivity.mediaPlayer.isPlaying());
        // two screens with audio opened in a row, and the second plays: the cathedral's audio stops
        openCell(home, 3);
        openCell(home, 1).findViewById(R.id.button_play).performClick();
        idle();
        assertEquals(false, guide.isPlaying());

        // an item whose audio file is missing is read aloud
        new File(app.getFilesDir(), "6_en.mp3").delete();
        ((GridView) home.findViewById(R.id.galleryMore)).performItemClick(null, 3, 0);
        ActivityController<DetailGalleryActivity> fountain =
                Robolectric.buildActivity(DetailGalleryActivity.class, StartApp.nextStartedActivity(10000)).setup();
        play = fountain.get().findViewById(R.id.button_play);
        // With no audio file, the button shows the text-to-speech icon instead of the plain play
        // icon.
        assertEquals(R.drawable.playbuttontts, drawableId(play));
        ShadowTextToSpeech tts = Shadow.extract(SplashActivity.textToSpeechDescr);
        // The shadow engine does not report readiness by itself, so success is sent by hand before
        // any reading.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        play.performClick();
        play.performClick();
        play.performClick();
        // The spoken list belongs to the one static engine, so it still holds item 3's
        // description, read earlier in the loop when that related screen had no audio. The three
        // taps then add only two readings of item 6.
        assertEquals(List.of("Description 3", "Description 6", "Description 6"), tts.getSpokenTextList());
        // one thread follows the reading for the screen, and it ends with the screen
        Thread watcher = ReflectionHelpers.getField(fountain.get(), "threadTts");
        fountain.pause().resume();
        // Pausing and resuming the screen must not start a second watcher thread.
        assertSame(watcher, ReflectionHelpers.getField(fountain.get(), "threadTts"));
        fountain.pause().stop().destroy();
        // Waits up to two seconds, so a watcher that outlives its destroyed screen fails the test
        // instead of hanging it.
        watcher.join(2000);
        assertFalse(watcher.isAlive());
    }

    @Test
    public void shareSendsTheImageAndTitleToAnInstalledAppOnly() throws Exception {
        // A resolve entry for a send intent of any type makes the package manager report that app
        // as installed. Facebook gets no entry.
        ResolveInfo twitter = new ResolveInfo();
        twitter.activityInfo = new ActivityInfo();
        twitter.activityInfo.name = "com.twitter.android.composer.ComposerActivity";
        twitter.activityInfo.applicationInfo = new ApplicationInfo();
        twitter.activityInfo.applicationInfo.packageName = "com.twitter.android";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("*/*"), twitter);
        DetailGalleryActivity cathedral = openCell(startWithSample().get(), 1);

        cathedral.findViewById(R.id.twitter).performClick();
        Intent sent = StartApp.nextStartedActivity(1000);
        assertEquals("com.twitter.android.composer.ComposerActivity", sent.getComponent().getClassName());
        // The shared stream is the item's private image file, named by its id, here 2.jpg.
        assertEquals(Uri.fromFile(new File(app.getFilesDir(), "2.jpg")), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("Siena Cathedral"));

        cathedral.findViewById(R.id.facebook).performClick();
        assertEquals("L'app di facebook non risulta installata", ShadowToast.getTextOfLatestToast());
        // Waiting 200 ms with nothing started shows that a missing app gets only the toast.
        assertNull(StartApp.nextStartedActivity(200));
    }

    @Test
    public void aListedCodeOpensItsPageAnUnknownOneShowsTheAlert() throws Exception {
        // Every data source handed to a player is recorded, so the test can see which audio URL
        // the code page loads.
        List<DataSource> streamed = new ArrayList<DataSource>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            streamed.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        DetailGalleryActivity tower = openCell(startWithSample().get(), 2);
        EditText code = tower.findViewById(R.id.editText);

        tap(tower.getWindow().getDecorView(), "Go");
        // An empty code field raises no alert.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // 101 is item 2's IdItemMostra, so it opens the cathedral's code page.
        code.setText("101");
        tap(tower.getWindow().getDecorView(), "Go");
        ActivityController<DetailCodeActivity> pageScreen =
                Robolectric.buildActivity(DetailCodeActivity.class, StartApp.nextStartedActivity(10000)).setup();
        DetailCodeActivity page = pageScreen.get();

        // an unknown code, typed after a listed one
        code.setText("999");
        tap(tower.getWindow().getDecorView(), "Go");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Il codice non corrisponde a nessun elemento", shadowOf(alert).getMessage().toString());
        assertNull(StartApp.nextStartedActivity(200));
        // a number too large for a code is unknown too
        code.setText("99999999999");
        tap(tower.getWindow().getDecorView(), "Go");
        assertNotSame(alert, ShadowAlertDialog.getLatestAlertDialog());
        assertNull(StartApp.nextStartedActivity(200));

        View view = page.getWindow().getDecorView();
        assertEquals("Siena Cathedral", text(view, R.id.titolo));
        assertEquals("(Codice 101)", text(view, R.id.codice));
        // The code page pairs the English title with the Italian description, as these asserts
        // require.
        assertEquals("Descrizione 2", text(view, R.id.descrizione));
        // The page streams the audioIT URL from the local media server rather than reading a
        // downloaded file.
        assertTrue(streamed.contains(DataSource.toDataSource(url("guida_it.mp3"))));
        page.findViewById(R.id.button_play).performClick();
        assertEquals("Playing sound", ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.editText)).setText("102");
        tap(view, "Go");
        // A code typed on the page itself opens another page: 102 is item 3's IdItemMostra.
        assertEquals("Mangia Tower", text(follow(DetailCodeActivity.class).getWindow().getDecorView(), R.id.titolo));
        alert = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) page.findViewById(R.id.editText)).setText("abc");
        tap(view, "Go");
        // Non-numeric input also raises a fresh alert and starts nothing.
        assertNotSame(alert, ShadowAlertDialog.getLatestAlertDialog());
        assertNull(StartApp.nextStartedActivity(200));

        // the page's audio ends with the page
        MediaPlayer audio = ReflectionHelpers.getField(page, "mediaPlayer");
        pageScreen.pause().stop().destroy();
        // END means the page's player was released when the page was destroyed.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(audio).getState());
    }
}
