/*
 * Sets up a screen with a custom action bar, a search field and a button that opens
 * FilterActivity. onCreate styles the action bar, points ImageDownloader at this activity and
 * loads the layout. onClickGoToSearch toggles the search field and the soft keyboard. Its
 * Resources wrapper forces the split action bar into narrow mode, the same way the map screen
 * does.
 */
package it.evvitro.miratourcomune;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;

import it.evvitro.miratourcomune.adapter.GridViewMoreAdapter;
import it.evvitro.miratourcomune.models.Foto;
import it.evvitro.miratourcomune.sqlite.MySQLiteHelper;
import it.evvitro.miratourcomune.util.ImageDownloader;

import java.util.List;

public class MoreActivity extends BaseActivity {

	public GridView list;
	
	protected EditText inputSearch;

	public static List<Foto> listaFoto;
	protected GridViewMoreAdapter adapter;

	protected Drawable imageMore1 = null;
	protected Drawable imageMore2 = null;
	protected Drawable imageMore3;
	protected Drawable imageMore4;
	
	protected String settings = "settings";
	
	protected String filter = "filter";
	protected String filter2 = "filter2";
	
	protected MySQLiteHelper db = new MySQLiteHelper(this);

	protected int filt2;
	protected int filt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setCustomView(R.layout.customview_actionbar_home);
        getActionBar().setSplitBackgroundDrawable(getResources().getDrawable(R.drawable.tabbar3));
		// Static assignment: the downloader holds this activity as its context until the field is
		// set again.
		ImageDownloader.context = this;

		setContentView(R.layout.activity_more);
		
		inputSearch = (EditText) findViewById(R.id.inputSearch);
			

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		MenuItem miHome = menu.findItem(R.id.action_home);
		MenuItem miMap = menu.findItem(R.id.action_map);

		miHome.setEnabled(true);
		miMap.setEnabled(true);

		return super.onPrepareOptionsMenu(menu);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		this.getMenuInflater().inflate(R.menu.tabs, menu);

		return true;
	}

	// ///////CLASSI E METODI PER VERIFICARE LA RISOLUZIONE DEL DISPOSITIVO //
	private class ResourceFix extends Resources {

		private int targetId = 0;

		ResourceFix(Resources resources) {

			super(resources.getAssets(), resources.getDisplayMetrics(),
					resources.getConfiguration());

			// Same lookup as in MapActivity: the id of the system boolean
			// "split_action_bar_is_narrow", or 0 if it is absent.
			targetId = getSystem().getIdentifier("split_action_bar_is_narrow",
					"bool", "android");

		}

		@Override
		public boolean getBoolean(int id) throws NotFoundException {

			// Forces that one flag to true; other ids fall through to their real value.
			return (targetId == id) || super.getBoolean(id);

		}
	}

	@Override
	public Resources getResources() {
		// A new wrapper per call, so every resource lookup on this screen sees the forced flag.
		return new ResourceFix(super.getResources());
	}

	public void onClickGoToSearch(View view) {

		// The else covers only setVisibility. The focus and showSoftInput calls below run on both
		// paths, including just after the field was hidden.
		if (inputSearch.isShown())
		   {
			inputSearch.setVisibility(View.GONE);
		    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		    imm.hideSoftInputFromWindow(inputSearch.getWindowToken(), 0);
		   }
		else
			inputSearch.setVisibility(View.VISIBLE);
		inputSearch.setFocusable(true);
		inputSearch.requestFocus();
		 InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		    imm.showSoftInput(inputSearch, 0);

	}

	/**
	 * Opens FilterActivity as a new screen on top of this one.
	 */
	public void onClickGoToFilter(View view) {

		Intent i = new Intent(this, FilterActivity.class);

		startActivity(i);

	}
}
