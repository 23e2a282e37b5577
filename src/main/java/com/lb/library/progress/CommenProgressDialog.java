/*
 * Builds and shows a modal loading dialog: a rounded translucent panel holding a spinning ring and
 * an optional line of text. Callers fill a CommenProgressParams, usually starting from getDefault,
 * and pass it to one of the static showProgressDialog methods, which reuse a dialog cached under
 * the params' tag or create a new one. onCreateView turns the params into a FrameLayout background
 * holding a centred vertical LinearLayout, which holds a CommenProgressView and, if a message is
 * set, a TextView. The progress view receives its animation settings before it has a size, and
 * they take effect once it is laid out.
 */
package com.lb.library.progress;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lb.library.DensityUtils;
import com.lb.library.dialog.CommenBaseDialog;

public class CommenProgressDialog extends CommenBaseDialog {
    private CommenProgressParams mParams;

    public CommenProgressDialog(Context context, CommenProgressParams params) {
        super(context, params);
    }

    @Override
    protected View onCreateView(Context context, CommenBaseParams params) {
        // mParams is filled here from the params handed to this callback, not in the constructor;
        // the cast expects a CommenProgressParams, which both static entry points supply.
        mParams = (CommenProgressParams) params;

        // With focusEnabled false the window is made non-focusable so it never takes key input
        // focus; getDefault sets it to true, which leaves the window focusable.
        if (!mParams.focusEnabled) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

        FrameLayout content = new FrameLayout(context);
        content.setBackgroundDrawable(mParams.background);

        LinearLayout div = new LinearLayout(context);
        div.setOrientation(LinearLayout.VERTICAL);
        div.setGravity(Gravity.CENTER_HORIZONTAL);
        div.setPadding(mParams.paddingLeft, mParams.paddingTop, mParams.paddingRight, mParams.paddingBottom);

        // These setters run before the view is measured, so they only store their values; the ring
        // drawable and the rotation are built in the view's onSizeChanged. A null
        // progressDrawable, as getDefault leaves it, lets the view draw its own ring sized to
        // itself.
        CommenProgressView progressView = new CommenProgressView(context);
        progressView.setAnimationDuration(mParams.animationDuration);
        progressView.setAnimationInterpolator(mParams.animationInterpolator);
        progressView.setAnimationRepeatMode(mParams.animationRepeatMode);
        progressView.setProgressDrawable(mParams.progressDrawable);
        // The ring view is a square of progressSize pixels on each side.
        LinearLayout.LayoutParams innerParams = new LinearLayout.LayoutParams(mParams.progressSize, mParams.progressSize);
        innerParams.gravity = Gravity.CENTER_HORIZONTAL;
        div.addView(progressView, innerParams);

        // With a null message only the ring is shown; the text size is applied in pixels and the
        // colour is always white, whatever background the params set.
        if (mParams.message != null) {
            TextView message = new TextView(context);
            message.setTextSize(TypedValue.COMPLEX_UNIT_PX, mParams.textSize);
            message.setText(mParams.message);
            message.setTextColor(Color.WHITE);

            innerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            innerParams.gravity = Gravity.CENTER_HORIZONTAL;
            innerParams.topMargin = mParams.messageMarginTop;
            div.addView(message, innerParams);
        }

        // The column fills the panel and is centred in it.
        FrameLayout.LayoutParams outParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        outParams.gravity = Gravity.CENTER;
        content.addView(div, outParams);

        return content;
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent event) {
        boolean result = super.dispatchTouchEvent(event);
        return result;
    }

    /**
     * Shows a dialog with the default look and the given text.
     */
    public static void showProgressDialog(Activity fragmentActivity, String message) {
        CommenProgressParams params = CommenProgressParams.getDefault(fragmentActivity);
        params.message = message;
        showProgressDialog(fragmentActivity, params);
    }

    public static void showProgressDialog(Activity fragmentActivity, CommenProgressParams params) {
        // Nothing is shown once the activity is finishing.
        if (fragmentActivity.isFinishing()) {
            return;
        }
        // A dialog already cached under the tag computed from these params is shown again;
        // otherwise a new one is built and shown.
        CommenBaseDialog dialog = DIALOG_CACHE.get(params.getTag(fragmentActivity));
        if (dialog == null) {
            dialog = new CommenProgressDialog(fragmentActivity, params);
        }
        dialog.show();
    }

    public static class CommenProgressParams extends CommenBaseParams {
        public String message;
        public int progressSize;
        public float textSize;

        public int messageMarginTop;
        public int animationDuration;
        public Interpolator animationInterpolator;
        public int animationRepeatMode;

        public Drawable progressDrawable;
        public boolean focusEnabled;

        public static CommenProgressParams getDefault(Context context) {
            CommenProgressParams params = new CommenProgressParams();

            // The ring is 56 dp square; the panel defaults to three times that width, and its
            // height wraps the content.
            params.progressSize = DensityUtils.dp2px(context, 56);
            params.width = params.progressSize * 3;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            // An ARGB fill with a low alpha gives a translucent dark panel; the eight values are x
            // and y radii for the four corners, all 8 dp so every corner rounds alike.
            int backgroundColor = 0x40000000;
            int radius = DensityUtils.dp2px(context, 8);
            RoundRectShape rect = new RoundRectShape(new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, null, null);
            ShapeDrawable shapeDrawable = new ShapeDrawable(rect);
            shapeDrawable.getPaint().setColor(backgroundColor);
            shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
            params.background = shapeDrawable;

            params.focusEnabled = true;
            params.textSize = DensityUtils.sp2px(context, 18);
            // One 12 dp value serves as all four paddings and as the gap above the message.
            int margin = DensityUtils.dp2px(context, 12);
            params.paddingLeft = margin;
            params.paddingRight = margin;
            params.paddingTop = margin;
            params.paddingBottom = margin;

            params.messageMarginTop = margin;
            // One turn every 800 ms with ease-in-out, starting again from 0 each cycle; cancelable
            // and canceledOnTouchOutside are both off.
            params.animationDuration = 800;
            params.animationInterpolator = new AccelerateDecelerateInterpolator();
            params.animationRepeatMode = ValueAnimator.RESTART;
            params.cancelable = false;
            params.canceledOnTouchOutside = false;
            return params;
        }

        @Override
        public int hashCode() {
            // Mixes the base hash with message, message margin, ring size and text size by the
            // usual multiply-by-31 scheme; the other fields are left out. A zero int adds 0 either
            // way, so each ternary gives the same result as the plain value.
            int result = super.hashCode();
            final int prime = 31;
            result = prime * result + ((message == null) ? 0 : message.hashCode());
            result = prime * result + ((messageMarginTop == 0) ? 0 : messageMarginTop);
            result = prime * result + ((progressSize == 0) ? 0 : progressSize);
            result = prime * result + Float.floatToIntBits(textSize);
            return result;
        }
    }
}
