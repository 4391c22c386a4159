package com.alviza.muslimkhawand.pushnotification;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alviza.muslimkhawand.PreferencesHandler;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Gets this device's GCM registration id and keeps it, with the app version it was issued to, in
 * PreferencesHandler.
 */
public class GcmManager {

	private static final String TAG = "GcmManager";

	/** The Google API project number that sends the pushes. */
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	/**
	 * Shared by every GcmManager; getInstance makes a new one per call, so a listener belongs only
	 * to that instance.
	 */
	private static String registrationId = null;

	public interface GcmListener {
		void onRegistrationComplete(String regId);
	}

	private final Context context;
	private GcmListener listener = null;

	private GcmManager(Context context) {
		this.context = context;
	}

	public static GcmManager getInstance(Context context) {
		return new GcmManager(context);
	}

	public static void setRegistrationId(String regId) {
		registrationId = regId;
	}

	public static String getRegistrationId() {
		return registrationId;
	}

	/** The stored id, or "" when none is stored or it was issued to another app version. */
	public static String getRegistrationId(Context context) {
		String regId = PreferencesHandler.getDeviceToken(context);
		// A version mismatch drops the id, so an updated app asks GCM for a fresh one.
		if (regId.isEmpty() || PreferencesHandler.getAppVersion(context) != getAppVersion(context)) {
			return "";
		}
		return regId;
	}

	private static int getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// The app's own package is installed, so this is not expected to happen.
			throw new RuntimeException(e);
		}
	}

	public void setOnGcmListener(GcmListener listener) {
		this.listener = listener;
	}

	/** Asks GCM for an id off the main thread, then stores it and tells the listener on it. */
	public void register() {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				try {
					// Blocks on the network, hence the worker thread; on IOException the listener
					// is never called.
					final String regId = GoogleCloudMessaging.getInstance(context).register(SENDER_ID);
					mainHandler.post(new Runnable() {
						public void run() {
							// Token and version are saved together so getRegistrationId(Context)
							// accepts this id later.
							PreferencesHandler.saveDeviceToken(context, regId);
							PreferencesHandler.saveAppVersion(context, getAppVersion(context));
							setRegistrationId(regId);
							if (listener != null) {
								listener.onRegistrationComplete(regId);
							}
						}
					});
				} catch (IOException e) {
					Log.e(TAG, "GCM registration failed: " + e.getMessage());
				}
			}
		}).start();
	}
}
