package com.lb.library;

import android.content.Context;

/**
 * Screen sizes for laying out dialogs.
 */
public class ScreenUtils {
    /**
     * The given share of the screen width, in pixels.
     */
    public static int getScaleWidthOfScreen(Context context, float scale) {
        // Fractions are dropped: 1080 px wide at scale 0.5 gives 540.
        return (int) (context.getResources().getDisplayMetrics().widthPixels * scale);
    }
}
