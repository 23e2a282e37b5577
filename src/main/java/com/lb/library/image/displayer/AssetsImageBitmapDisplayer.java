/*
 * Decodes an image from the app's assets in two passes over one stream: bounds only to set the
 * sample options, then the pixels. Returns null when canceled or on any failure.
 */
package com.lb.library.image.displayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lb.library.CancelController;
import com.lb.library.IOUtil;
import com.lb.library.image.ImageInfo;

import java.io.InputStream;

/**
 * 应用Assets图片Bitmap显示器。
 */
public class AssetsImageBitmapDisplayer extends BitmapDisplayer
{
	@Override
	public Bitmap display(Context context, ImageInfo imageInfo, CancelController controller)
	{
		if (controller.isCanceled())
			return null;

		InputStream inputStream = null;
		try
		{
			inputStream = context.getAssets().open(imageInfo.path);

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(inputStream, null, options);
			setOptions(options, imageInfo);

			if (controller.isCanceled())
				return null;

			// The bounds pass has consumed the stream, so it is rewound to its marked position
			// when marks are supported, letting the pixel pass read it again.
			if (inputStream.markSupported())
				inputStream.reset();
			return BitmapFactory.decodeStream(inputStream, null, options);
		}
		catch (Exception e)
		{
			if (DEBUG)
				e.printStackTrace();
			return null;
		}
		finally
		{
			IOUtil.close(inputStream);
		}
	}
}
