/*
 * Shows the credits screen with the action bar hidden, then reads the installed app's version name
 * from the package manager and writes it into the version label.
 */
package it.evvitro.bright2016;

import android.app.ActionBar;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Classe Activity per la gestione della schermata dei crediti.
 */

public class CreditsActivty extends Activity{ 


	//******************************************************************
	//Metodi.
	//******************************************************************

	/**
	* Lifecycle.
	*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//Richiamiamo la oncreate della superclasse.
		super.onCreate(savedInstanceState);			
		//Mostriamo il layout.
		setContentView(R.layout.activity_credits_activty);
		// Setting DISPLAY_SHOW_CUSTOM alone clears the title and home display options before the
		// bar is hidden.
		this.getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		this.getActionBar().hide();
		
		try {
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			TextView textViewVersion = (TextView) findViewById(R.id.labelVersione);
			textViewVersion.setText(versionName);
			
			
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the label keeps its layout text and the error is only
			// printed.
			e.printStackTrace();
		}
		
	}

}
