/*
 * Decodes an app resource whose id is held in imageInfo.path as a decimal string, with no sampling
 * or config taken from imageInfo.
 */
package com.lb.library.image.displayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lb.library.CancelController;
import com.lb.library.image.ImageInfo;

/**
 * Drawable图片Bitmap显示器。
 */
public class DrawableBitmapDisplayer extends BitmapDisplayer
{
	@Override
	public Bitmap display(Context context, ImageInfo imageInfo, CancelController controller)
	{
		if (controller.isCanceled())
			return null;

		try
		{
			// A non-numeric path throws NumberFormatException, caught below to return null.
			return BitmapFactory.decodeResource(context.getResources(), Integer.parseInt(imageInfo.path), null);
		}
		catch (Exception e)
		{
			if (DEBUG)
				e.printStackTrace();
			return null;
		}
	}
}
