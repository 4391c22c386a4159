/*
 * Builds a device's registration record and sends it to the AirBop server as a UTF-8 form POST,
 * then records success in PreferencesHandler. The record holds the GCM id, the locale's country
 * and language, and an optional saved location. fillDefaults makes the record, loadDataFromPrefs
 * may add the location, and register or unregister sends it. post turns any non-200 answer or I/O
 * error into false, so a failed call leaves the connected flag as it was. The base address is read
 * again on every post.
 */
package com.alviza.muslimkhawand.airbop;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alviza.muslimkhawand.PreferencesHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * One device's registration request to the AirBop push server, and the calls that send it.
 */
public class AirBopServerUtilities {

	private static final String TAG = "AirBopServerUtilities";

	/** The app's key on the AirBop server. */
	public static final String AIRBOP_APP_KEY = "YOUR_AIRBOP_APP_KEY";

	/** The server's base address; the system property airbop.url points it elsewhere. */
	public static final String AIRBOP_URL = "https://www.airbop.com/api/v1/";

	private static final String PREFS_NAME = "airbop_client";
	private static final String PREF_LATITUDE = "latitude";
	private static final String PREF_LONGITUDE = "longitude";

	public String mRegId = null;
	public String mCountry = null;
	public String mLanguage = null;
	public Float mLatitude = null;
	public Float mLongitude = null;

	/**
	 * Country and language come from the default locale at call time; the location stays null, so
	 * register leaves out lat and long unless loadDataFromPrefs fills them.
	 */
	public static AirBopServerUtilities fillDefaults(String regId) {
		AirBopServerUtilities data = new AirBopServerUtilities();
		data.mRegId = regId;
		data.mCountry = Locale.getDefault().getCountry();
		data.mLanguage = Locale.getDefault().getLanguage();
		return data;
	}

	/** Adds the location saved in the app's AirBop preferences, if any. */
	public void loadDataFromPrefs(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Both keys must be present; with only one saved, the record keeps no location, and the 0
		// defaults are never used.
		if (prefs.contains(PREF_LATITUDE) && prefs.contains(PREF_LONGITUDE)) {
			mLatitude = prefs.getFloat(PREF_LATITUDE, 0);
			mLongitude = prefs.getFloat(PREF_LONGITUDE, 0);
		}
	}

	/**
	 * commit writes synchronously, so a later loadDataFromPrefs in this process finds no location.
	 */
	public static void clearLocationPrefs(Context context) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
				.remove(PREF_LATITUDE).remove(PREF_LONGITUDE).commit();
	}

	public static void register(Context context, AirBopServerUtilities data) {
		StringBuilder body = new StringBuilder();
		append(body, "reg", data.mRegId);
		append(body, "country", data.mCountry);
		append(body, "lang", data.mLanguage);
		// Lat and long are sent together or not at all; Float.toString turns 24.86f into 24.86.
		if (data.mLatitude != null && data.mLongitude != null) {
			append(body, "lat", data.mLatitude.toString());
			append(body, "long", data.mLongitude.toString());
		}
		if (post("register", body.toString())) {
			PreferencesHandler.saveAirBopServerIsConnected(context, true);
		}
	}

	public static void unregister(Context context, String regId) {
		StringBuilder body = new StringBuilder();
		append(body, "reg", regId);
		if (post("unregister", body.toString())) {
			PreferencesHandler.saveAirBopServerIsConnected(context, false);
		}
	}

	private static void append(StringBuilder body, String name, String value) {
		// A null field is left out of the form, while an empty string is still sent; for example,
		// reg "x y" and country "PK" give reg=x+y&country=PK.
		if (value == null) {
			return;
		}
		try {
			body.append(body.length() == 0 ? "" : "&").append(name).append('=')
					.append(URLEncoder.encode(value, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// Every Java runtime must support UTF-8, so this branch is not expected to run.
			throw new RuntimeException(e);
		}
	}

	/** POSTs the form to the server's address for the call; true when it answers 200. */
	private static boolean post(String call, String body) {
		HttpURLConnection conn = null;
		try {
			URL url = new URL(System.getProperty("airbop.url", AIRBOP_URL) + call);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			conn.setRequestProperty("x-app-key", AIRBOP_APP_KEY);
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// getResponseCode waits for the server's answer, so post blocks the calling thread
			// until the answer arrives or the connection fails.
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, call + " failed: HTTP " + status);
			}
			return status == HttpURLConnection.HTTP_OK;
		} catch (IOException e) {
			Log.e(TAG, call + " failed: " + e.getMessage());
			return false;
		} finally {
			// This runs on every path, including a failed connect or write, and releases the
			// connection.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
