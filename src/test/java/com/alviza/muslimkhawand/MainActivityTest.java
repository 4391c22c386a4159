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
		Utils.isFirstTime = false;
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

	private void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 250 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	private Intent tap(MainActivity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	private String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private View shown(Activity activity) {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private SharedPreferences location() {
		return app.getSharedPreferences("airbop_client", Context.MODE_PRIVATE);
	}

	@Test
	public void firstLaunchShowsSplashThenWiresButtons() throws Exception {
		MainActivity activity = start(true);
		assertEquals("Muslim Khawand", text(activity.getWindow().getDecorView(), R.id.mainScreenHeader));
		Dialog splash = ShadowDialog.getLatestDialog();
		assertTrue(splash.isShowing());
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(splash.isShowing());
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

		list.performItemClick(health, 0, 0);
		CategoryActivity folder = Robolectric.buildActivity(CategoryActivity.class,
				shadowOf(root).getNextStartedActivity()).setup().get();
		ListView files = (ListView) shown(folder);
		assertEquals(2, files.getAdapter().getCount());
		View ginger = files.getAdapter().getView(1, null, files);
		assertEquals("Ginger", text(ginger, R.id.rowText));
		assertEquals(View.VISIBLE, ginger.findViewById(R.id.rowNewTag).getVisibility());

		files.performItemClick(ginger, 1, 0);
		assertNotNull(((ImageView) shown(folder)).getDrawable());
		folder.onBackPressed();
		assertSame(files, shown(folder));
		assertFalse(folder.isFinishing());
	}
}
