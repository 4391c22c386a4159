/*
 * Turns each main-page choice into an action on Utils.context: it shows the content list on
 * MainActivity, or it builds an Intent that shares the app, opens its store page, starts a mail or
 * searches the developer's apps. No method keeps state, and each one reads Utils.context when it
 * is called, so that field must be set before any call.
 */
package com.alviza.muslimkhawand;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.custom.api.Utils;

/**
 * The main page's actions. Each public no-argument method is named by a main-page key, and acts on
 * the visible MainActivity in Utils.context.
 */
public class Controller {

	/**
	 * Each prefix gets the package name or the developer_name string added at call time, so the
	 * shared, rated and searched targets follow the build.
	 */
	private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=";
	private static final String MARKET_DETAILS = "market://details?id=";
	private static final String MARKET_SEARCH = "market://search?q=pub:";

	/**
	 * The cast throws ClassCastException if Utils.context holds any other kind of Activity.
	 */
	public void urdu_totky() {
		((MainActivity) Utils.context).showFirstList();
	}

	public void send_to_frnd() {
		Context context = Utils.context;
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
		// The shared text is the app name, a space, then the store link that ends in this
		// package's name.
		intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name) + " "
				+ STORE_LINK + context.getPackageName());
		context.startActivity(Intent.createChooser(intent,
				context.getString(R.string.send_to_frnd_val)));
	}

	public void rate_app() {
		view(Uri.parse(MARKET_DETAILS + Utils.context.getPackageName()));
	}

	public void send_feedback() {
		Context context = Utils.context;
		// A bare mailto: leaves the recipient for the user to fill in; only the subject is preset.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
		context.startActivity(intent);
	}

	public void our_work() {
		view(Uri.parse(MARKET_SEARCH + Utils.context.getString(R.string.developer_name)));
	}

	private void view(Uri uri) {
		Utils.context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
}
