// Stand-in for the Google Mobile Ads SDK (an ad service that is not rebuilt here): ad sizes.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;
    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, AUTO_HEIGHT);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * A smart banner is 32 dp high on screens up to 400 dp high, 50 dp up to 720 dp, and 90 dp
     * above that.
     */
    public int getHeightInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int dp = height;
        if (height == AUTO_HEIGHT) {
            float screenDp = metrics.heightPixels / metrics.density;
            dp = screenDp <= 400 ? 32 : screenDp <= 720 ? 50 : 90;
        }
        return Math.round(dp * metrics.density);
    }

    /**
     * This is package-private here, while in the Mobile Ads SDK it is public.
     */
    int getWidthInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return width == FULL_WIDTH ? metrics.widthPixels : Math.round(width * metrics.density);
    }
}
