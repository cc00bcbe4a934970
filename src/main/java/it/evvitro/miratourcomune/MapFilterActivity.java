/*
 * Lets the user pick the map filter mode and stores it under the "filtermap" key in internal
 * storage, where MapActivity reads it on each map rebuild. Mode 0 keeps all markers and mode 1
 * limits them to the reference point's surroundings. The selected row gets a black background and
 * a filled circle, and the other row gets a transparent background and an empty circle.
 */
package it.evvitro.miratourcomune;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TableRow;

import it.evvitro.miratourcomune.util.InternalStorage;

import java.io.IOException;

public class MapFilterActivity extends BaseActivity {

	protected RadioButton radioButton1;
	protected RadioButton radioButton2;
	protected String filtermap = "filtermap";
	protected int flag;
	protected int filt;

	protected TableRow row1;
	protected TableRow row2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.activity_mapfilter);

		radioButton1 = (RadioButton) findViewById(R.id.radioButton1);
		radioButton2 = (RadioButton) findViewById(R.id.radioButton2);

		this.row1 = (TableRow) findViewById(R.id.tableRow2);
		this.row2 = (TableRow) findViewById(R.id.tableRow3);

		// A failed read leaves filt at 0, either set in the catch or kept from the field default,
		// so the first option is shown selected.
		try {
			filt = (Integer) InternalStorage.readObject(this, filtermap);
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
			filt = 0;
		} catch (IOException e) {
			e.printStackTrace();
		}

		// A stored value other than 0 or 1 leaves both buttons in their layout state.
		if (filt == 0) {
			radioButton1.setChecked(true);
			radioButton2.setChecked(false);
			radioButton1.setButtonDrawable(R.drawable.circle);
			radioButton2.setButtonDrawable(R.drawable.circledefault);
			row1.setBackgroundColor(Color.BLACK);
			row2.setBackgroundColor(Color.TRANSPARENT);

		} else if (filt == 1) {

			radioButton1.setChecked(false);
			radioButton2.setChecked(true);
			radioButton1.setButtonDrawable(R.drawable.circledefault);
			radioButton2.setButtonDrawable(R.drawable.circle);
			row1.setBackgroundColor(Color.TRANSPARENT);
			row2.setBackgroundColor(Color.BLACK);

		}
	}

	/**
	 * Writes mode 0 as soon as the row is tapped, with no confirm step; a failed write is only
	 * printed.
	 */
	@SuppressWarnings("unused")
	public void checkRB1(View v) {

		radioButton1.setChecked(true);
		radioButton2.setChecked(false);

		radioButton1.setButtonDrawable(R.drawable.circle);
		radioButton2.setButtonDrawable(R.drawable.circledefault);
		row1.setBackgroundColor(Color.BLACK);
		row2.setBackgroundColor(Color.TRANSPARENT);

		flag = 0;
		try {
			InternalStorage.writeObject(this, filtermap, flag);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same as checkRB1, but for mode 1.
	 */
	@SuppressWarnings("unused")
	public void checkRB2(View v) {

		radioButton1.setChecked(false);
		radioButton2.setChecked(true);

		radioButton1.setButtonDrawable(R.drawable.circledefault);
		radioButton2.setButtonDrawable(R.drawable.circle);
		row1.setBackgroundColor(Color.TRANSPARENT);
		row2.setBackgroundColor(Color.BLACK);

		flag = 1;
		try {
			InternalStorage.writeObject(this, filtermap, flag);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns to the app's map (MapActivity is abstract here). REORDER_TO_FRONT brings an existing
	 * instance in the task forward instead of stacking a new one.
	 */
	public void onClickReturnHome(View view) {
		// The target is looked up by name at runtime.
		Intent i = new Intent().setClassName(this, getPackageName() + ".MapActivity");
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		startActivity(i);
	}

}
