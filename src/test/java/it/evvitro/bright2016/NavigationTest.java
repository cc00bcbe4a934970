/*
 * Walks the tab bar and buttons between screens, checking after each tap which screen is started
 * next. For a list of screens, each built with the extras it reads, it then collects every
 * android:onClick name in the view tree and checks that the activity has a public method of that
 * name taking a View. The collection reads Android's private listener fields by reflection, so it
 * depends on those field and class names.
 */
package it.evvitro.bright2016;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Tabs and buttons reach the app's screens; no layout names a handler its screen lacks. */
public class NavigationTest extends AppTest {

    @Test
    public void tabsAndButtonsReachTheAppScreens() throws Exception {
        MainActivity home = startWithSample().get();
        tap(home.getWindow().getDecorView(), "More");
        MoreActivity more = follow(MoreActivity.class);
        more.findViewById(R.id.action_map).performClick();
        follow(MapActivity.class).findViewById(R.id.action_home).performClick();
        // The home action on the map leads back to MainActivity.
        follow(MainActivity.class);
        tap(more.getWindow().getDecorView(), "Home");
        follow(MainActivity.class);

        // Opens the code screen for code 101, passed as "idItemMostra".
        Activity code = Robolectric.buildActivity(DetailCodeActivity.class,
                new Intent(app, DetailCodeActivity.class).putExtra("idItemMostra", 101)).setup().get();
        tap(code.getWindow().getDecorView(), "Back");
        follow(MainActivity.class);
        code.findViewById(R.id.mapButton).performClick();
        follow(MapDetailActivity.class);
        follow(FilterActivity.class);
    }

    @Test
    public void everyScreenHasTheHandlersItsLayoutsName() throws Exception {
        startWithSample();
        // Each intent carries the extras that the other tests pass to the same screen.
        Intent[] screens = {
                new Intent(app, MainActivity.class), new Intent(app, MoreActivity.class),
                new Intent(app, MapActivity.class), new Intent(app, MapFilterActivity.class),
                new Intent(app, FilterActivity.class), new Intent(app, CreditsActivty.class),
                new Intent(app, DetailGalleryActivity.class).putExtra("position", 0).putExtra("flag", 0),
                new Intent(app, DetailMapActivity.class).putExtra("idItem", 2),
                new Intent(app, DetailCodeActivity.class).putExtra("idItemMostra", 101),
                new Intent(app, DetailMoreActivity.class).putExtra("title", "T").putExtra("description", "D"),
                new Intent(app, DetailMoreVideoActivity.class).putExtra("title", "T").putExtra("description", "v.mp4"),
                new Intent(app, MapDetailActivity.class).putExtra("idItem", 2),
                new Intent(app, RelatedResourcesActivity.class), new Intent(app, ResourcesMap.class),
                new Intent(app, SearchActivity.class)};
        for (Intent screen : screens) {
            // The activity class comes from the intent's component name, so the list needs no
            // second array of classes.
            Class<? extends Activity> type = Class.forName(screen.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, screen).setup().get();
            // Idles so work posted during setup has run before the tree is searched.
            idle();
            for (String handler : handlers(activity.getWindow().getDecorView())) {
                // getMethod finds only public methods and throws NoSuchMethodException when there
                // is none, failing the test with the screen and handler in the message.
                assertNotNull(type.getSimpleName() + "." + handler, type.getMethod(handler, View.class));
            }
        }
    }

    /** The method names that android:onClick gives the views of a tree. */
    private static List<String> handlers(View view) {
        List<String> handlers = new ArrayList<String>();
        // mListenerInfo stays null on a view that never had a listener set, so such a view adds
        // nothing.
        Object info = ReflectionHelpers.getField(view, "mListenerInfo");
        Object listener = info == null ? null : ReflectionHelpers.getField(info, "mOnClickListener");
        // android:onClick in a layout sets a DeclaredOnClickListener, which holds the method name
        // in mMethodName; any other listener is skipped.
        if (listener != null && listener.getClass().getSimpleName().equals("DeclaredOnClickListener")) {
            handlers.add(ReflectionHelpers.<String>getField(listener, "mMethodName"));
        }
        // Recurses through every child of a ViewGroup, depth first, so names come out in tree
        // order and duplicates are kept.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            handlers.addAll(handlers(((ViewGroup) view).getChildAt(i)));
        }
        return handlers;
    }
}
