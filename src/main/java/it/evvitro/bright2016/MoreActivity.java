/*
 * Shows a grid of six fixed "more" entries beneath a two-tab action bar and routes taps to other
 * screens through Intents. Each resume rebuilds the static listaMoreCopia list and a new adapter,
 * and the grid click handler maps positions back into that list, so both must keep the same order.
 * The menu is inflated from R.menu.tabs and styled in onPrepareOptionsMenu, with home drawn
 * selected and disabled. Every getResources call is wrapped in ResourceFix, and onDestroy detaches
 * background drawables from the view tree.
 */
package it.evvitro.bright2016;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;

import it.evvitro.bright2016.adapter.ListViewMoreAdapter;
import it.evvitro.bright2016.sqlite.MySQLiteHelper;
import it.evvitro.miratourcomune.util.ImageDownloader;
import it.evvitro.miratourcomune.common.ItemGallery;
import it.evvitro.miratourcomune.interfaces.InterfaceBaseConnection;
import it.evvitro.miratourcomune.models.Foto;
import it.evvitro.miratourcomune.models.Item;
import it.evvitro.miratourcomune.models.MoreItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class MoreActivity extends it.evvitro.miratourcomune.MoreActivity implements InterfaceBaseConnection{
    private ListViewMoreAdapter adapter;
    public GridView list;

    private int filt;
    private int filt2;

    private ImageView imageHeader;
    private Drawable imageMore3;
    private Drawable imageMore4;

    private boolean scrollup = false;
    private boolean endgrid = false;
    private boolean onscrolling = false;
    private int scrollStatePrev = 0;
    private int scrollStateCurrent = 0;
    private String settings = "settings";
    public String messaggioErrore = "";
    private String filter = "filter";
    private String filter2 = "filter2";

    public AlertDialog dialogResult;
    private int myLastVisiblePos = 0;
    /**
     * Static, so it is shared across instances; onResume replaces it with a fresh six-entry list
     * and the click handler indexes it by grid position.
     */
    public static List<MoreItem> listaMoreCopia;
    /**
     * SearchActivity.onCreate copies this static reference into its own listaFoto.
     */
    public static List<Foto> listaFoto;

    MySQLiteHelper db = new MySQLiteHelper(this);

    public static Map<String, ItemGallery> mappaCaricati = new HashMap<String, ItemGallery>();
    private Drawable imageMore1 = null;
    private Drawable imageMore2 = null;

    @SuppressLint("NewApi")
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Points the shared static context of ImageDownloader at this activity; each new instance
		// overwrites it.
		ImageDownloader.context = this;
        // As the full option set, DISPLAY_SHOW_CUSTOM hides the title, home and logo and shows
        // only the custom view set next.
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setCustomView(R.layout.customview_actionbar_more);
        setContentView(R.layout.activity_main);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Both items must exist in R.menu.tabs with ImageView action views, or the casts and calls
		// below fail.
		MenuItem miHome = menu.findItem(R.id.action_home);
		MenuItem miMap = menu.findItem(R.id.action_map);

		ImageView icon = (ImageView) miHome.getActionView();
		icon.setBackgroundColor(getResources().getColor(R.color.black));
		icon.setImageResource(R.drawable.home_sel);
		icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Each tab gets half the usable width as its minimum: on a 1080-pixel-wide display, 1080 /
		// 2 = 540 pixels per icon.
		int width_2 = getScreenWidth() / 2;
		icon.setMinimumWidth(width_2);
		icon.setPadding(0, 10, 0, 10);

		ImageView icon2 = (ImageView) miMap.getActionView();
		icon2.setBackgroundColor(getResources().getColor(R.color.white));
		icon2.setImageResource(R.drawable.map);
		icon2.setScaleType(ImageView.ScaleType.FIT_CENTER);
		icon2.setMinimumWidth(getScreenWidth() / 2);
		icon2.setPadding(0, 10, 0, 10);

		// A click on an item's own action view goes to that view, not to onOptionsItemSelected, so
		// the map icon needs this listener to navigate.
		icon2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				goToActivityMap();
			}
		});
		miHome.setEnabled(false);
		miMap.setEnabled(true);
		return true;
	}

	private int getScreenWidth() {
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		Log.d("width: ", width + "");
		return width;
	}

    /**
     * Builds a placeholder Foto, marked as a preview, tied to a placeholder Item; both carry the
     * given ids, empty strings and their fittizio flag. Exceptions from the setters are swallowed,
     * so the result may be partly filled but is never null.
     */
    private Foto creaFotoItemFittizio(int idItem, int idItemMostra, int idMostra, int idFoto) {
        Item i = new Item();
        Foto f = new Foto();
        try {
            i.setId(idItem);
            i.setTitolo("");
            i.setDescrizione("");
            i.setDescrizione_en("");
            i.setIdItemMostra(idItemMostra);
            i.setIdPadre("");
            i.setIdMostra(idMostra);
            i.setCoordinate("");
            i.setnVisualizzazioni(0);
            i.setAudio("");
            i.setAudio_en("");
            i.setCategoria("");

            i.setFittizio(true);

            f.setId(idFoto);
            f.setTitolo("");
            f.setDescrizione("");
            f.setUrl("");
            f.setIdItem(idItem);
            f.setAnteprima(true);
            f.setUrlthumbnail("");
            f.setItem(i);

            f.setFittizia(true);
        } catch (Exception ex) {
        }
        return f;
    }

    @Override
    protected void onResume() {
        super.onResume();

        onscrolling = false;
        // A new list on every resume, so entries never accumulate across returns to this screen.
        listaMoreCopia = new ArrayList<MoreItem>();

        // Entries 0 to 3 take title and text from string resources; entries 0 and 1 share
        // string_contenuti.
        MoreItem mi = new MoreItem(getResources().getString(R.string.title_extra1), getResources().getString(R.string.string_contenuti), imageMore1);
        MoreItem mi2 = new MoreItem(getResources().getString(R.string.title_extra2), getResources().getString(R.string.string_contenuti), imageMore2);
        MoreItem mi3 = new MoreItem(getResources().getString(R.string.title_extra3), getResources().getString(R.string.string_contenuti3), imageMore3);
        MoreItem mi4 = new MoreItem(getResources().getString(R.string.title_extra4), getResources().getString(R.string.string_contenuti4), imageMore4);
        // Entries 4 and 5 have empty strings and no image but still occupy positions 4 and 5 of
        // the list.
        MoreItem mi5 = new MoreItem("", "", null);
        MoreItem mi6 = new MoreItem("", "", null);
        listaMoreCopia.add(mi);
        listaMoreCopia.add(mi2);
        listaMoreCopia.add(mi3);
        listaMoreCopia.add(mi4);
        listaMoreCopia.add(mi5);
        listaMoreCopia.add(mi6);

        adapter = new ListViewMoreAdapter(this);
        GridView gridview = (GridView) findViewById(R.id.gallery_listViewMore);
        gridview.setAdapter(adapter);

        gridview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,int position, long id) {

                MoreItem mi = listaMoreCopia.get(position);

                // Position 1 opens the video detail; every other position, including blank 4 and
                // 5, opens the text detail, which gets an empty title and description for those
                // two.
                if(position != 1) {

                        goToActivityDetailMore(mi.getTitolo(), mi.getDescrizione());

                } else {

                    goToActivityDetailVideoMore(mi.getTitolo(), mi.getDescrizione());
                }
            }
        });
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.tabs, menu);
        return true;
    }

    @SuppressWarnings("deprecation")
    public void onClickGoToFilter(View V){
        // Starts FilterActivity with default flags; RelatedResourcesActivity later reads its
        // radius from FilterActivity.progressChanged.
        Intent i = new Intent(this, FilterActivity.class);
        startActivity(i);
    }

    // Reports split_action_bar_is_narrow as true so the action bar is always split
    private class ResourceFix extends Resources {
        /**
         * Looked up in the framework's own resources; getIdentifier returns 0 when the name is
         * absent, and 0 is not a valid resource id.
         */
        private int targetId = 0;
        ResourceFix(Resources resources) {
            // Shares the wrapped instance's assets, metrics and configuration, so every other
            // lookup resolves as it would unwrapped.
            super(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());
            targetId = getSystem().getIdentifier("split_action_bar_is_narrow", "bool", "android");
        }
        @Override
        public boolean getBoolean(int id) throws NotFoundException {
            // The target id answers true without a lookup; any other id falls through to the
            // normal value.
            return (targetId == id) || super.getBoolean(id);
        }
    }

    @Override
    public Resources getResources() {
        // A fresh wrapper, with its identifier lookup, is built per call; onResume alone calls
        // this eight times.
        return new ResourceFix(super.getResources());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The grid is an AdapterView, so unbindDrawables clears only its own background callback
        // and leaves its children attached.
        unbindDrawables(findViewById(R.id.gallery_listViewMore));
        System.gc();
    }

    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        // AdapterView throws UnsupportedOperationException from removeAllViews, so its children
        // are skipped.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            // Children are unbound depth first; nothing is removed until the loop ends, so the
            // child count stays stable while iterating.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    public void goToActivityHome() {
        Intent i = new Intent(this, MainActivity.class);
        // REORDER_TO_FRONT brings a running MainActivity forward instead of stacking a new one;
        // the map and more helpers use the same flag pair.
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
    }

    public void goToActivityMap() {
        Intent i = new Intent(this, MapActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
    }

    public void goToActivityMore() {
        Intent i = new Intent(this, MoreActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
    }

    public void goToActivityDetailMore(String titolo, String descrizione) {
        Intent i = new Intent(this, DetailMoreActivity.class);
        // DetailMoreActivity gets the entry text under the keys title and description; the video
        // variant uses the same keys.
        i.putExtra("title", titolo);
        i.putExtra("description", descrizione);
        startActivity(i);
    }

    public void goToActivityDetailVideoMore(String titolo, String descrizione) {
        Intent i = new Intent(this, DetailMoreVideoActivity.class);
        i.putExtra("title", titolo);
        i.putExtra("description", descrizione);
        startActivity(i);
    }

    public void goToActivityDetailGallery(int position, int flag) {
        Intent i = new Intent(this, DetailGalleryActivity.class);
        // Callers here pass flag 0 from the search grid and 1 from the related-resources grid.
        i.putExtra("position", position);
        i.putExtra("flag", flag);
        startActivity(i);
    }

    public void goToActivityDetailMap(int idItem) {
        Intent i = new Intent(this, DetailMapActivity.class);
        i.putExtra("idItem", idItem);
        startActivity(i);
    }

    public void goToActivityResources(String idPadre, String filt) {
        Intent i = new Intent(this, RelatedResourcesActivity.class);
        // CLEAR_TOP finishes activities above an existing RelatedResourcesActivity; the filt
        // argument travels under the key idItem.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        i.putExtra("idPadre", idPadre);
        i.putExtra("idItem", filt);
        startActivity(i);
    }

    public void goToActivityItemMostra(int idItemMostra) {
        Intent i = new Intent(this, DetailCodeActivity.class);
        i.putExtra("idItemMostra", idItemMostra);
        startActivity(i);
    }

    public void goToMapFromDetail(int idItem) {
        Intent i = new Intent(this, MapDetailActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        i.putExtra("idItem", idItem);
        startActivity(i);
    }

    public void btnHomeClick(View view) {
        goToActivityHome();
    }

    public void btnMapClick(View view) {
        goToActivityMap();
    }

    public void btnMoreClick(View view) {
        goToActivityMore();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case R.id.action_home:
                goToActivityHome();
                return true;

            case R.id.action_map:
                goToActivityMap();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
