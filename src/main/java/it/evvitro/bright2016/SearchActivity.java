/*
 * Shows a search screen: a photo grid backed by GridViewGalleryAdapter and a text box whose every
 * change passes the lowercased query to the adapter's filter. The static photo list is taken by
 * reference from MoreActivity.listaFoto when the screen is created.
 */
package it.evvitro.bright2016;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import it.evvitro.miratourcomune.adapter.GridViewGalleryAdapter;
import it.evvitro.miratourcomune.interfaces.InterfaceBaseConnection;
import it.evvitro.miratourcomune.models.Foto;

import java.util.List;
import java.util.Locale;

@SuppressLint("NewApi")
public class SearchActivity extends it.evvitro.miratourcomune.SearchActivity implements InterfaceBaseConnection{
	private GridViewGalleryAdapter adapter;
	/**
	 * Holds the list object MoreActivity.listaFoto referred to at onCreate; a later reassignment
	 * there is not seen here.
	 */
	public static List<Foto> listaFoto;
	private EditText inputSearch;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView below, or the window throws.
		this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
    	getActionBar().setCustomView(R.layout.abs_layout_detail);

    	TextView myTextView = (TextView) getActionBar().getCustomView().findViewById(R.id.mytextdetail);
    	// The header text is fixed in Italian regardless of device language.
    	myTextView.setText("Ricerca");
		listaFoto = MoreActivity.listaFoto;
		setContentView(R.layout.activity_search);
		
		adapter = new GridViewGalleryAdapter(this);
		GridView gridview = (GridView) findViewById(R.id.gallery);
		gridview.setAdapter(adapter);

		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Flag 0 distinguishes this grid from the related-resources grid, which passes 1.
				goToActivityDetailGallery(position, 0);
			}
		});

	    inputSearch = (EditText) findViewById(R.id.inputSearch);
		// Clearing focus and forcing the soft keyboard hidden keep it closed when the screen
		// opens.
		inputSearch.clearFocus();
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	    inputSearch.addTextChangedListener(new TextWatcher() {

	        @Override
	        public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
	        	
	        	// Reads the field rather than cs, lowercased with the default locale, on every
	        	// keystroke; clearing the box passes an empty string.
	        	String text = inputSearch.getText().toString().toLowerCase(Locale.getDefault());
	        	adapter.filter(text);
	        }

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
	    });
	}
	
	public void onClickReturnHome(View V) {
		// Starts MoreActivity with default flags, unlike the tab helpers that reorder an existing
		// instance to the front.
		Intent i = new Intent(this, MoreActivity.class);
		startActivity(i);
	}

	@Override
	public void goToActivityHome() {

	}

	@Override
	public void goToActivityMap() {

	}

	@Override
	public void goToActivityMore() {

	}

	@Override
	public void btnMapClick(View view) {

	}

	@Override
	public void btnMoreClick(View view) {
		
	}

	@Override
	public void btnHomeClick(View view) {
		
	}

	@Override
	public void goToActivityDetailMore(String titolo, String descrizione) {
		
	}

	@Override
	public void goToActivityDetailVideoMore(String titolo, String descrizione) {
		
	}

	@Override
	public void goToActivityDetailGallery(int position, int flag) {
		
	}

	@Override
	public void goToActivityDetailMap(int idItem) {
		
	}

	@Override
	public void goToActivityResources(String idPadre, String filt) {
		
	}

	@Override
	public void goToActivityItemMostra(int idItemMostra) {
		
	}

	@Override
	public void goToMapFromDetail(int idItem) {
		
	}
}
