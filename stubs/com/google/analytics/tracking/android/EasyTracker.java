/*
 * Stand-in for EasyTracker of the Google Analytics SDK v2, which no package registry serves. It
 * sends nothing: it only logs the activities that start and stop.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class EasyTracker {

	private static final EasyTracker INSTANCE = new EasyTracker();

	private Context context;

	public static EasyTracker getInstance() {
		return INSTANCE;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void activityStart(Activity activity) {
		Log.i("EasyTracker", "start " + activity.getClass().getSimpleName());
	}

	public void activityStop(Activity activity) {
		Log.i("EasyTracker", "stop " + activity.getClass().getSimpleName());
	}
}
