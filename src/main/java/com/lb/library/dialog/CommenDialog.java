/*
 * Builds a vertical dialog layout from CommenParams, with an optional title and divider, message,
 * custom view and button row. Each section is added only when its field is non-null, and sections
 * appear top to bottom in that order. Buttons call the matching listener or dismiss the dialog
 * when none is set. showCommenDialog reuses a cached dialog whose params have the same tag, and
 * getDefault supplies a ready set of sizes and colours.
 */
package com.lb.library.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lb.library.DensityUtils;
import com.lb.library.ScreenUtils;
import com.lb.library.ViewState;

public class CommenDialog extends CommenBaseDialog
{

    public CommenDialog(Context activity, CommenParams params)
    {
        super(activity, params);
    }

    @Override
    protected View onCreateView(Context activity, CommenBaseParams params)
    {

        // The cast holds because the only constructor accepts CommenParams.
        final CommenParams p = (CommenParams) params;

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(p.paddingLeft, p.paddingTop, p.paddingRight, p.paddingBottom);

        // The order of these calls sets the vertical order: title, message, custom view, then
        // buttons.
        if (p.title != null)
        {
            setupTitle(activity, p, content);
        }
        if (p.msg != null)
        {
            setupMsg(activity, p, content);
        }

        if (p.customView != null)
        {
            setupCustomView(activity, p, content);
        }
        // A button row appears when at least one of the two labels is set.
        if (p.positiveButtonString != null || p.negativeButtonString != null)
        {
            setupButton(activity, p, content);
        }
        return content;
    }

    private void setupCustomView(Context activity, final CommenParams p, LinearLayout content)
    {
        // The custom view takes the content paddings as its margins on all four sides.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = p.contentVerticalPadding;
        layoutParams.topMargin = p.contentVerticalPadding;
        layoutParams.leftMargin = p.contentHorizontalPadding;
        layoutParams.rightMargin = p.contentHorizontalPadding;

        content.addView(p.customView, layoutParams);
    }

    private void setupButton(Context activity, final CommenParams p, LinearLayout content)
    {
        // A divider 1 raw pixel high separates the content from the buttons; the title divider, by
        // contrast, is 1dp converted to pixels.
        View divider = new View(activity);
        divider.setBackgroundColor(p.buttonDividerColor);
        LinearLayout.LayoutParams devideLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 1);

        content.addView(divider, devideLayoutParams);

        LinearLayout buttonContainer = new LinearLayout(activity);
        buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Zero width with weight 1 makes the buttons share the row equally. The same LayoutParams
        // object is used for both buttons.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;

