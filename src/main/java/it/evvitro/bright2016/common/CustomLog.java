/*
 * Each method forwards to the matching android.util.Log level only when Constants.log_enabled is
 * true; otherwise the message is dropped.
 */
package it.evvitro.bright2016.common;

import android.util.Log;

import it.evvitro.bright2016.util.Constants;

public final class CustomLog {
	
	public static void v(String tag,String mensaje) {
		if (Constants.log_enabled) {
			Log.v(tag,mensaje);
		}	
	}
	public static void d(String tag,String mensaje) {
		if (Constants.log_enabled) {
			Log.d(tag,mensaje);
		}
	}
	public static void i(String tag,String mensaje) {
		if (Constants.log_enabled) {
			Log.i(tag,mensaje);
		}
	}
	public static void w(String tag,String mensaje) {
		if (Constants.log_enabled) {
			Log.w(tag,mensaje);
		}
	}
	public static void e(String tag,String mensaje) {
		if (Constants.log_enabled) {
			Log.e(tag,mensaje);
		}
	}
	
	

}
