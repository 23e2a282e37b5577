/*
 * Builds a Material-style message dialog in code. onCreateView stacks, in order, an optional
 * title, message text, caller-supplied custom view and a right-aligned row of up to three text
 * buttons in a vertical LinearLayout. Margins and padding change with which parts are present, for
 * example the message's top margin depends on whether a title exists. CommenMaterialParams carries
 * all texts, colors, sizes, drawables and listeners; its constructor turns on upper-case buttons
 * and a bold title, and getDefault adds a blue-on-white preset. showCommenDialog shows a dialog
 * cached under the params' tag or builds a new one.
 */
package com.lb.library.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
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
import com.lb.library.ViewUtil;

/**
 * 公共的dialog 
 *
 */
public class CommenMaterialDialog extends CommenBaseDialog {
    public CommenMaterialDialog(Context context, CommenMaterialParams params) {
        super(context, params);
    }

    @Override
    protected View onCreateView(Context context, CommenBaseParams params_) {
        // The cast holds because the constructor only accepts CommenMaterialParams.
        CommenMaterialParams params = (CommenMaterialParams) params_;

        LinearLayout rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);

        if (params.title != null) {
            setupTitle(context, params, rootView); //设置标题
        }
        if (params.msg != null) {
            setupMsg(context, params, rootView); //设置内容
        }
        if (params.customView != null) {
            setupCustomView(context, params, rootView); //设置自定义视图
        }

