package com.custom.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class Utils {

	public static final String ENTITY_EXTRA = "entity";

	/** The visible MainActivity; it sets this itself. */
	public static Context context = null;

	/** True until the splash has shown once in this process. */
	public static boolean isFirstTime = true;

	/** Opens the list of the entity's folder; a null entity opens the content's root. */
	public static void showNextList(Activity activity, Entity entity, Class<?> cls) {
		Intent intent = new Intent(activity, cls);
		intent.putExtra(ENTITY_EXTRA, entity);
		activity.startActivity(intent);
	}

	/** Files end in a four-character extension such as ".png"; folders have none. */
	public static boolean isDirectory(String name) {
		// A dot fourth from the end marks a file: "a.png" is a file, while "abc" and "a.jpeg"
		// count as folders.
		return name.length() < 4 || name.charAt(name.length() - 4) != '.';
	}

	/** Decodes the asset image at path; a row icon (fullSize false) is sampled down. */
	public static Drawable getBitmap(String path, boolean fullSize) {
		// Needs Utils.context set; returns null when the file is missing or is not an image.
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 2 halves each side: a 200x100 icon decodes to 100x50.
		options.inSampleSize = fullSize ? 1 : 2;
		InputStream in = null;
		try {
			in = context.getAssets().open(path);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
		} catch (IOException e) {
			Log.e("Utils", "Cannot read " + path);
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
			}
		}
	}
}
