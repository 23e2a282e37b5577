/*
 * Adapts InMobi interstitial callbacks to an OnAdLoadListener: a finished load becomes onLoaded, a
 * failed load onFailed with a text message, display onOpened, and both dismissal and a failed
 * display onClosed. Other events, including onAdReceived and onAdWillDisplay, are ignored, and
 * with no listener set every callback does nothing.
 */
package com.prisario.adv.inmobi;

import com.prisario.adv.base.OnAdLoadListener;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;

import java.util.Map;

public class InmobiInterstitialAdListener implements InMobiInterstitial.InterstitialAdListener2 {

    private OnAdLoadListener mListener;

    public InmobiInterstitialAdListener() {
    }

    public InmobiInterstitialAdListener(OnAdLoadListener listener) {
        this.mListener = listener;
    }

    /**
     * Replaces the target for later callbacks; null silences them all.
     */
    public void setOnAdLoadListener(OnAdLoadListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
        if (mListener != null) {
            mListener.onLoaded();
        }
    }

    @Override
    public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
        if (mListener != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("Inmobi bannerAd failed to load,");
            sb.append(" msg is --> ");
            // A null status leaves the message ending at "msg is --> ", so onFailed still gets a
            // non-empty text.
            sb.append(inMobiAdRequestStatus != null ? inMobiAdRequestStatus.getMessage() : "");
            mListener.onFailed(sb.toString());
        }
    }

    @Override
    public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
        if (mListener != null) {
            mListener.onOpened();
        }
    }

    @Override
    public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
        if (mListener != null) {
            mListener.onClosed();
        }
    }

    /**
     * The opened event is reported from onAdDisplayed rather than here.
     */
    @Override
    public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {

    }

    @Override
    public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
        // The ad never showed, so it is reported closed and whoever waits for it goes on.
        if (mListener != null) {
            mListener.onClosed();
        }
    }

    @Override
    public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {

    }

    @Override
    public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {

    }

    @Override
    public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {

    }

    /**
     * Load completion is reported only from onAdLoadSucceeded, so this callback leaves the
     * listener alone.
     */
    @Override
    public void onAdReceived(InMobiInterstitial inMobiInterstitial) {

    }
}
