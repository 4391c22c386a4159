/*
 * Boots MainActivity under Robolectric with native graphics and sends the app's AirBop calls to a
 * local AirBopServer through the airbop.url property. It then lets the app run for about five
 * seconds, dumps every visible text and renders the whole window into a PNG.
 */
package com.alviza.muslimkhawand;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbop.stub.AirBopServer;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app: MainActivity in Robolectric, with the AirBop stand-in on loopback. Run it with
 * mvn -q test -Dtest=Launch; it prints the screen's texts and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		AirBopServer server = new AirBopServer();
		// This must be set before the app's first registration POST, because post reads the
		// property on each request.
		System.setProperty("airbop.url", server.url());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The loop runs for five seconds in 100 ms steps. idleFor runs the main-looper tasks that
		// fall due, such as the splash timer and posted GCM callbacks. sleep gives background
		// threads real time to reach the server.
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		View screen = activity.getWindow().getDecorView();
		printTexts(screen);
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Saved target/screen.png");
		server.stop();
	}

	/**
	 * The walk is depth-first, and isShown checks every ancestor, so texts under hidden or gone
	 * parents are skipped.
	 */
	private static void printTexts(View view) {
		if (view instanceof TextView && view.isShown()) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
