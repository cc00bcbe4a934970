/*
 * Lets the user choose a search radius in kilometres with a slider and saves it as the string
 * preference "radius". The current value lives in the inherited field progressChanged, which the
 * slider listener updates and which onResume and onClickReturnHome save. Any value of 1000 or more
 * is shown as ALL. When the user goes home, the new radius is compared with the stored one, and
 * MapActivity.bolOnCreate is set when they differ.
 */
package it.evvitro.bright2016;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

public class FilterActivity extends it.evvitro.miratourcomune.FilterActivity {
    SeekBar sliderRadius;
    protected RadioButton radioButtonDist;
    TextView txtRadius;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

       sliderRadius=(SeekBar)findViewById(R.id.sliderRadius);
       // Positions 0 to 1000 give a radius of progress+1 km, so positions 999 and 1000 reach the
       // 1000 threshold that counts as unlimited.
       sliderRadius.setMax(1000);
          sliderRadius.setProgress(progressChanged-1);
        txtRadius=(TextView)findViewById(R.id.txtRadius);
        if (progressChanged>=1000){
            txtRadius.setText("ALL");
        } else
            txtRadius.setText(progressChanged+" km");


        sliderRadius.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


                // Example: position 24 gives 25 km, and position 999 gives 1000, which becomes
                // 50000 below.
                progressChanged = progress+1;
                // the top of the slider stands for an unlimited radius
                if (progressChanged>=1000){
                    progressChanged=50000;
                    txtRadius.setText("ALL");
                } else
                    txtRadius.setText(progressChanged+" km");
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Saving on resume makes the stored value the baseline that onClickReturnHome compares
        // against.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("radius", ""+progressChanged).commit();

        // The slider stands at progressChanged-1, so this fires no change when it is left alone.
        sliderRadius.setProgress(progressChanged-1);
        TextView txtRadius=(TextView)findViewById(R.id.txtRadius);
        if (progressChanged>=1000){
            txtRadius.setText("ALL");
        } else
            txtRadius.setText(progressChanged+" km");

    }

    public void onClickReturnHome(View view) {
        finish();
        // With no stored value the radius defaults to 40000, and parseInt throws if the stored
        // string is not a number.
        int currentRadius = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("radius", "40000"));
        // The check runs before the save on the next line, since saving first would make the two
        // values always equal.
        if (progressChanged != currentRadius)
           MapActivity.bolOnCreate=true;

        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("radius", ""+progressChanged).commit();

    }

    public void onClickCredits(View view) {
        Intent intent = new Intent(this,  CreditsActivty.class);
        // This flag brings an existing credits screen to the front instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle presses on the action bar items

        return super.onOptionsItemSelected(item);
    }
}
