/*
 * Sends messages to android.util.Log at five levels (v, d, i, w, e), but only while
 * Constants.log_enabled is true. Otherwise each call does nothing.
 */
package it.evvitro.miratourcomune.common;

import android.util.Log;

import it.evvitro.miratourcomune.util.Constants;

public final class CustomLog {
	
	public static void v(String tag, String msg){
		// The tag and message go to Log unchanged. The flag is the only condition checked.
		if (Constants.log_enabled){
			Log.v(tag,msg);
		}
	}
	
	public static void d(String tag, String msg){
		if (Constants.log_enabled){
			Log.d(tag, msg);
		}
	}
	
	public static void i(String tag, String msg){
		if (Constants.log_enabled){
			Log.i(tag, msg);
		}
	}
	
	public static void w(String tag, String msg){
		if (Constants.log_enabled){
			Log.w(tag, msg);
		}
	}
	
	public static void e(String tag, String msg){
		if (Constants.log_enabled){
			Log.e(tag, msg);
		}
	}
}
