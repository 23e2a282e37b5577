/*
 * A FrameLayout that passes configuration changes on to one optional listener. CommenBaseDialog
 * uses it as its content root so the window can be resized when the configuration changes.
 */
package com.lb.library.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.FrameLayout;

public class CommenDialogContentView extends FrameLayout
{
    private OnConfigurationChangeListener mOnConfigurationChangeListener;

    public interface OnConfigurationChangeListener
    {
        void onConfigurationChanged(Configuration newConfig);
    }

    public CommenDialogContentView(Context context)
    {
        super(context);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig)
    {
        // The normal FrameLayout handling runs before the listener is notified.
        super.onConfigurationChanged(newConfig);
        if (mOnConfigurationChangeListener != null)
        {
            mOnConfigurationChangeListener.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Holds a single listener; a new call replaces the old one, and null turns notifications off.
     */
    public void setOnConfigurationChangeListener(OnConfigurationChangeListener listener)
    {
        this.mOnConfigurationChangeListener = listener;
    }


}
