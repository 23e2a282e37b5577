/*
 * ImageView that will not draw when its drawable is a BitmapDrawable whose bitmap has been
 * recycled, so freed cached bitmaps do not break drawing.
 */
package com.lb.library.image.cache;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 显示缓存Bitmap的ImageView。
 */
public class CacheImageView extends ImageView
{
	public CacheImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public CacheImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CacheImageView(Context context)
	{
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// Drawing a recycled bitmap throws, so the frame is skipped; null bitmaps and other
		// drawables draw normally.
		if (getDrawable() instanceof BitmapDrawable)
		{
			BitmapDrawable drawable = (BitmapDrawable) getDrawable();
			if (drawable.getBitmap() != null && drawable.getBitmap().isRecycled()) return;
		}

		super.onDraw(canvas);
	}
}