        // The negative button is added first, so it sits to the left of the positive one.
        if (p.negativeButtonString != null)
        {
            TextView negative = new TextView(activity);
            negative.setTextColor(p.negativeButtonTextColor);
            negative.setTextSize(TypedValue.COMPLEX_UNIT_PX, p.buttonTextSize);
            // toUpperCase() uses the device's default locale.
            negative.setText(p.buttonAllCap ? p.negativeButtonString.toUpperCase() : p.negativeButtonString);
            negative.setSingleLine();
            negative.setBackgroundDrawable(p.negativeButtonBgDrawable);
            negative.setGravity(Gravity.CENTER);
            negative.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // When a listener is set, the dialog is not dismissed automatically; the
                    // listener must call dismiss itself.
                    if (p.mNegativeListener != null)
                    {
                        p.mNegativeListener.onClick(CommenDialog.this, DialogInterface.BUTTON_NEGATIVE);
                    }
                    else
                    {
                        CommenDialog.this.dismiss();
                    }
                }
            });
            buttonContainer.addView(negative, layoutParams);
            // The 1-pixel vertical divider is added only when both buttons exist.
            if (p.positiveButtonString != null)
            {
                View secondDivider = new View(activity);
                secondDivider.setBackgroundColor(p.buttonDividerColor);

                LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(1,
                        LayoutParams.MATCH_PARENT);
                buttonContainer.addView(secondDivider, dividerParams);
            }
        }
        if (p.positiveButtonString != null)
        {
            TextView positive = new TextView(activity);
            positive.setTextColor(p.positiveButtonTextColor);
            positive.setTextSize(TypedValue.COMPLEX_UNIT_PX, p.buttonTextSize);
            positive.setText(p.buttonAllCap ? p.positiveButtonString.toUpperCase() : p.positiveButtonString);
            positive.setSingleLine();
            positive.setBackgroundDrawable(p.positiveButtonBgDrawable);
            positive.setGravity(Gravity.CENTER);
            positive.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (p.mPositiveListener != null)
                    {
                        p.mPositiveListener.onClick(CommenDialog.this, DialogInterface.BUTTON_POSITIVE);
                    }
                    else
                    {
                        CommenDialog.this.dismiss();
                    }
                }
            });
            buttonContainer.addView(positive, layoutParams);
        }

        // The button row has a fixed height of 46dp.
        content.addView(buttonContainer, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DensityUtils.dp2px(activity, 46)));
    }

    private void setupMsg(Context activity, final CommenParams p, LinearLayout content)
    {
        TextView text = new TextView(activity);
        text.setTextColor(p.msgTextColor);
        // Sizes are passed in pixels because getDefault has already converted them from sp.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, p.msgTextSize);
        text.setText(p.msg);
        text.setBackgroundColor(p.msgBgColor);
        // The message is padded with the same horizontal and vertical padding used for the custom
        // view's margins.
        text.setPadding(p.contentHorizontalPadding, p.contentVerticalPadding, p.contentHorizontalPadding,
                p.contentVerticalPadding);
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        content.addView(text, textLayoutParams);
    }

    public void setupTitle(Context activity, final CommenParams p, LinearLayout content)
    {
        TextView title = new TextView(activity);
        title.setTextColor(p.titleTextColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, p.titleTextSize);
        title.setText(p.title);
        title.setSingleLine();
        title.setBackgroundColor(p.titleBgColor);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setPadding(p.contentHorizontalPadding, 0, p.contentHorizontalPadding, 0);
        // The title is one line, 50dp high and vertically centred, with horizontal padding only.
        content.addView(title, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(activity, 50)));

        View divider = new View(activity);
        divider.setBackgroundColor(p.titleDividerColor);
        LinearLayout.LayoutParams devideLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(activity, 1));
        content.addView(divider, devideLayoutParams);
    }

    /**
     * Does nothing for a finishing activity. Otherwise it shows the dialog already cached under
     * the params' tag, or creates one. For example, calling this twice with the same params object
     * shows the first dialog again rather than building a second one.
     */
    public static void showCommenDialog(Activity context, CommenDialog.CommenParams params)
    {
        if (context.isFinishing())
        {
            return;
        }
        CommenBaseDialog hasDialog = DIALOG_CACHE.get(params.getTag(context));
        if (hasDialog == null)
        {
            hasDialog = new CommenDialog(context, params);
        }
        hasDialog.show();
    }

    /**
     * Text, colours, drawables and listeners for each section built by CommenDialog.
     */
    public static class CommenParams extends CommenBaseParams
    {

        public int titleBgColor;
        public int titleDividerColor;
        public int buttonDividerColor;

        public int positiveButtonTextColor;
        public int msgBgColor;
        public int msgTextColor;
        public int negativeButtonTextColor;
        public int titleTextColor;

        public float msgTextSize;
        public int titleTextSize;
        public float buttonTextSize;

        public int contentHorizontalPadding;
        public int contentVerticalPadding;

        public String title;
        public String msg;
        public String positiveButtonString;
        public String negativeButtonString;

        public Drawable positiveButtonBgDrawable;
        public Drawable negativeButtonBgDrawable;

        public DialogInterface.OnClickListener mPositiveListener;
        public DialogInterface.OnClickListener mNegativeListener;

        public View customView;

        /**
         * super.hashCode() is Object's identity hash, so two params objects with equal fields
         * still hash differently. Text sizes, paddings, drawables and listeners are not mixed in.
         * getTag uses Object.toString, which embeds this hash, so the tag reflects the field
         * values at the first getTag call.
         */
        @Override
        public int hashCode()
        {
            final int prime = 31;
            int result = super.hashCode();
            result = prime * result + ((msg == null) ? 0 : msg.hashCode());
            result = prime * result + msgBgColor;
            result = prime * result + msgTextColor;
            result = prime * result + ((negativeButtonString == null) ? 0 : negativeButtonString.hashCode());
            result = prime * result + ((customView == null) ? 0 : customView.hashCode());
            result = prime * result + negativeButtonTextColor;
            result = prime * result + titleDividerColor;
            result = prime * result + buttonDividerColor;
            result = prime * result + ((positiveButtonString == null) ? 0 : positiveButtonString.hashCode());
            result = prime * result + positiveButtonTextColor;
            result = prime * result + ((title != null) ? title.hashCode() : 0);
            result = prime * result + titleBgColor;
            result = prime * result + titleTextColor;
            return result;
        }

        /**
         * Title, message and button labels stay null and contentVerticalPadding stays 0, so the
         * caller must set at least one section before showing the dialog.
         */
        public static CommenParams getDefault(Context activity)
        {
            CommenParams params = new CommenParams();
            // Uses the same 0.9 screen-width scale that setWindowParams uses as its cap.
            params.width = ScreenUtils.getScaleWidthOfScreen(activity, 0.9f);
            params.height = LayoutParams.WRAP_CONTENT;
            params.background = new ColorDrawable(Color.WHITE);
            // Colours are ARGB ints, so the high byte 0x60 makes this divider grey partly
            // transparent.
            params.buttonDividerColor = 0x60a3a3a3;
            params.cancelable = true;

            // Text sizes are converted from sp to pixels here, to match
            // setTextSize(COMPLEX_UNIT_PX) in the setup methods.
            params.titleTextSize = DensityUtils.sp2px(activity, 20);
            params.msgTextSize = DensityUtils.sp2px(activity, 16);
            params.buttonTextSize = DensityUtils.sp2px(activity, 18);

            params.canceledOnTouchOutside = true;

            params.contentHorizontalPadding = DensityUtils.dp2px(activity, 12);
            params.dimAmount = 0.3f;

            params.msgBgColor = Color.WHITE;
            params.msgTextColor = 0xff3b3b3b;

            // Each button gets its own selector instance rather than sharing one drawable.
            params.negativeButtonBgDrawable = ViewState.createPressedSelector(0, 0x1A000000);
            params.negativeButtonTextColor = 0xff4995f3;

            params.positiveButtonBgDrawable = ViewState.createPressedSelector(0, 0x1A000000);
            params.positiveButtonTextColor = 0xff4995f3;

            params.titleBgColor = 0xffffffff;
            params.titleDividerColor = 0xff4995f3;
            params.titleTextColor = 0xff4995f3;

            return params;
        }

    }



}
