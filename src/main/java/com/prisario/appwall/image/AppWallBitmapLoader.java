/*
 * Shows a remote image in an ImageView: the view is tagged with the URL, served from the shared
 * soft-reference cache when possible, and otherwise handed to a download task for that URL,
 * joining one already in flight. Only a task that has not started yet is started here; an image
 * already on disk is decoded through execute(), a download through the task's own pool.
 * preLoadBitmap fills the disk copy without any view.
 */
package com.prisario.appwall.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.prisario.adv.R;
import com.prisario.appwall.util.GiftUtils;
import com.prisario.appwall.util.Utils;

public class AppWallBitmapLoader {

	private static AppWallBitmapCache mBitmapCache = new AppWallBitmapCache();

	public static void loadBitmap(ImageView imageView, String url) {
		// The gift_default_icon drawable is the placeholder and failure image for this overload.
		loadBitmap(imageView, url, imageView.getResources().getDrawable(R.drawable.gift_default_icon));
	}

	public static void loadBitmap(ImageView imageView, String url, Drawable defaultDrawable) {
		// The tag is set first so that a task finishing later for an older URL sees a mismatched
		// tag and leaves this view alone.
		imageView.setTag(url);
		if (url == null) {
			imageView.setImageDrawable(defaultDrawable);
			return;
		}
		// 在内存中寻找图片
		Bitmap bitmap = mBitmapCache.getBitmap(url);
		if (bitmap != null) {
			// 找到直接显示并返回
			imageView.setImageBitmap(bitmap);
			return;
		}
		// 内存中没有，复用正在执行的任务或新建一个AsyncTask来获取图片
		AppWallBitmapTask task = AppWallBitmapTask.get(mBitmapCache, imageView, url, defaultDrawable);
		// 如果此任务取到数据会进回调，显示图片
		if (task.getStatus() == AsyncTask.Status.PENDING) {
			// A joined task has already left PENDING and is not started again; starting an
			// AsyncTask twice throws IllegalStateException.
			if (Utils.exists(GiftUtils.getImagePath(url))) {
				task.execute(new Void[0]);
			} else {
				task.start();
			}
		}
	}

	/**
	 * Returns at once when the file already exists; otherwise a download starts with a null view,
	 * which the task skips when it finishes.
	 */
	public static void preLoadBitmap(String url) {
		if (Utils.exists(GiftUtils.getImagePath(url))) {
			return;
		}
		AppWallBitmapTask task = AppWallBitmapTask.get(mBitmapCache, null, url, null);
		if (task.getStatus() == AsyncTask.Status.PENDING) {
			task.start();
		}
	}

	public static void releaseImageViews(Context context) {
		AppWallBitmapTask.releaseImageViews(context);
	}

}
