/*
 * A base dialog that registers each instance in a static map, keyed by a tag taken from its
 * params. Its constructor builds the content through the subclass hook onCreateView, wraps it in a
 * view that reports configuration changes, and sizes the window from the params. The dialog is its
 * own dismiss listener: it removes its tag from the map, then forwards the event to the params'
 * listener. Static helpers look up cached dialogs by tag, by activity prefix or all at once, and
 * dismiss them.
 */
package com.lb.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.lb.library.L;
import com.lb.library.ScreenUtils;
import com.lb.library.dialog.CommenDialogContentView.OnConfigurationChangeListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class CommenBaseDialog extends Dialog implements OnDismissListener, OnConfigurationChangeListener
{
    /**
     * Maps each params tag to its live dialog. Entries are added in the constructor and removed in
     * onDismiss.
     */
    protected final static Map<String, CommenBaseDialog> DIALOG_CACHE = new HashMap<String, CommenBaseDialog>();
    private CommenBaseParams mParams;
    private String tag;
    private OnDismissListener mOnDismissListener;

    /**
     * Called from inside this constructor, so a subclass's own instance fields are not yet
     * initialised when it runs.
     */
    protected abstract View onCreateView(Context activity, CommenBaseParams params);

    public CommenBaseDialog(Context activity, CommenBaseParams params)
    {
        super(activity);
        mParams = params;
        // getTag caches the string in the params, so the cache key on the next line is the same
        // value as this field.
        tag = mParams.getTag(activity);
        L.i("CommenBaseDialog", "create:" + tag);
        DIALOG_CACHE.put(mParams.getTag(activity), this);
        // requestFeature must come before setContentView; Android rejects it once content has been
        // set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        CommenDialogContentView v = new CommenDialogContentView(activity);
        // Lets a rotation or other configuration change re-run setWindowParams with the new screen
        // width.
        v.setOnConfigurationChangeListener(this);
        v.addView(onCreateView(activity, mParams));
        setContentView(v);
        setWindowParams();
        setCancelable(mParams.cancelable);
        setCanceledOnTouchOutside(mParams.canceledOnTouchOutside);

        // The dialog listens to its own dismissal to clear the cache, then forwards it to the
        // params' listener.
        mOnDismissListener = mParams.mOnDismissListener;
        setOnDismissListener(this);
    }

    protected void setWindowParams()
    {
        if (getWindow() != null && mParams != null)
        {
            LayoutParams p = getWindow().getAttributes();
            if (p == null)
            {
                return;
            }
            // The width is the smaller of the 0.9-scaled screen width and params.width. For
            // example, with a scaled width of 972 and params.width of 1200, the window is 972
            // wide.
            p.width = Math.min(ScreenUtils.getScaleWidthOfScreen(getContext(), 0.9f), mParams.width);
            p.height = mParams.height;
            p.gravity = Gravity.CENTER;
            p.flags |= LayoutParams.FLAG_DIM_BEHIND;
            p.dimAmount = mParams.dimAmount;
            getWindow().setAttributes(p);
            // A null background falls back to a transparent one.
            getWindow().setBackgroundDrawable(mParams.background == null ? new ColorDrawable(Color.TRANSPARENT) : mParams.background);
        }
    }

    @Override
    public void dismiss()
    {
        try
        {
            // Any exception from the platform dismiss is printed and not rethrown.
            super.dismiss();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        if (mParams != null)
        {
            // A key-up listener that returns true consumes the event; otherwise the default Dialog
            // handling runs.
            if ((mParams.mOnKeyUpListener != null) && (mParams.mOnKeyUpListener.onKey(this, keyCode, event)))
            {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // Recomputes the width cap against the screen size after the change.
        setWindowParams();
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        L.i("CommenBaseDialog", "onDismiss:" + tag);
        // Removing the entry lets the same params build a fresh dialog the next time one is shown.
        DIALOG_CACHE.remove(tag);
        if (mOnDismissListener != null)
        {
            mOnDismissListener.onDismiss(dialog);
        }

    }

    /**
     * Layout and behaviour settings shared by every dialog built on this base; subclasses extend
     * it with their own fields.
     */
    public static class CommenBaseParams
    {
        public boolean buttonAllCap;
        public boolean cancelable;
        public boolean canceledOnTouchOutside;
        public boolean titleBold;
        public int height;
        public int paddingLeft;
        public int paddingRight;
        public int paddingTop;
        public int paddingBottom;
        public float dimAmount;
        public Drawable background;
        public DialogInterface.OnKeyListener mOnKeyUpListener;
        public DialogInterface.OnDismissListener mOnDismissListener;
        public int width;

        protected String tag;

        public String getTag(Context c)
        {
            if (tag == null)
            {
                // The tag is the context's string followed by the params' string, so it starts
                // with the activity's string, which dismissDialogInActivity relies on. It is
                // computed once, so reusing these params with another context keeps the first tag.
                tag = c.toString() + this.toString();
            }
            return tag;
        }
    }

    public static void dismissDialogWithParams(Activity c, CommenBaseParams p)
    {
        L.i("CommenBaseDialog", "dismissDialogWithParams:" + p.getTag(c));
        dismissDialogWithTag(p.getTag(c));
    }

    public static void dismissDialogWithTag(String tag)
    {
        // Skips the lookup when no dialog is registered.
        if (DIALOG_CACHE.isEmpty())
        {
            return;
        }
        CommenBaseDialog d = DIALOG_CACHE.get(tag);
        if (d != null)
        {
            d.dismiss();
        }
    }

    public static void dismissDialogInActivity(Activity c)
    {
        if (DIALOG_CACHE.isEmpty())
        {
            return;
        }
        // Matches every cached dialog whose tag was built from this activity, as getTag puts the
        // activity's string first.
        String tag = c.toString();
        Set<String> set = DIALOG_CACHE.keySet();
        for (String key : set)
        {
            if (key.startsWith(tag))
            {
                CommenBaseDialog d = DIALOG_CACHE.get(key);
                if (d != null)
                {
                    d.dismiss();
                }
            }
        }
    }

    public static void dismissAll()
    {
        if (DIALOG_CACHE.isEmpty())
        {
            return;
        }
        Set<String> set = DIALOG_CACHE.keySet();
        for (String key : set)
        {
            CommenBaseDialog d = DIALOG_CACHE.get(key);
            if (d != null)
            {
                d.dismiss();
            }
        }
    }

}
