package it.evvitro.bright2016;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import it.evvitro.bright2016.util.Constants;
import it.evvitro.miratourcomune.common.Gallery;
import it.evvitro.miratourcomune.common.GalleryRelated;
import it.evvitro.miratourcomune.util.ImageDownloader;
import it.evvitro.miratourcomune.util.InternalStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;

/**
 * A temporary spreadsheet store, the sample media of stubs/media served on 127.0.0.1, the app's
 * static state as a new process has it, and helpers that tap and read screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final String[] COLUMNS = {"idItem", "LastUpdate", "titolo", "titoloEN", "descrizioneIT",
            "descrizioneEN", "socialEnabled", "Coordinate", "categoria", "download", "IdPadre", "IdMostra",
            "IdItemMostra", "NumeroVisualizzazioni", "audioIT", "audioEN", "thumbnail"};
    static final String DATE = "2016-05-01 10:00:00";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    HttpServer media;
    Application app;

    @Before
    public void setUpStoreAndMedia() throws IOException {
        newProcess();
        System.setProperty("spreadsheet.store", tmp.getRoot().getPath());
        media = StartApp.serve(new File("stubs/media"), 0);
        app = RuntimeEnvironment.getApplication();
        // the host plays any media the app prepares, and refuses a call in a wrong state, as a device would
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
    }

    @After
    public void stopMedia() {
        media.stop(0);
    }

    /** The app's static state back to what a new process starts with. */
    static void newProcess() {
        InternalStorage.end = false;
        InternalStorage.inCorso = false;
        InternalStorage.total_download = 0;
        it.evvitro.miratourcomune.SplashActivity.thrSetActivity = null;
        it.evvitro.miratourcomune.SplashActivity.textToSpeechDescr = null;
        ReflectionHelpers.setStaticField(SplashActivity.class, "firstTime", 0);
        Gallery.mappaGallery.clear();
        Gallery.mappaCoordinate.clear();
        GalleryRelated.mappaGalleryRelated.clear();
        ImageDownloader.clearCache();
        MapActivity.mlocManager = null;
        MapDetailActivity.mlocManager = null;
        ResourcesMap.mlocManager = null;
        DetailGalleryActivity.mediaPlayer = null;
        DetailMapActivity.mediaPlayer = null;
        ReflectionHelpers.setStaticField(it.evvitro.miratourcomune.DetailGalleryActivity.class, "oldmediaPlayer", null);
        ReflectionHelpers.setStaticField(it.evvitro.miratourcomune.DetailMapActivity.class, "oldmediaPlayer", null);
        ReflectionHelpers.setStaticField(it.evvitro.miratourcomune.DetailGalleryActivity.class, "closedmediaPlayer", null);
    }

    String url(String file) {
        return "http://127.0.0.1:" + media.getAddress().getPort() + "/" + file;
    }

    /**
     * A Foglio1 row from "column=value" pairs. Unnamed columns get defaults: the sample date, a
     * base package, sharing on, zero codes and views, and the thumbnail of stubs/media named by
     * the id; a .mp3 or .jpg value names a file served from stubs/media.
     */
    String row(String... cells) {
        Map<String, String> values = new LinkedHashMap<String, String>();
        for (String column : COLUMNS) {
            values.put(column, "");
        }
        values.putAll(Map.of("LastUpdate", DATE, "socialEnabled", "true", "download", "base",
                "IdMostra", "0", "IdItemMostra", "0", "NumeroVisualizzazioni", "0"));
        for (String cell : cells) {
            values.put(cell.substring(0, cell.indexOf('=')), cell.substring(cell.indexOf('=') + 1));
        }
        if (values.get("thumbnail").isEmpty()) {
            values.put("thumbnail", values.get("idItem") + ".jpg");
        }
        if (values.get("descrizioneIT").isEmpty()) {
            values.put("descrizioneIT", "Descrizione " + values.get("idItem"));
            values.put("descrizioneEN", "Description " + values.get("idItem"));
        }
        StringJoiner line = new StringJoiner(",");
        for (String column : COLUMNS) {
            String value = values.get(column);
            line.add('"' + ((value.endsWith(".mp3") || value.endsWith(".jpg")) && !value.startsWith("http") ? url(value) : value) + '"');
        }
        return line.toString();
    }

    /** Tour 1 with children 2 (gratis), 3 (no audio, no sharing), 4 (paid); hotel 5; 6 under 2 and 3. */
    String[] sampleRows() {
        return new String[] {
                row("idItem=1", "titolo=Tour del centro", "titoloEN=Old town tour", "Coordinate=43.3186,11.3317",
                        "categoria=Tour", "NumeroVisualizzazioni=12", "audioIT=guida_it.mp3", "audioEN=guida_en.mp3"),
                row("idItem=2", "titolo=Duomo di Siena", "titoloEN=Siena Cathedral", "Coordinate=43.3179,11.3289",
                        "download=gratis", "IdPadre=1", "IdMostra=1", "IdItemMostra=101", "NumeroVisualizzazioni=30",
                        "audioIT=guida_it.mp3", "audioEN=guida_en.mp3"),
                row("idItem=3", "titolo=Torre del Mangia", "titoloEN=Mangia Tower", "Coordinate=43.3231,11.3266",
                        "socialEnabled=false", "IdPadre=1", "IdMostra=1", "IdItemMostra=102", "NumeroVisualizzazioni=5"),
                row("idItem=4", "titolo=Pinacoteca", "titoloEN=Picture Gallery", "Coordinate=43.3148,11.3297",
                        "download=pagamento", "IdPadre=1", "audioIT=guida_it.mp3", "audioEN=guida_en.mp3"),
                row("idItem=5", "titolo=Hotel Duomo", "titoloEN=Duomo Hotel", "Coordinate=43.3170,11.3280",
                        "categoria=Hotel"),
                row("idItem=#", "titolo=Commento", "titoloEN=Comment"),
                row("idItem=6", "titolo=Fonte Gaia", "titoloEN=Gaia Fountain", "Coordinate=43.3185,11.3315",
                        "IdPadre=2,3", "IdMostra=1", "IdItemMostra=103", "NumeroVisualizzazioni=8",
                        "audioIT=guida_it.mp3", "audioEN=guida_en.mp3")};
    }

    /** Writes the app's spreadsheet: "Dati App" with its LastUpdate, "Foglio1" with the rows. */
    void writeStore(String lastUpdate, String... rows) throws IOException {
        File sheet = new File(tmp.getRoot(), Constants.spreadsheetNameResources);
        sheet.mkdirs();
        Files.write(new File(sheet, "Dati App.csv").toPath(), ("LastUpdate\n" + lastUpdate + "\n").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(sheet, "Foglio1.csv").toPath(),
                (String.join(",", COLUMNS) + "\n" + String.join("\n", Arrays.asList(rows)) + "\n").getBytes(StandardCharsets.UTF_8));
    }

    /** First start on the sample store, up to the home screen. */
    ActivityController<MainActivity> startWithSample() throws Exception {
        writeStore(DATE, sampleRows());
        return StartApp.startToHome();
    }

    /** The activity that the app started last, created as the system would. */
    <T extends Activity> T follow(Class<T> type) throws InterruptedException {
        Intent intent = StartApp.nextStartedActivity(10000);
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view that shows the given text, as a user would. */
    static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        view.performClick();
        idle();
    }

    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts a map fragment shows: one row per visible marker, then the open info window. */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<String>();
        if (root instanceof TextView) {
            texts.add(((TextView) root).getText().toString());
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return texts;
    }

    static View mapView(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.map).getView();
    }

    /** The title in the action bar of a detail screen. */
    static String title(Activity activity) {
        return ((TextView) activity.getActionBar().getCustomView().findViewById(R.id.mytextdetail)).getText().toString();
    }

    static int drawableId(View imageView) {
        return shadowOf(((ImageView) imageView).getDrawable()).getCreatedFromResId();
    }
}
