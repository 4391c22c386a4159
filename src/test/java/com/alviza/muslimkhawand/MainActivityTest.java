/*
 * Robolectric tests of the main screen, content browsing, Controller actions and push
 * registration. Each test runs against a fresh local AirBopServer reached through the airbop.url
 * property. setUp resets the static state that tests share, and start builds a MainActivity and
 * drains the main looper. waitFor polls a condition while idling the looper, so background
 * registration threads and their posted callbacks can finish.
 */
package com.alviza.muslimkhawand;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.airbop.stub.AirBopServer;
import com.alviza.muslimkhawand.airbop.AirBopServerUtilities;
import com.alviza.muslimkhawand.pushnotification.GcmManager;
import com.custom.api.MainPageEntry;
import com.custom.api.Utils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private AirBopServer server;
	private Context app;

	@Before
	public void setUp() throws Exception {
		server = new AirBopServer();
		System.setProperty("airbop.url", server.url());
		app = RuntimeEnvironment.getApplication();
		// With false as the default, the splash stays away unless a test calls start(true).
		Utils.isFirstTime = false;
		// GcmManager caches the id in a static field, so without this reset it would leak from one
		// test into the next.
		GcmManager.setRegistrationId(null);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private MainActivity start(boolean firstTime) {
		Utils.isFirstTime = firstTime;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Polls up to 250 times with 20 ms pauses, about five seconds, and idles the main looper each
	 * round so that posted callbacks run. The final assertTrue fails the test if the condition
	 * never held.
	 */
	private void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 250 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	/**
	 * Returns the next Intent the activity started, or null if the click started none.
	 */
	private Intent tap(MainActivity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	private String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Child 0 of the content frame is whatever setContentView last installed, which lets tests see
	 * CategoryActivity switch between its list and the image.
	 */
	private View shown(Activity activity) {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * This is the same preference file that AirBopServerUtilities reads the location from.
	 */
	private SharedPreferences location() {
		return app.getSharedPreferences("airbop_client", Context.MODE_PRIVATE);
	}

	@Test
	public void firstLaunchShowsSplashThenWiresButtons() throws Exception {
		MainActivity activity = start(true);
		assertEquals("Muslim Khawand", text(activity.getWindow().getDecorView(), R.id.mainScreenHeader));
		Dialog splash = ShadowDialog.getLatestDialog();
		assertTrue(splash.isShowing());
		// Back is sent down and then up, and the splash is still showing afterwards, so it ignores
		// Back.
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(splash.isShowing());
		// While the splash shows, the buttons have no listeners; the 4-second idle below runs the
		// splash timer, and the buttons are wired after it.
		assertFalse(activity.findViewById(R.id.button3Layout).hasOnClickListeners());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertFalse(splash.isShowing());
		assertEquals("Rate this App", text(activity.findViewById(R.id.button3Layout), R.id.button3Text));
		assertNotNull(tap(activity, R.id.button3Layout));

		MainActivity later = start(false);
		assertEquals("Our Work", text(later.findViewById(R.id.button5Layout), R.id.button5Text));
		assertNotNull(tap(later, R.id.button5Layout));
	}

	@Test
	public void exitFinishesTheScreen() {
		MainActivity activity = start(false);
		activity.findViewById(R.id.exitLayout).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void browseListsFoldersOpensThemAndShowsImages() {
		MainActivity activity = start(false);
		Intent intent = tap(activity, R.id.button1Layout);
		CategoryActivity root = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
		ListView list = (ListView) shown(root);
		assertEquals(2, list.getAdapter().getCount());
		View health = list.getAdapter().getView(0, null, list);
		View beauty = list.getAdapter().getView(1, null, list);
		assertEquals("Health", text(health, R.id.rowText));
		assertEquals("Beauty", text(beauty, R.id.rowText));
		assertEquals(View.INVISIBLE, health.findViewById(R.id.rowNewTag).getVisibility());
		assertEquals(View.VISIBLE, beauty.findViewById(R.id.rowNewTag).getVisibility());

		// The row View must be passed, because CategoryActivity reads the Entity from the row's
		// tag. A folder row starts another CategoryActivity, and its Intent is then used to build
		// the next level.
		list.performItemClick(health, 0, 0);
		CategoryActivity folder = Robolectric.buildActivity(CategoryActivity.class,
				shadowOf(root).getNextStartedActivity()).setup().get();
		ListView files = (ListView) shown(folder);
		assertEquals(2, files.getAdapter().getCount());
		View ginger = files.getAdapter().getView(1, null, files);
		assertEquals("Ginger", text(ginger, R.id.rowText));
		assertEquals(View.VISIBLE, ginger.findViewById(R.id.rowNewTag).getVisibility());

		// A file row swaps the list for the full-size ImageView, and Back puts back the same
		// ListView instance without finishing the activity.
		files.performItemClick(ginger, 1, 0);
		assertNotNull(((ImageView) shown(folder)).getDrawable());
		folder.onBackPressed();
		assertSame(files, shown(folder));
		assertFalse(folder.isFinishing());
	}

	@Test
	public void sendToFriendSharesTheStoreLink() {
		Intent chooser = tap(start(false), R.id.button2Layout);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.alviza.muslimkhawand"));
	}

	@Test
	public void rateOpensTheAppInTheMarket() {
		Intent intent = tap(start(false), R.id.button3Layout);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.alviza.muslimkhawand", intent.getDataString());
	}

	@Test
	public void feedbackWritesAMail() {
		Intent intent = tap(start(false), R.id.button4Layout);
		assertEquals(Intent.ACTION_SENDTO, intent.getAction());
		assertEquals("mailto:", intent.getDataString());
		assertEquals("Muslim Khawand", intent.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void ourWorkSearchesTheDevelopersApps() {
		Intent intent = tap(start(false), R.id.button5Layout);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://search?q=pub:Alviza", intent.getDataString());
	}

	@Test
	public void mainPageRowCallsTheControllerMethodOfItsKey() {
		MainActivity activity = start(false);
		ArrayList<MainPageEntry> entries = new ArrayList<MainPageEntry>();
		// The key rate_app names the Controller method. The label "New Rate" loses its New marker,
		// which leaves " Rate" with its leading space, and the row shows the new tag.
		entries.add(new MainPageEntry("rate_app", "New Rate"));
		View row = new ScreenRowAdapter(entries, activity).getView(0, null, null);
		assertEquals(" Rate", text(row, R.id.rowText));
		assertEquals(View.VISIBLE, row.findViewById(R.id.rowNewTag).getVisibility());
		row.findViewById(R.id.rowLayout).performClick();
		assertEquals("market://details?id=com.alviza.muslimkhawand",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void firstLaunchRegistersWithGcmThenAirBopSendingLocationOnce() throws Exception {
		// A location saved before launch must reach the server as lat and long and then be
		// cleared, so it is sent only once. The stored version 1 is the test build's versionCode.
		location().edit().putFloat("latitude", 24.86f).putFloat("longitude", 67.01f).commit();
		start(true);
		waitFor(() -> PreferencesHandler.getAirBopServerIsConnected(app));
		String regId = PreferencesHandler.getDeviceToken(app);
		assertEquals(1, PreferencesHandler.getAppVersion(app));
		Map<String, String> device = server.devices.get(regId);
		assertEquals("24.86", device.get("lat"));
		assertEquals("67.01", device.get("long"));
		assertEquals(java.util.Locale.getDefault().getLanguage(), device.get("lang"));
		assertFalse(location().contains("latitude"));
	}

	@Test
	public void storedIdIsKeptForItsVersionAndRenewedOnAnother() throws Exception {
		// A stored id whose stored version matches the current versionCode is reused. After the
		// stored version is set to 0 it no longer matches, so getRegistrationId returns "" and a
		// new id is registered.
		PreferencesHandler.saveDeviceToken(app, "stored-id");
		PreferencesHandler.saveAppVersion(app, 1);
		start(true);
		waitFor(() -> server.devices.containsKey("stored-id"));

		// Once the map is cleared, size() == 1 means the second launch registered exactly one id.
		server.devices.clear();
		GcmManager.setRegistrationId(null);
		PreferencesHandler.saveAppVersion(app, 0);
		start(true);
		waitFor(() -> server.devices.size() == 1);
		assertFalse(server.devices.containsKey("stored-id"));
		assertTrue(server.devices.containsKey(PreferencesHandler.getDeviceToken(app)));
		assertEquals(1, PreferencesHandler.getAppVersion(app));
	}

	@Test
	public void emptyIdIsNeverSent() throws Exception {
		MainActivity activity = start(false);
		location().edit().putFloat("latitude", 1f).putFloat("longitude", 2f).commit();
		// The method is private, so reflection calls it with an empty id. The saved location
		// surviving shows that no registration ran.
		java.lang.reflect.Method call = MainActivity.class.getDeclaredMethod("callAirBopRegistrationService", String.class);
		call.setAccessible(true);
		call.invoke(activity, "");
		assertTrue(location().contains("latitude"));
		// Sent directly, an empty reg gets a 400 from the server, so post returns false and the
		// connected flag stays false.
		AirBopServerUtilities.register(app, AirBopServerUtilities.fillDefaults(""));
		assertFalse(PreferencesHandler.getAirBopServerIsConnected(app));
	}

	@Test
	public void unregisterMakesTheServerForgetTheDevice() throws Exception {
		MainActivity activity = start(false);
		AirBopServerUtilities.register(app, AirBopServerUtilities.fillDefaults("device-1"));
		assertTrue(server.devices.containsKey("device-1"));
		// The task is given device-1 and true. Since the server ends up empty and the flag turns
		// false, the task unregistered device-1 rather than registering "other".
		activity.new AirBopRegisterTask(activity, "device-1",
				AirBopServerUtilities.fillDefaults("other"), true).execute();
		waitFor(() -> !PreferencesHandler.getAirBopServerIsConnected(app));
		assertTrue(server.devices.isEmpty());
	}
}
