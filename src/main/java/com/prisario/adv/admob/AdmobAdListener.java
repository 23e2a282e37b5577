/*
 * Adapts the Google Mobile Ads AdListener callbacks to the project's OnAdLoadListener, passing
 * close, open, load and load-failure events straight through. The target can be null or swapped
 * later with setmListener. Each callback checks for null first, so events are silently dropped
 * when no listener is set.
 */
package com.prisario.adv.admob;

import com.google.android.gms.ads.AdListener;
import com.prisario.adv.base.OnAdLoadListener;

public class AdmobAdListener extends AdListener {

    private OnAdLoadListener mListener;

    public AdmobAdListener(OnAdLoadListener listener) {
        this.mListener = listener;
    }

    public void setmListener(OnAdLoadListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onAdClosed() {
        if (mListener != null) {
            mListener.onClosed();
        }

    }

    @Override
    public void onAdOpened() {
        if (mListener != null) {
            mListener.onOpened();
        }
    }

    @Override
    public void onAdLoaded() {
        if (mListener != null) {
            mListener.onLoaded();
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        if (mListener != null) {
            // The integer error code is only embedded in a message string, so receivers get text
            // rather than a code they can branch on.
            mListener.onFailed("Admob failed to load, error code is " + errorCode);
        }
    }
}
