/*
 * Base for banner and rectangle ad agents, which place their view into a parent layout and can
 * size it with the screen-width and dp helpers.
 */
package com.prisario.adv.base.agent;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseBannerAdAgent implements IAdAgent {
    public static final int SIZE_BANNER = 0;
    public static final int SIZE_RECT = 1;

    public BaseBannerAdAgent(Context context) {
    }

    public abstract void attachToParent(ViewGroup parent);

    public abstract View getAdView();

    protected int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Converts density-independent pixels to pixels for the current display and truncates the
     * fraction; e.g. 50 dp at density 2.0 gives 100.
     */
    protected int dp2px(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }
}
