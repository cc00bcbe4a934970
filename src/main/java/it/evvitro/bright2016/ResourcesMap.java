/*
 * Shows the base resource map under a header titled from the titolo extra, and opens the map
 * detail of an item when its marker's info window is tapped.
 */
package it.evvitro.bright2016;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class ResourcesMap extends it.evvitro.miratourcomune.ResourcesMap{

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setCustomView(R.layout.abs_layout_detail);

        TextView titleTxtView = (TextView) getActionBar().getCustomView().findViewById(R.id.mytextdetail);

        // A missing titolo gives an empty header; the check below repeats the assignment only for
        // a non-blank value.
        titleTxtView.setText(getIntent().getStringExtra("titolo"));
        getIntent().getStringExtra("titolo");

        String titoloRecuperato = getIntent().getStringExtra("titolo");

        if (titoloRecuperato != null && !titoloRecuperato.trim().equals("")) {
            titleTxtView.setText(getIntent().getStringExtra("titolo"));
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);

        // Set after super.onMapReady, this replaces any info-window listener registered earlier on
        // the same map.
        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                Log.d("TITOLO:", marker.getTitle());
                // The snippet must hold the item id as decimal digits, e.g. "42" gives 42;
                // anything else makes parseInt throw.
                String id = marker.getSnippet();
                Intent i = new Intent(ResourcesMap.this, DetailMapActivity.class);
                i.putExtra("idItem", Integer.parseInt(id));
                startActivity(i);
            }
        });
    }
}
