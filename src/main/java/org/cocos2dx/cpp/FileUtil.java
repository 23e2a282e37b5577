/*
 * Gives the C++ side images as files. drawableToBitmap turns any drawable into a bitmap, and
 * saveImage writes a bitmap to a path as a full-quality PNG, logging any I/O failure and not
 * throwing it.
 */
package org.cocos2dx.cpp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image files for the C++ side: a drawable drawn into a bitmap, and a bitmap saved as a PNG.
 */
public class FileUtil {

	static Bitmap drawableToBitmap(Drawable drawable) {
		// A bitmap drawable's own bitmap is handed back as it is, not drawn into a new one.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// A drawable with no intrinsic size reports -1, so each side is clamped to at least 1;
		// such a drawable becomes a 1×1 bitmap.
		int width = Math.max(1, drawable.getIntrinsicWidth());
		int height = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	static void saveImage(Bitmap bitmap, String path) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			Log.e("FileUtil", "saveImage " + path, e);
		} finally {
			// The stream is still null when opening the path failed, and then there is nothing to
			// close.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Log.e("FileUtil", "saveImage " + path, e);
				}
			}
		}
	}
}
