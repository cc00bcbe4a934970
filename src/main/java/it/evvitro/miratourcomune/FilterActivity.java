/*
 * Lets the user pick one option in each of two three-choice radio groups and keeps each choice as
 * an int in internal storage, under the keys held in filter and filter2. onCreate reads both saved
 * ints and marks the matching button. Each checkRB handler marks its own button, clears its two
 * siblings and writes the new value back at once, so the next onCreate restores the last tap.
 * Selection is shown twice: by setChecked and by swapping the button drawable between circle and
 * circledefault.
 */
package it.evvitro.miratourcomune;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TableRow;

import it.evvitro.miratourcomune.sqlite.MySQLiteHelper;
import it.evvitro.miratourcomune.util.InternalStorage;

import java.io.IOException;

public class FilterActivity extends BaseActivity {
	

	/**
	 * Storage key for the first group (radioButton1 to radioButton3); the saved int is that
	 * button's index, 0 to 2.
	 */
	protected String filter = "filter";
	/**
	 * Storage key for the second group, whose mapping is rotated: radioButton4 saves 1,
	 * radioButton5 saves 2 and radioButton6 saves 0.
	 */
	protected String filter2 = "filter2";

	protected RadioButton radioButton1;
	protected RadioButton radioButton2;
	protected RadioButton radioButton3;
	protected RadioButton radioButton4;
	protected RadioButton radioButton5;
	protected RadioButton radioButton6;
	protected TableRow row1;
	protected TableRow row2;
	protected TableRow row3;
	protected TableRow row4;
	protected TableRow row5;
	protected TableRow row6;
	/**
	 * Static, so other screens can read and set it without an instance; MainActivity.onResume
	 * loads it from the radius preference.
	 */
	public static int progressChanged = 0;
	protected MySQLiteHelper db = new MySQLiteHelper(this);
	
