/*
 * Draws a ring whose stroke sweeps from transparent to opaque white around its centre, sized once
 * for a fixed width and height. The owning view calls isSizeChanged and builds a new instance when
 * its size changes.
 */
package com.lb.library.progress;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;

public class CommenProgressDrawable extends Drawable {
    private Paint mPaint;

    private int height;
    private int width;

    public CommenProgressDrawable(int width, int height, int radius) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        // The radius argument sets the stroke width, not the circle's radius.
        mPaint.setStrokeWidth(radius);

        this.width = width;
        this.height = height;
        // The gradient is centred on the ring, so the stroke fades in as it goes round; spinning
        // the drawable turns that into the loading sweep.
        mPaint.setShader(new SweepGradient(width / 2, height / 2, 0, 0xFFFFFFFF));
    }

    @Override
    public void draw(Canvas canvas) {
        // Subtracting the stroke keeps the ring inside the bounds: 168 by 168 with a 12 px stroke
        // gives centre 84 and radius 78, so the outer edge lands at 84.
        canvas.drawCircle(width / 2, height / 2, (Math.min(width, height) - mPaint.getStrokeWidth()) / 2, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Only the ring is drawn, so the rest of the bounds stays transparent.
        return PixelFormat.TRANSLUCENT;
    }

    public boolean isSizeChanged(int w, int h) {
        return w != width || h != height;
    }
}
