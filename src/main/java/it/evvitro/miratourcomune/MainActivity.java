/*
 * Sets up the main screen: it opens the shared database helper, hands itself to ImageDownloader as
 * context, installs a custom overlay action bar and loads the gallery layout. Each resume copies
 * the radius preference into FilterActivity.progressChanged, and a button handler opens
 * FilterActivity. getResources is overridden so the split action bar is treated as narrow.
 * onDestroy walks the gallery's views to detach drawables before asking for garbage collection.
 */
package it.evvitro.miratourcomune;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import it.evvitro.miratourcomune.adapter.GridViewGalleryAdapter;
import it.evvitro.miratourcomune.common.ItemGallery;
import it.evvitro.miratourcomune.models.Foto;
import it.evvitro.miratourcomune.models.Item;
import it.evvitro.miratourcomune.sqlite.MySQLiteHelper;
import it.evvitro.miratourcomune.util.ImageDownloader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity {
	
	protected boolean scrollup=false;
	protected boolean endgrid=false;
	protected boolean onscrolling=false;
	protected int scrollStatePrev=0;
	protected int scrollStateCurrent=0;
	protected String settings="settings";

	/**
	 * Static, so the helper is reachable from other classes and is replaced each time this
	 * activity is created.
	 */
	public static MySQLiteHelper db; 
	public static List<Foto> listaFoto;
	/**
	 * Keyed by String; it starts empty and, being static, is shared by every instance.
	 */
	public static Map<String, ItemGallery> mappaCaricati = new HashMap<String, ItemGallery>();
	
	
	public String messaggioErrore = "";
	protected GridViewGalleryAdapter adapter;
	public GridView list;
	protected ImageView imageHeader;
	public AlertDialog dialogResult;
	protected String filter = "filter";
	protected String filter2 = "filter2";

	protected int filt;
	protected int filt2;
	
	protected int myLastVisiblePos = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("XXX oncreate comune");
		db = new MySQLiteHelper(this);
		ImageDownloader.context = this;

		// requestFeature must run before setContentView or Android throws, which is why it comes
		// first here.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		if(getActionBar() != null){
		}

		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setCustomView(R.layout.customview_actionbar_more);

		// getResources here goes through the ResourceFix override below.
		getActionBar().setSplitBackgroundDrawable(getResources().getDrawable(R.drawable.tabbar1));
		setContentView(R.layout.activity_main);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The preference is stored as a String. With no value set, the default gives 40000, and a
		// non-numeric string makes parseInt throw NumberFormatException.
		FilterActivity.progressChanged=Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
				.getString("radius", "40000"));
	}

	/**
	 * Builds a placeholder photo bound to a placeholder item: every text field is empty, both
	 * objects are flagged fittizio and the photo is marked as preview. For example, (7, 3, 1, 12)
	 * yields a Foto with id 12 and idItem 7 whose Item has id 7, idItemMostra 3 and idMostra 1.
	 * Any exception is swallowed, so a partly filled Foto can come back.
	 */
	protected Foto creaFotoItemFittizio(int idItem, int idItemMostra, int idMostra, int idFoto){
		Item i = new Item();
		Foto f = new Foto();
		
		try {
			i.setId(idItem);
			i.setTitolo("");
			i.setTitoloEN("");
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
			i.setVisible(true);

			f.setId(idFoto);
			f.setTitolo("");
			f.setTitoloEN("");
			f.setDescrizione("");
			f.setUrl("");
			f.setIdItem(idItem);
			f.setAnteprima(true);
			f.setUrlthumbnail("");
			f.setItem(i);
			f.setFittizia(true);
			
		} catch (Exception e) {
		}
		
		return f;
	}
	

	/**
	 * Home is disabled and shown with a separate icon; map and, if found, more stay enabled.
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem miHome = menu.findItem(R.id.action_home);
		MenuItem miMap = menu.findItem(R.id.action_map);
		MenuItem miMore = null; 
		try {
			miMore = menu.findItem(R.id.action_more);			
		} catch (Exception e) {
			e.printStackTrace();
		}
		miHome.setEnabled(false);
		miMap.setEnabled(true);
		if(miMore!=null) miMore.setEnabled(true);
		miHome.setIcon(R.drawable.iconhotelblack);
		return super.onPrepareOptionsMenu(menu);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.tabs, menu);
		return true;
	}
	
	public void onClickGoToFilter(View view){

		Intent i = new Intent(MainActivity.this, FilterActivity.class);
		startActivity(i);
	}

	@Override
	public Resources getResources() {
	    // Returns a fresh wrapper on every call, built from the real Resources.
	    return new ResourceFix(super.getResources());
	}

	private class ResourceFix extends Resources {

	    private int targetId = 0;

	    ResourceFix(Resources resources) {
	        super(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());
	        // Looks up the system bool's id once per wrapper; getIdentifier returns 0 if the name
	        // is unknown.
	        targetId = getSystem().getIdentifier("split_action_bar_is_narrow", "bool", "android");
	    }

	    @Override
	    public boolean getBoolean(int id) throws NotFoundException {
	        // Reports true for that one id, so the split action bar is laid out as narrow; all
	        // other ids fall through to the real value.
	        return targetId == id || super.getBoolean(id);
	    }  
	} 

	//ATTENZIONE: le liste statiche non vengono distrutte finchè l'app non viene chiusa
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unbindDrawables runs only when the gallery view exists in the current layout.
		if(findViewById(R.id.gallery)!=null){
			unbindDrawables(findViewById(R.id.gallery));
		}
		System.gc();
	}
	
	private void unbindDrawables(View view){
	    if (view.getBackground() != null) {
	        view.getBackground().setCallback(null);
	    }
	    // AdapterView is skipped because it does not support removeAllViews. Children are visited
	    // before removal, so each nested background is detached too.
	    if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	            unbindDrawables(((ViewGroup) view).getChildAt(i));
	        }
	        ((ViewGroup) view).removeAllViews();
	    }
	}

}