	boolean filterCheck=true;
	/**
	 * filt and filt2 hold the values read for the two groups in onCreate; the second-group
	 * handlers also update filt2 before saving it.
	 */
	protected int filt;
	protected int filt2;
	/**
	 * Value written under the first group's key by checkRB1 to checkRB3.
	 */
	protected int flag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.activity_filter);
		String version="";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		radioButton1 = (RadioButton) findViewById(R.id.radioButton1);
		radioButton2 = (RadioButton) findViewById(R.id.radioButton2);
		radioButton3 = (RadioButton) findViewById(R.id.radioButton3);
		// The second group's fields point at the layout ids radioButton6 to radioButton8, not
		// radioButton4 to radioButton6.
		radioButton4 = (RadioButton) findViewById(R.id.radioButton6);
		radioButton5 = (RadioButton) findViewById(R.id.radioButton7);
		radioButton6 = (RadioButton) findViewById(R.id.radioButton8);
		

		row1 = (TableRow) findViewById(R.id.tableRow2);
		row2 = (TableRow) findViewById(R.id.tableRow3);
		row3 = (TableRow) findViewById(R.id.tableRow4);
		// As with the buttons, the second group's rows come from tableRow6 to tableRow8.
		row4 = (TableRow) findViewById(R.id.tableRow6);
		row5 = (TableRow) findViewById(R.id.tableRow7);
		row6 = (TableRow) findViewById(R.id.tableRow8);

		// If the first read succeeds and the second throws IOException, filt keeps the read value
		// and filt2 stays at its default 0. A ClassNotFoundException from either read resets both
		// to 0.
		try {
			filt=(int) InternalStorage.readObject(FilterActivity.this, filter);
			filt2=(int) InternalStorage.readObject(FilterActivity.this, filter2);
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
			filt=0;
			filt2=0;
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// A value outside 0 to 2 matches no branch, so the group keeps whatever checked state and
		// drawables the layout gives it.
		if(filt==0)
		{
			radioButton1.setChecked(true);
			radioButton2.setChecked(false);
			radioButton3.setChecked(false);
			radioButton1.setButtonDrawable(R.drawable.circle);
			radioButton2.setButtonDrawable(R.drawable.circledefault);
			radioButton3.setButtonDrawable(R.drawable.circledefault);

			// Rows are reset to transparent in every branch, so the chosen row gets no highlight;
			// only the drawable marks it.
			row1.setBackgroundColor(Color.TRANSPARENT);
			row2.setBackgroundColor(Color.TRANSPARENT);
			row3.setBackgroundColor(Color.TRANSPARENT);
			
		}else if(filt==1){
			radioButton1.setChecked(false);
			radioButton2.setChecked(true);
			radioButton3.setChecked(false);
			radioButton1.setButtonDrawable(R.drawable.circledefault);
			radioButton2.setButtonDrawable(R.drawable.circle);
			radioButton3.setButtonDrawable(R.drawable.circledefault);

			row1.setBackgroundColor(Color.TRANSPARENT);
			row2.setBackgroundColor(Color.TRANSPARENT);
			row3.setBackgroundColor(Color.TRANSPARENT);
			
		}else if (filt==2){
			radioButton1.setChecked(false);
			radioButton2.setChecked(false);
			radioButton3.setChecked(true);
			radioButton1.setButtonDrawable(R.drawable.circledefault);
			radioButton2.setButtonDrawable(R.drawable.circledefault);
			radioButton3.setButtonDrawable(R.drawable.circle);

			row1.setBackgroundColor(Color.TRANSPARENT);
			row2.setBackgroundColor(Color.TRANSPARENT);
			row3.setBackgroundColor(Color.TRANSPARENT);
			
		}
		
		// Second group uses the rotated mapping: 0 selects radioButton6, 1 selects radioButton4, 2
		// selects radioButton5. For example, a saved 2 checks radioButton5 and gives it the circle
		// drawable.
		if(filt2==0)
		{
			radioButton4.setChecked(false);
			radioButton5.setChecked(false);
			radioButton6.setChecked(true);
			radioButton4.setButtonDrawable(R.drawable.circledefault);
			radioButton5.setButtonDrawable(R.drawable.circledefault);
			radioButton6.setButtonDrawable(R.drawable.circle);

			row4.setBackgroundColor(Color.TRANSPARENT);
			row5.setBackgroundColor(Color.TRANSPARENT);
			row6.setBackgroundColor(Color.TRANSPARENT);
			
		}else if(filt2==1){
			radioButton4.setChecked(true);
			radioButton5.setChecked(false);
			radioButton6.setChecked(false);
			radioButton4.setButtonDrawable(R.drawable.circle);
			radioButton5.setButtonDrawable(R.drawable.circledefault);
			radioButton6.setButtonDrawable(R.drawable.circledefault);

			row4.setBackgroundColor(Color.TRANSPARENT);
			row5.setBackgroundColor(Color.TRANSPARENT);
			row6.setBackgroundColor(Color.TRANSPARENT);
			
		}else if (filt2==2){
			radioButton4.setChecked(false);
			radioButton5.setChecked(true);
			radioButton6.setChecked(false);
			radioButton4.setButtonDrawable(R.drawable.circledefault);
			radioButton5.setButtonDrawable(R.drawable.circle);
			radioButton6.setButtonDrawable(R.drawable.circledefault);

			row4.setBackgroundColor(Color.TRANSPARENT);
			row5.setBackgroundColor(Color.TRANSPARENT);
			row6.setBackgroundColor(Color.TRANSPARENT);
			
		}
		
	}

	/**
	 * Click handler for the first choice of the first group; the single View parameter is the form
	 * android:onClick needs. The UI is updated before the write, so an IOException leaves the
	 * screen showing 0 while storage keeps the old value, which onCreate will restore next time.
	 */
	public void checkRB1(View v)
	{
			radioButton1.setChecked(true);
			radioButton2.setChecked(false);
			radioButton3.setChecked(false);
			radioButton1.setButtonDrawable(R.drawable.circle);
			radioButton2.setButtonDrawable(R.drawable.circledefault);
			radioButton3.setButtonDrawable(R.drawable.circledefault);

			row1.setBackgroundColor(Color.TRANSPARENT);
			row2.setBackgroundColor(Color.TRANSPARENT);
			row3.setBackgroundColor(Color.TRANSPARENT);
			flag=0;
			
			try {
				  InternalStorage.writeObject(FilterActivity.this, filter, flag);
				} catch (IOException e) {
				    e.printStackTrace();
				}
	}
	
	/**
	 * Same steps as checkRB1, but selects the second button and saves 1 under the filter key.
	 */
	public void checkRB2(View v)
	{
			radioButton1.setChecked(false);
			radioButton2.setChecked(true);
			radioButton3.setChecked(false);
			radioButton1.setButtonDrawable(R.drawable.circledefault);
			radioButton2.setButtonDrawable(R.drawable.circle);
			radioButton3.setButtonDrawable(R.drawable.circledefault);

			row1.setBackgroundColor(Color.TRANSPARENT);
			row2.setBackgroundColor(Color.TRANSPARENT);
			row3.setBackgroundColor(Color.TRANSPARENT);
			flag=1;
			try {
				  InternalStorage.writeObject(FilterActivity.this, filter, flag);
				} catch (IOException e) {
				    e.printStackTrace();
				}
	}

	/**
	 * Selects the third button of the first group and saves 2 under the filter key.
	 */
	public void checkRB3(View v)
	{
		radioButton1.setChecked(false);
		radioButton2.setChecked(false);
		radioButton3.setChecked(true);
		radioButton1.setButtonDrawable(R.drawable.circledefault);
		radioButton2.setButtonDrawable(R.drawable.circledefault);
		radioButton3.setButtonDrawable(R.drawable.circle);
		
		row1.setBackgroundColor(Color.TRANSPARENT);
		row2.setBackgroundColor(Color.TRANSPARENT);
		row3.setBackgroundColor(Color.TRANSPARENT);
		flag=2;
		try {
			  InternalStorage.writeObject(FilterActivity.this, filter, flag);
			} catch (IOException e) {
			    e.printStackTrace();
			}
		
	}
	
	/**
	 * Selects radioButton4 and saves 1 under filter2, matching the filt2==1 branch in onCreate.
	 */
	public void checkRB4(View v)
	{
			radioButton4.setChecked(true);
			radioButton5.setChecked(false);
			radioButton6.setChecked(false);
			radioButton4.setButtonDrawable(R.drawable.circle);
			radioButton5.setButtonDrawable(R.drawable.circledefault);
			radioButton6.setButtonDrawable(R.drawable.circledefault);

			row4.setBackgroundColor(Color.TRANSPARENT);
			row5.setBackgroundColor(Color.TRANSPARENT);
			row6.setBackgroundColor(Color.TRANSPARENT);
			
			filt2=1;
			
			 try {
				 InternalStorage.writeObject(FilterActivity.this, filter2, filt2);
				} catch (IOException e) {
				    e.printStackTrace();
				}
			
	}
	
	/**
	 * Selects radioButton5 and saves 2 under filter2, matching the filt2==2 branch in onCreate.
	 */
	public void checkRB5(View v)
	{
			radioButton4.setChecked(false);
			radioButton5.setChecked(true);
			radioButton6.setChecked(false);
			radioButton4.setButtonDrawable(R.drawable.circledefault);
			radioButton5.setButtonDrawable(R.drawable.circle);
			radioButton6.setButtonDrawable(R.drawable.circledefault);

			row4.setBackgroundColor(Color.TRANSPARENT);
			row5.setBackgroundColor(Color.TRANSPARENT);
			row6.setBackgroundColor(Color.TRANSPARENT);
			
			filt2=2;
			try {

				InternalStorage.writeObject(FilterActivity.this, filter2, filt2);
				} catch (IOException e) {
				    e.printStackTrace();
				}
	}
	
	/**
	 * Selects radioButton6 and saves 0 under filter2; the value written is filt2, not flag.
	 */
	public void checkRB6(View v)
	{
			radioButton4.setChecked(false);
			radioButton5.setChecked(false);
			radioButton6.setChecked(true);
			radioButton4.setButtonDrawable(R.drawable.circledefault);
			radioButton5.setButtonDrawable(R.drawable.circledefault);
			radioButton6.setButtonDrawable(R.drawable.circle);

			row4.setBackgroundColor(Color.TRANSPARENT);
			row5.setBackgroundColor(Color.TRANSPARENT);
			row6.setBackgroundColor(Color.TRANSPARENT);
			
			flag=5;
			filt2=0;

			try {
				  InternalStorage.writeObject(FilterActivity.this, filter2, filt2);
				} catch (IOException e) {
				    e.printStackTrace();
				}
	}
}
