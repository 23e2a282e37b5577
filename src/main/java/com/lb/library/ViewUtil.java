/*
 * Builds pressed-state drawables by pairing a view's current background or an ImageView's image
 * with a half-transparent copy of it. Backgrounds are set through whichever View method the
 * running API level offers.
 */
package com.lb.library;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.Drawable.ConstantState;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

public class ViewUtil
{
    public static void setViewBg(View view, Drawable d)
    {
        // View.setBackground exists only from API 16 (JELLY_BEAN), so older devices take the
        // deprecated setBackgroundDrawable path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
        {
            view.setBackgroundDrawable(d);
        }
        else
        {
            view.setBackground(d);
        }
    }

    public static void generateViewBgSelector(View v)
    {
        Drawable src = v.getBackground();
        if (src == null)
            return;
        ConstantState state = src.getConstantState();
        // A drawable without a constant state cannot be copied, so the view is left unchanged.
        if (state != null)
        {
            // mutate() gives the copy its own state, so setAlpha(0x80), which is 128 of 255, does
            // not also fade src.
            Drawable dest = state.newDrawable().mutate();
            dest.setAlpha(0x80);
            Drawable d = ViewState.createPressedSelector(src, dest);
            setViewBg(v, d);
        }
    }

    public static void generateImageViewSelector(ImageView v)
    {
        Drawable src = v.getDrawable();
        if (src == null)
            return;
        ConstantState state = src.getConstantState();
        if (state != null)
        {
            Drawable dest = state.newDrawable().mutate();
            dest.setAlpha(0x80);
            Drawable d = ViewState.createPressedSelector(src, dest);
            v.setImageDrawable(d);
        }
    }
}
