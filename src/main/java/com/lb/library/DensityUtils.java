/*
 * Both methods scale the value by this context's display metrics through TypedValue and cut the
 * float result toward zero; for example, 10 dp at density 1.5 gives 15.0 and so 15.
 */
package com.lb.library;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts dp and sp to pixels for the context's screen.
 */
public class DensityUtils {
    public static int dp2px(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int sp2px(Context context, int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
