/*
 * Decodes an image file by path, first reading bounds to compute sampling and then the pixels;
 * returns null on cancel or error.
 */
package com.lb.library.image.displayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lb.library.CancelController;
import com.lb.library.FileUtil;
import com.lb.library.image.ImageInfo;

/**
 * 图片文件Bitmap显示器。
 */
public class FileImageBitmapDisplayer extends BitmapDisplayer
{
	@Override
	public Bitmap display(Context context, ImageInfo imageInfo, CancelController controller)
	{
		if (controller.isCanceled())
			return null;

		// The file's EXIF orientation is recorded on imageInfo before sizing, and only when
		// enabled, so the rotation stored in the file is available to later steps.
		if (imageInfo.isExifEnabled)
			imageInfo.exifDegrees = FileUtil.getExifOrientation(imageInfo.path);
		try
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imageInfo.path, options);
			setOptions(options, imageInfo);
			options.inJustDecodeBounds = false;

			if (controller.isCanceled())
				return null;

			return BitmapFactory.decodeFile(imageInfo.path, options);
		}
		catch (Exception e)
		{
			if (DEBUG)
				e.printStackTrace();
			return null;
		}
	}
}
