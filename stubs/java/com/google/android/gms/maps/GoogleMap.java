/*
 * Stand-in for Google Maps (a renderer, not rebuilt): the members the app calls. The map view is a
 * plain list, one clickable row per visible marker with its title; a tap on a row opens the
 * marker's info window (from the app's InfoWindowAdapter), a tap on that window calls the
 * app's OnInfoWindowClickListener. No tiles, no drawing.
 */
package com.google.android.gms.maps;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final LinearLayout rows;
    private final List<Marker> markers = new ArrayList<Marker>();
    private Marker infoWindowMarker;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener onMarkerClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;

    GoogleMap(LinearLayout rows) {
        this.rows = rows;
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        refresh();
        return marker;
    }

    public final void clear() {
        markers.clear();
        show(null);
    }

    public final void setMyLocationEnabled(boolean enabled) {
    }

    public final void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public final void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public final void animateCamera(CameraUpdate update) {
    }

    /** Redraws the rows, keeping the open info window. */
    public void refresh() {
        show(infoWindowMarker);
    }

    /** Redraws the rows, with the info window of the given marker (or none) after them. */
    public void show(final Marker infoWindow) {
        infoWindowMarker = infoWindow;
        rows.removeAllViews();
        for (final Marker marker : markers) {
            if (marker.isVisible()) {
                TextView row = new TextView(rows.getContext());
                row.setText(marker.getTitle());
                row.setPadding(16, 16, 16, 16);
                row.setOnClickListener(v -> {
                    if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(marker)) {
                        marker.showInfoWindow();
                    }
                });
                rows.addView(row);
            }
        }
        if (infoWindow != null && markers.contains(infoWindow) && infoWindow.isVisible()) {
            View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(infoWindow);
            if (window == null && infoWindowAdapter != null) {
                window = infoWindowAdapter.getInfoContents(infoWindow);
            }
            if (window == null) {
                TextView title = new TextView(rows.getContext());
                title.setText(infoWindow.getTitle());
                window = title;
            }
            window.setOnClickListener(v -> {
                if (onInfoWindowClickListener != null) {
                    onInfoWindowClickListener.onInfoWindowClick(infoWindow);
                }
            });
            rows.addView(window);
        }
    }
}
