/*
 * Decodes an image from a content URI in two passes over one read-only file descriptor from the
 * ContentResolver: bounds first to set sampling, then pixels.
 */
package com.lb.library.image.displayer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.lb.library.CancelController;
import com.lb.library.image.ImageInfo;

import java.io.IOException;

/**
 * 内容Bitmap显示器。
 */
public class ContentBitmapDisplayer extends BitmapDisplayer
{
	@Override
	public Bitmap display(Context context, ImageInfo imageInfo, CancelController controller)
	{
		if (controller.isCanceled())
			return null;

		AssetFileDescriptor assetFDescriptor = null;
		try
		{
			assetFDescriptor = context.getContentResolver().openAssetFileDescriptor(Uri.parse(imageInfo.path), "r");

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFileDescriptor(assetFDescriptor.getFileDescriptor(), null, options);
			setOptions(options, imageInfo);

			// Cancellation is checked again between the passes so the costly pixel decode can be
			// skipped.
			if (controller.isCanceled())
				return null;

			return BitmapFactory.decodeFileDescriptor(assetFDescriptor.getFileDescriptor(), null, options);
		}
		catch (Exception e)
		{
			if (DEBUG)
				e.printStackTrace();
			return null;
		}
		finally
		{
			// The descriptor is closed on every path; a close failure is only printed when DEBUG
			// is set and does not change the result.
			if (assetFDescriptor != null)
			{
				try
				{
					assetFDescriptor.close();
				}
				catch (IOException e)
				{
					if (DEBUG)
						e.printStackTrace();
				}
			}
		}
	}
}
