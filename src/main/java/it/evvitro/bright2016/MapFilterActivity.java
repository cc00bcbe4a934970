/*
 * Restores the saved map filter choice and highlights the matching option in a two-row radio
 * layout. The inherited filt value is read from internal storage under the filtermap key, and
 * MapActivity uses it to hide far markers when it is 1.
 */
package it.evvitro.bright2016;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.TableRow;

import it.evvitro.miratourcomune.util.InternalStorage;

import java.io.IOException;

public class MapFilterActivity extends it.evvitro.miratourcomune.MapFilterActivity{

	 	@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			getActionBar().hide();
			setContentView(R.layout.activity_mapfilter);
			// The views are bound after setContentView, because findViewById needs this layout in
			// place.
			radioButton1 = (RadioButton) findViewById(R.id.radioButton1);
			radioButton2 = (RadioButton) findViewById(R.id.radioButton2);
			row1 = (TableRow) findViewById(R.id.tableRow2);
			row2 = (TableRow) findViewById(R.id.tableRow3);
			// A ClassNotFoundException resets filt to 0, while an IOException leaves filt at its
			// inherited value.
			try {
				filt = (Integer) InternalStorage.readObject(this, filtermap);
			} catch (ClassNotFoundException e1) {				
				e1.printStackTrace();
				filt=0;
			} catch (IOException e) {				
				e.printStackTrace();
			}			
			// Only 0 and 1 are handled: the checked button gets the circle drawable and its row a
			// black background. Any other value leaves the layout as inflated.
			if(filt==0){
				radioButton1.setChecked(true);
				radioButton2.setChecked(false);
				radioButton1.setButtonDrawable(R.drawable.circle);
				radioButton2.setButtonDrawable(R.drawable.circledefault);
				row1.setBackgroundColor(Color.BLACK);
				row2.setBackgroundColor(Color.TRANSPARENT);
			}
			else if(filt==1){
				radioButton1.setChecked(false);
				radioButton2.setChecked(true);
				radioButton1.setButtonDrawable(R.drawable.circledefault);
				radioButton2.setButtonDrawable(R.drawable.circle);
				row1.setBackgroundColor(Color.TRANSPARENT);
				row2.setBackgroundColor(Color.BLACK);
			}

		}

		@Override
	    public boolean onOptionsItemSelected(MenuItem arg0) {			
			return super.onOptionsItemSelected(arg0);
	    }
		

		

}
