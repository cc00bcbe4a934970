/*
 * Shows a text detail page. The title and description arrive as intent extras. The title goes into
 * the action bar's custom view with line breaks removed, and the description fills the body text.
 * The custom bar layout is set before the title view is looked up, because that lookup goes
 * through getCustomView. The remaining methods route bar buttons and navigation requests to this
 * app's screens, while returning home only finishes this screen.
 */
package it.evvitro.bright2016;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import it.evvitro.miratourcomune.interfaces.InterfaceBaseConnection;

public class DetailMoreActivity extends it.evvitro.miratourcomune.DetailMoreActivity implements InterfaceBaseConnection{
	
	/**
	 * Variabile member di gestione del titolo.
	 */
	private String titolo;
	
	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		
		// Setting DISPLAY_SHOW_CUSTOM alone hides the default title, so only the abs_layout_detail
		// view appears.
		this.getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
	 	this.getActionBar().setCustomView(R.layout.abs_layout_detail);
		
	 	
	 	this.setContentView(R.layout.activity_more_detail);
	 	TextView titleTxtView = (TextView)this.getActionBar().getCustomView().findViewById(R.id.mytextdetail);
        // Requires both extras, because title is dereferenced below. goToActivityDetailMore always
        // passes both.
        String titolo = getIntent().getExtras().getString("title");
		String descrizione = getIntent().getExtras().getString("description");
		
		ImageView view = (ImageView)this.findViewById(R.id.image_more_detail);
		if(titolo.equals(this.getResources().getString((R.string.title_extra1)))){
			
		}else if(titolo.equals(this.getResources().getString((R.string.title_extra2)))){
		
		}
		 if(titolo.equals(this.getResources().getString((R.string.title_extra3)))){
				
		}
		if(titolo.equals(this.getResources().getString((R.string.title_extra4)))){
		}
		// Both \n and \r are removed, so "Sala\r\nGrande" becomes "SalaGrande" and the title stays
		// on one line.
		titolo = titolo.replace("\n", "").replace("\r", "");
		titleTxtView.setText(titolo);
		
		
		TextView dettaglio = (TextView) this.findViewById(R.id.textDettaglioDetailMore);
		// The description is shown exactly as received, with no trimming.
		dettaglio.setText(descrizione);
		
	}
	
	@Override
	public void onClickReturnHome(View V)
	{
		// finish() returns to whichever screen started this one instead of launching MainActivity.
		this.finish();
	}

	@Override
	public void btnHomeClick(View view) {
		this.goToActivityHome();
		
	}

	@Override
	public void btnMapClick(View view) {
		this.goToActivityMap();
		
	}

	@Override
	public void btnMoreClick(View view) {
		this.goToActivityMore();
		
	}

	@Override
	public void goToActivityDetailGallery(int position, int flag) {
		// position and flag are forwarded unchanged as extras for the gallery detail.
		Intent i = new Intent(this, DetailGalleryActivity.class);
		i.putExtra("position", position);
		i.putExtra("flag",flag);
		startActivity(i);
		
	}


	@Override
	public void goToActivityDetailMap(int idItem) {
		Intent i = new Intent(this, DetailMapActivity.class);
		i.putExtra("idItem", idItem);
		startActivity(i);
		
	}

	@Override
	public void goToActivityDetailMore(String title, String desc) {
		Intent i = new Intent(this, DetailMoreActivity.class);
		i.putExtra("title", title);
		i.putExtra("description", desc);
		startActivity(i);
		
		
	}

	@Override
	public void goToActivityDetailVideoMore(String title, String desc) {
		Intent i = new Intent(this, DetailMoreVideoActivity.class);
		i.putExtra("title", title);
		i.putExtra("description", desc);
		startActivity(i);
		
	}

	@Override
	public void goToActivityHome() {
		Intent i = new Intent(this, MainActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(i);
		
	}

    @Override
    public void goToActivityItemMostra(int idItemMostra)
    {
        Intent i = new Intent(this, DetailCodeActivity.class);
        i.putExtra("idItemMostra", idItemMostra);
        startActivity(i);
    }

    @Override
	public void goToActivityMap() {
		Intent i = new Intent(this, MapActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(i);
		
	}

	@Override
	public void goToActivityMore() {
		Intent i = new Intent(this, MoreActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(i);
		
	}

	@Override
	public void goToActivityResources(String idPadre, String idItem) {
		Intent i = new Intent(this, RelatedResourcesActivity.class);
		// Combines CLEAR_TOP with REORDER_TO_FRONT, as the code screen does, and passes only the
		// two ids.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		i.putExtra("idPadre",idPadre);
		i.putExtra("idItem", idItem);
		
		startActivity(i);
		
	}

    @Override
    public void goToMapFromDetail(int idItem) {
        Intent i = new Intent(this , MapDetailActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        i.putExtra("idItem",idItem);
        startActivity(i);
    }

}
