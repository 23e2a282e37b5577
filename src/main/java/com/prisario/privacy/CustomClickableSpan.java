package com.prisario.privacy;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link span drawn in the given colour; a click goes to the listener set with setListener.
 */
public class CustomClickableSpan extends ClickableSpan {
    private final int color;
    private View.OnClickListener listener;

    /**
     * The colour is fixed when the span is made; only the click listener can be set later.
     */
    public CustomClickableSpan(int color) {
        this.color = color;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        // With no listener set, a click does nothing.
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The superclass sets the link colour and underline, so the colour must be set after it to
        // win over the link colour.
        super.updateDrawState(ds);
        ds.setColor(color);
    }
}
