/*
 * Stand-in for Google Maps (a renderer, not rebuilt): the members the app calls. The map view is a
 * plain list, one clickable row per visible marker with its title; a tap on a row opens the
 * marker's info window (from the app's InfoWindowAdapter), a tap on that window calls the
 * app's OnInfoWindowClickListener. No tiles, no drawing.
 */
package com.google.android.gms.maps;

/** Where the camera goes; the plain map view has no camera to move. */
public final class CameraUpdate {

    CameraUpdate() {
    }
}
