/*
 * Base for image decoders: subclasses implement display, and those that subsample read the bounds
 * first, then call setOptions, which turns the ImageInfo target size into decode options through
 * computeSampleSize.
 */
package com.lb.library.image.displayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lb.library.CancelController;
import com.lb.library.image.ImageInfo;

/**
 * Bitmap显示器。
 */
public abstract class BitmapDisplayer
{
	public static boolean DEBUG = true;

	/**
	 * 根据ImageInfo中的设置，计算出Options的Sample。
	 */
	public int computeSampleSize(BitmapFactory.Options options, ImageInfo imageInfo)
	{
		// A width or height of -1 means no target, so the sample is 1. Example: 4000x3000 to
		// 800x600 gives 5 and 5, so 5; rotated 90 degrees the sides swap, 3000/800=3 and
		// 4000/600=6, so 6; a larger target gives 0, clamped to 1.
		if (imageInfo.width != -1 && imageInfo.height != -1)
		{
			int opVal1;
			int opVal2;
			if ((imageInfo.getRotateDegrees() % 180) == 0)
			{
				opVal1 = options.outWidth;
				opVal2 = options.outHeight;
			}
			else
			{
				opVal1 = options.outHeight;
				opVal2 = options.outWidth;
			}
			int scaleWidth = opVal1 / imageInfo.width;
			int scaleHeight = opVal2 / imageInfo.height;

			int scale = Math.max(scaleWidth, scaleHeight);

			if (scale < 1)
				scale = 1;
			return scale;
		}
		else
		{
			return 1;
		}
	}

	/**
	 * 根据Options的原始大小，和ImageInfo中拟设定的大小，缩小指定的倍数。
	 */
	protected void setOptions(BitmapFactory.Options options, ImageInfo imageInfo)
	{
		// Needs outWidth and outHeight from a bounds-only decode; bounds mode is then turned off
		// so the next decode yields pixels.
		options.inSampleSize = computeSampleSize(options, imageInfo);
		options.inJustDecodeBounds = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inDither = false;
		options.inPreferredConfig = imageInfo.config;
		options.inMutable = false;
	}

	/**
	 * 显示Bitmap。
	 */
	public abstract Bitmap display(Context context, ImageInfo imageInfo, CancelController controller);
}
