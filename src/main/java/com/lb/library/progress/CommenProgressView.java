/*
 * An ImageView that spins its drawable without end using a RotateAnimation about its centre.
 * Animation settings may arrive before layout: each setter stores its value and calls
 * setupAnimation, which does nothing while either side is 0, so onSizeChanged is where the
 * drawable and the rotation are first built. Without a drawable from the caller it creates a
 * CommenProgressDrawable matching the view size and replaces it when the size changes.
 */
package com.lb.library.progress;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.lb.library.DensityUtils;

public class CommenProgressView extends ImageView {
    private Drawable mProgressDrawable;

    private RotateAnimation mRotateAnimation;
    private boolean mCustomAnimation;
    // One turn in 800 ms unless a caller sets another duration, as CommenProgressParams does.
    private int mAnimationDuration = 800;
    private Interpolator mAnimationInterpolator;
    private int mAnimationRepeatMode;

    public CommenProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommenProgressView(Context context) {
        this(context, null);
    }

    public CommenProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // CENTER_INSIDE scales a larger drawable down to fit but never scales one up.
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    public void setProgressDrawable(Drawable progressDrawable) {
        mProgressDrawable = progressDrawable;
        setImageDrawable(progressDrawable);
    }

    public void setRotateAnimation(RotateAnimation rotateAnimation) {
        mRotateAnimation = rotateAnimation;
        // A null animation switches back to the built-in rotation; while one is set, the duration,
        // interpolator and repeat-mode setters no longer change what runs.
        mCustomAnimation = rotateAnimation != null;
        // Each setter (re)starts the animation, but this is a no-op until the view has been
        // measured. A caller's animation is started as it is given.
        setupAnimation(getWidth(), getHeight());
    }

    public void setAnimationDuration(int duration) {
        mAnimationDuration = duration;
        setupAnimation(getWidth(), getHeight());
    }

    public void setAnimationInterpolator(Interpolator interpolator) {
        mAnimationInterpolator = interpolator;
        setupAnimation(getWidth(), getHeight());
    }

    public void setAnimationRepeatMode(int repeatMode) {
        mAnimationRepeatMode = repeatMode;
        setupAnimation(getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The built-in ring uses a 4 dp stroke. A caller's drawable of any other type is kept
        // unchanged across resizes.
        if (mProgressDrawable == null) {
            mProgressDrawable = new CommenProgressDrawable(w, h, DensityUtils.dp2px(getContext(), 4));
            setImageDrawable(mProgressDrawable);
        } else if (mProgressDrawable instanceof CommenProgressDrawable && ((CommenProgressDrawable) mProgressDrawable).isSizeChanged(w, h)) {
            mProgressDrawable = new CommenProgressDrawable(w, h, DensityUtils.dp2px(getContext(), 4));
            setImageDrawable(mProgressDrawable);
        }
        setupAnimation(w, h);
    }

    /**
     * Builds the default rotation unless a caller's animation is set, then restarts whichever one
     * applies.
     */
    private void setupAnimation(int width, int height) {
        if (height == 0 || width == 0) {
            return;
        }

        if (!mCustomAnimation) {
            // Rotates from 0 to 359 degrees about the centre in pixels, for example 84,84 in a 168
            // px view; a repeat count of -1 keeps it going until it is cleared.
            mRotateAnimation = new RotateAnimation(0, 359, width / 2, height / 2);
            mRotateAnimation.setDuration(mAnimationDuration);
            mRotateAnimation.setInterpolator(mAnimationInterpolator);
            mRotateAnimation.setFillAfter(false);
            mRotateAnimation.setRepeatCount(-1);
            mRotateAnimation.setRepeatMode(mAnimationRepeatMode);
        }
        // Clearing first means each call restarts the rotation from its first frame.
        clearAnimation();
        startAnimation(mRotateAnimation);
    }
}
