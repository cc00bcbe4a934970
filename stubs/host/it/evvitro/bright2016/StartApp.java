/*
 * The host's part of the README's start command; Robolectric stands in for the device. It serves
 * stubs/media on 127.0.0.1:18765 (the address the sample store names) for the app's own HTTP
 * client, points the spreadsheet stand-in at stubs/spreadsheets, starts the launcher activity,
 * lets the setup download finish the way the splash screen waits for it, follows the started
 * activity to the home screen and prints the titles its grid shows.
 */
package it.evvitro.bright2016;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer media = serve(new File("stubs/media"), 18765);
        System.setProperty("spreadsheet.store", "stubs/spreadsheets");
        PrintStream console = System.out;
        PrintStream errors = System.err;
        // what the app itself prints goes to a log, as a device's logcat would hold it
        PrintStream log = new PrintStream(new File("target/start.log"));
        System.setOut(log);
        System.setErr(log);
        try {
            MainActivity home = startToHome().get();
            console.println("Home screen shows (app log in target/start.log):");
            for (String title : gridTitles((GridView) home.findViewById(R.id.galleryMore))) {
                console.println("  [" + title + "]");
            }
        } finally {
            System.setOut(console);
            System.setErr(errors);
            media.stop(0);
        }
    }

    /** Serves the files of a folder on 127.0.0.1 (404 for a missing one). */
    public static HttpServer serve(final File dir, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            File file = new File(dir, exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /** Starts the launcher activity and returns the home screen it opens. */
    public static ActivityController<MainActivity> startToHome() throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = nextStartedActivity(60000);
        if (next == null || !MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new IllegalStateException("the splash screen did not open home: " + next);
        }
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /**
     * Lets the main looper run until the app has started one of its activities, and returns the
     * latest; null after the given time. System screens, such as the location permission request,
     * are passed over.
     */
    public static Intent nextStartedActivity(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                return intent;
            }
            if (intent == null) {
                Thread.sleep(50);
            }
        }
        return null;
    }

    /** The title of each cell of a grid, as its adapter draws it. */
    public static List<String> gridTitles(GridView grid) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            titles.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.title_item)).getText().toString());
        }
        return titles;
    }
}
