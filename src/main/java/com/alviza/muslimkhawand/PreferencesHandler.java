/*
 * Static helpers that store and read the device id, push token, app version and AirBop connection
 * state in one private preferences file named com.app_preference. The writers are synchronized on
 * the class and call commit, which writes before returning, so concurrent saves run one at a time.
 * The readers are not synchronized and return fixed defaults for missing keys.
 */
package com.alviza.muslimkhawand;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHandler {

	/**
	 * Removes every key in the file, including the values saved by all the other methods here.
	 */
	public static synchronized void clearPreferences(Context context) {

		String preferencename = "com.app_preference";

		SharedPreferences pref = context.getSharedPreferences(preferencename,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();

		editor.clear();
		editor.commit();
	}

	/**
	 * Each writer opens its own editor and commits one key, leaving the other keys as they were.
	 */
	public static synchronized void saveDeviceInfo(Context context, String did) {

		String preferencename = "com.app_preference";

		SharedPreferences pref = context.getSharedPreferences(preferencename,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();

		editor.putString("deviceId", did);
		editor.commit();
	}

	public static synchronized void saveDeviceToken(Context context,
			String devicetoken) {

		String preferencename = "com.app_preference";

		SharedPreferences pref = context.getSharedPreferences(preferencename,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();

		editor.putString("devicetoken", devicetoken);

		editor.commit();
	}

	public static synchronized void saveAppVersion(Context context, int appver) {

		String preferencename = "com.app_preference";

		SharedPreferences pref = context.getSharedPreferences(preferencename,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();

		editor.putInt("appversion", appver);

		editor.commit();
	}

	public static String getDeviceId(Context context) {

		String preferencename = "com.app_preference";

		SharedPreferences pref = context.getSharedPreferences(preferencename,
				Context.MODE_PRIVATE);
		// Returns "0" until a device id has been saved.
		return pref.getString("deviceId", "0");
	}

	public static String getDeviceToken(Context context) {

		String preferencename = "com.app_preference";

		SharedPreferences pref = context.getSharedPreferences(preferencename,
				Context.MODE_PRIVATE);
		// Returns an empty string when no token has been saved.
		return pref.getString("devicetoken", "");

	}

	public static int getAppVersion(Context context) {

		String preferencename = "com.app_preference";

		SharedPreferences pref = context.getSharedPreferences(preferencename,
				Context.MODE_PRIVATE);
		// Returns 0 until a version has been saved.
		return pref.getInt("appversion", 0);

	}

	public static synchronized void saveAirBopServerIsConnected(
			Context context, boolean isConnected) {

		String preferencename = "com.app_preference";

		SharedPreferences pref = context.getSharedPreferences(preferencename,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();

		editor.putBoolean("airbopserverconnected", isConnected);

		editor.commit();
	}

	public static boolean getAirBopServerIsConnected(Context context) {

		String preferencename = "com.app_preference";

		SharedPreferences pref = context.getSharedPreferences(preferencename,
				Context.MODE_PRIVATE);
		// Defaults to false, so a fresh install or a cleared file reads as not connected.
		return pref.getBoolean("airbopserverconnected", false);

	}

}
