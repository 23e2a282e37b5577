/*
 * Produces an application icon as a Bitmap: a path starting with "/" is read as a package archive
 * file, anything else as an installed package name. An icon that is a BitmapDrawable gives its own
 * bitmap; any other icon is drawn into a new bitmap.
 */
package com.lb.library.image.displayer;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.lb.library.CancelController;
import com.lb.library.image.ImageInfo;

/**
 * 文件或应用Bitmap显示器。
 */
public class FileAppBitmapDisplayer extends BitmapDisplayer
{
	@Override
	public Bitmap display(Context context, ImageInfo imageInfo, CancelController controller)
	{
		if (controller.isCanceled())
			return null;

		PackageManager packageManager = context.getPackageManager();

		try
		{
			Drawable icon = null;
			if (imageInfo.path.startsWith("/"))
			{
				PackageInfo packageInfo = packageManager.getPackageArchiveInfo(imageInfo.path, PackageManager.GET_ACTIVITIES);
				if (packageInfo != null)
				{
					ApplicationInfo appInfo = packageInfo.applicationInfo;
					// An archive that is not installed has no source paths; its icon is read from the
					// archive itself.
					appInfo.sourceDir = imageInfo.path;
					appInfo.publicSourceDir = imageInfo.path;
					icon = packageManager.getApplicationIcon(appInfo);
				}
			}
			else
			{
				// A package name that is not installed makes this throw, and the catch turns that
				// into null.
				icon = packageManager.getApplicationIcon(imageInfo.path);
			}

			if (icon == null)
				return null;

			if (icon instanceof BitmapDrawable)
				return ((BitmapDrawable) icon).getBitmap();
			else
			{
				int width = icon.getIntrinsicWidth();
				int height = icon.getIntrinsicHeight();

				// Drawables without an intrinsic size report a non-positive one, so the target
				// size from imageInfo is used; if that is -1 too, createBitmap throws and null is
				// returned.
				if (width <= 0)
					width = imageInfo.width;
				if (height <= 0)
					height = imageInfo.height;

				if (controller.isCanceled())
					return null;

				Bitmap bitmap = Bitmap.createBitmap(width, height, imageInfo.config);
				Canvas canvas = new Canvas(bitmap);
				icon.setBounds(0, 0, width, height);
				icon.draw(canvas);

				// A cancel after drawing drops the finished bitmap.
				if (controller.isCanceled())
					return null;

				return bitmap;
			}
		}
		catch (Exception e)
		{
			if (DEBUG)
				e.printStackTrace();
			return null;
		}
	}
}
