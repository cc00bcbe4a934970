package it.evvitro.miratourcomune.util;

import android.location.Location;
import android.location.LocationListener;

import it.evvitro.miratourcomune.common.CustomLog;

/**
 * Listener registrato presso il LocationManager; le activity leggono poi l'ultima posizione nota.
 */
public class MyLocationListener implements LocationListener {

	@Override
	public void onLocationChanged(Location location) {
		CustomLog.d("MyLocationListener", location.getLatitude() + "," + location.getLongitude());
	}
}