        // The button row is added when at least one of the three button labels is set.
        if (params.positiveButtonString != null || params.negativeButtonString != null || params.neutralButtonString != null) {
            setupButton(context, params, rootView); //设置按钮
        }
        return rootView;
    }

    /**
     * The custom view gets 24dp side margins and 8dp above and below. It is added directly, so a
     * view that already has a parent cannot be attached here.
     */
    private void setupCustomView(Context context, CommenMaterialParams params, LinearLayout rootView) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtils.dp2px(context, 8);
        layoutParams.leftMargin = DensityUtils.dp2px(context, 24);
        layoutParams.rightMargin = layoutParams.leftMargin;
        layoutParams.bottomMargin = layoutParams.topMargin;

        rootView.addView(params.customView, layoutParams);
    }

    /**
     * 设置按钮(-2,-2) 大小
     */
    private void setupButton(Context context, final CommenMaterialParams params, LinearLayout rootView) {
        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        int buttonPadingHorizontal = DensityUtils.dp2px(context, 12);

        buttonLayout.setPadding(buttonPadingHorizontal, 0, buttonPadingHorizontal, 0);
        // The row is right-aligned, so the buttons, added negative, neutral, positive, stack
        // against the right edge in that order.
        buttonLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        int buttonlayoutH = DensityUtils.dp2px(getContext(), 56);
        int buttonHorizontalPading = DensityUtils.dp2px(getContext(), 12);
        int buttonLeftMarign = DensityUtils.dp2px(getContext(), 14);

        // The row is fixed at 56dp; buttons wrap their text and are centred vertically inside it.
        rootView.addView(buttonLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, buttonlayoutH));

        // Horizontal padding is 12dp, halved to 6dp when a neutral button makes three; vertical
        // padding is always 6dp. For example, at density 2 this gives 24px, or 12px with three
        // buttons, and 12px top and bottom.
        int buttonPadding12 = buttonHorizontalPading;
        if (params.neutralButtonString != null) {
            buttonPadding12 /= 2;
        }
        int buttonPadding6 = buttonHorizontalPading / 2;
        if (params.negativeButtonString != null) {
            TextView negativeTextView = new TextView(context);
            negativeTextView.setTextColor(params.negativeButtonTextColor);
            negativeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.buttonTextSize);
            negativeTextView.setText(params.negativeButtonString);
            String text = params.buttonAllCap ? params.negativeButtonString.toUpperCase() : params.negativeButtonString;
            negativeTextView.setText(text);
            negativeTextView.setSingleLine();
            negativeTextView.setPadding(buttonPadding12, buttonPadding6, buttonPadding12, buttonPadding6);
            ViewUtil.setViewBg(negativeTextView, params.negativeButtonBgDrawable);
            negativeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (params.mNegativeListener != null) {
                        // A listener replaces the automatic dismiss and is told which button.
                        params.mNegativeListener.onClick(CommenMaterialDialog.this, DialogInterface.BUTTON_NEGATIVE);
                    } else {
                        dismiss();
                    }
                }
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The negative and positive buttons get a 14dp left margin, dropped to 0 when a
            // neutral button is present to keep three buttons compact.
            layoutParams.leftMargin = params.neutralButtonString != null ? 0 : buttonLeftMarign;
            buttonLayout.addView(negativeTextView, layoutParams);
        }
        if (params.neutralButtonString != null) {
            TextView neutralTextView = new TextView(context);
            neutralTextView.setTextColor(params.neutralButtonTextColor);
            neutralTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.buttonTextSize);

            String text = params.buttonAllCap ? params.neutralButtonString.toUpperCase() : params.neutralButtonString;
            neutralTextView.setText(text);
            neutralTextView.setSingleLine();
            neutralTextView.setPadding(buttonPadding12, buttonPadding6, buttonPadding12, buttonPadding6);
            ViewUtil.setViewBg(neutralTextView, params.neutralButtonBgDrawable);
            neutralTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (params.mNeutralListener != null) {
                        params.mNeutralListener.onClick(CommenMaterialDialog.this, DialogInterface.BUTTON_NEUTRAL);
                    } else {
                        dismiss();
                    }
                }
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Only the neutral button keeps a gap, half the usual one (7dp).
            layoutParams.leftMargin = buttonLeftMarign / 2;
            buttonLayout.addView(neutralTextView, layoutParams);
        }
        if (params.positiveButtonString != null) {
            TextView positiveTextView = new TextView(context);
            positiveTextView.setTextColor(params.positiveButtonTextColor);
            positiveTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.buttonTextSize);

            positiveTextView.setText(params.positiveButtonString);
            positiveTextView.setSingleLine();
            String text = params.buttonAllCap ? params.positiveButtonString.toUpperCase() : params.positiveButtonString;
            positiveTextView.setText(text);

            positiveTextView.setPadding(buttonPadding12, buttonPadding6, buttonPadding12, buttonPadding6);
            ViewUtil.setViewBg(positiveTextView, params.positiveButtonBgDrawable);
            positiveTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (params.mPositiveListener != null) {
                        // -1 equals DialogInterface.BUTTON_POSITIVE; a listener replaces the
                        // automatic dismiss.
                        params.mPositiveListener.onClick(CommenMaterialDialog.this, -1);
                    } else {
                        dismiss();
                    }
                }
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = params.neutralButtonString != null ? 0 : buttonLeftMarign;
            buttonLayout.addView(positiveTextView, layoutParams);
        }
    }

    /**
     * The message uses 1.2x line spacing and 24dp side margins.
     */
    private void setupMsg(Context context, CommenMaterialParams params, LinearLayout rootView) {
        TextView msgTextView = new TextView(context);
        msgTextView.setTextColor(params.msgTextColor);
        msgTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.msgTextSize);
        msgTextView.setText(params.msg);
        msgTextView.setLineSpacing(0, 1.2f);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // Below a title the message sits 8dp from it; without a title it gets 24dp of space above.
        if (params.title != null) {
            layoutParams.topMargin = DensityUtils.dp2px(context, 8);
            layoutParams.bottomMargin = layoutParams.topMargin;
        } else {
            layoutParams.topMargin = DensityUtils.dp2px(context, 24);
            layoutParams.bottomMargin = DensityUtils.dp2px(context, 8);
        }

        layoutParams.leftMargin = DensityUtils.dp2px(context, 24);
        layoutParams.rightMargin = layoutParams.leftMargin;

        rootView.addView(msgTextView, layoutParams);
    }

    /**
     * Title: single line, bold when titleBold is set, with 24dp top and side margins and 12dp
     * below.
     */
    public void setupTitle(Context context, final CommenMaterialParams params, LinearLayout rootView) {
        TextView titleTextView = new TextView(context);
        titleTextView.setTextColor(params.titleTextColor);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.titleTextSize);
        titleTextView.setText(params.title);
        if (params.titleBold) {
            titleTextView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        titleTextView.setSingleLine();


        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        layoutParams.topMargin = DensityUtils.dp2px(context, 24);
        layoutParams.leftMargin = layoutParams.topMargin;
        layoutParams.rightMargin = layoutParams.topMargin;

        layoutParams.bottomMargin = layoutParams.topMargin / 2;

        rootView.addView(titleTextView, layoutParams);
    }

    /**
     * Nothing is shown for a finishing activity, and a dialog cached under the params' tag is
     * shown again as it is instead of being rebuilt.
     */
    public static void showCommenDialog(Activity activity, final CommenMaterialParams params) {
        if (activity.isFinishing()) {
            return;
        }

        CommenBaseDialog dialog = DIALOG_CACHE.get(params.getTag(activity));
        if (dialog == null) {
            dialog = new CommenMaterialDialog(activity, params);
        }
        dialog.show();
    }

    /**
     * Holds every setting the Material dialog reads; fields not given a value remain null or 0, so
     * the matching part is left out or drawn with color 0.
     */
    public static class CommenMaterialParams extends CommenBaseParams {

        public String title; //标题
        public String msg; //内容
        public View customView; //自定义视图

        public String negativeButtonString;
        public String neutralButtonString;
        public String positiveButtonString;

        public DialogInterface.OnClickListener mPositiveListener;
        public DialogInterface.OnClickListener mNegativeListener;
        public DialogInterface.OnClickListener mNeutralListener;

        public float buttonTextSize;
        public int msgTextColor;
        public float msgTextSize;

        public int titleTextSize;
        public int titleTextColor;

        public int positiveButtonTextColor;
        public Drawable positiveButtonBgDrawable;

        public int negativeButtonTextColor;
        public Drawable negativeButtonBgDrawable;

        public int neutralButtonTextColor;
        public Drawable neutralButtonBgDrawable;

        /**
         * Preset: 90% of screen width, height wrapping its content, white background, 0.35 dim,
         * cancel by back key or outside touch, grey message text and blue button text with a light
         * blue pressed background.
         */
        public static CommenMaterialParams getDefault(Context context) {
            CommenMaterialParams params = new CommenMaterialParams();
            params.width = ScreenUtils.getScaleWidthOfScreen(context, 0.9f);
            params.height = LayoutParams.WRAP_CONTENT;

            params.background = new ColorDrawable(Color.WHITE);
            params.cancelable = true;

            params.titleTextSize = DensityUtils.sp2px(context, 20);
            params.msgTextSize = DensityUtils.sp2px(context, 16);
            params.buttonTextSize = DensityUtils.sp2px(context, 16);

            params.canceledOnTouchOutside = true;
            params.dimAmount = 0.35f;

            params.msgTextColor = 0xff666666;
            params.negativeButtonBgDrawable = ViewState.createPressedSelector(0x00000000, 0x1A1A9EF1);
            params.negativeButtonTextColor = 0xff1A9EF1;

            params.neutralButtonBgDrawable = ViewState.createPressedSelector(0x00000000, 0x1A1A9EF1);
            params.neutralButtonTextColor = 0xff1A9EF1;
            params.positiveButtonBgDrawable = ViewState.createPressedSelector(0x00000000, 0x1A1A9EF1);
            params.positiveButtonTextColor = 0xff1A9EF1;

            params.titleTextColor = 0xff000000;
            return params;
        }

        /**
         * The constructor sets the two flags, so getDefault and a plain new CommenMaterialParams()
         * both get upper-case button labels and a bold title.
         */
        public CommenMaterialParams() {

            buttonAllCap = true;
            titleBold = true;
        }

        /**
         * Starts from the base hash and mixes in the message, title, button labels, their text
         * colors and the custom view's identity, multiplying by 31 at each step; a null string
         * counts as 0. Sizes, drawables, listeners and msgTextSize are not included.
         */
        @Override
        public int hashCode() {
            int result = super.hashCode();
            result = 31 * result + ((msg == null) ? 0 : msg.hashCode());
            result = 31 * result + msgTextColor;
            result = 31 * result + ((negativeButtonString == null) ? 0 : negativeButtonString.hashCode());
            result = 31 * result + ((neutralButtonString == null) ? 0 : neutralButtonString.hashCode());
            result = 31 * result + ((customView == null) ? 0 : customView.hashCode());
            result = 31 * result + negativeButtonTextColor;
            result = 31 * result + neutralButtonTextColor;
            result = 31 * result + ((positiveButtonString == null) ? 0 : positiveButtonString.hashCode());
            result = 31 * result + positiveButtonTextColor;
            result = 31 * result + ((title == null) ? 0 : title.hashCode());
            result = 31 * result + titleTextColor;
            return result;
        }

    }
}
