/*
 * Shows a title and a description passed in the intent extras "title" and "description". The
 * title, stripped of line breaks, goes in the custom action-bar view before the content layout is
 * set.
 */
package it.evvitro.miratourcomune;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class DetailMoreActivity extends BaseActivity {


private String titolo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
	    getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
	    getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
	    getActionBar().setCustomView(R.layout.abs_layout_detail);

		TextView titleTxtView = (TextView) getActionBar().getCustomView()
		    .findViewById(R.id.mytextdetail);
		
		String titolo = getIntent().getExtras().getString("title");
		String descrizione= getIntent().getExtras().getString("description");
		// Both \n and \r are removed, so a title "A\r\nB" shows as "AB".
		titolo = titolo.replace("\n", "").replace("\r", "");
		
		titleTxtView.setText(titolo);
		
		setContentView(R.layout.activity_more_detail);
		
		TextView dettaglio= (TextView) findViewById(R.id.textDettaglioDetailMore);
		dettaglio.setText(descrizione);

	}
	
	public void onClickReturnHome(View V){
		finish();
		
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returning false leaves every menu item, up included, unhandled here.
		return false;
	}

}
