/*
 * Adapts InMobi banner callbacks to an OnAdLoadListener: load success becomes onLoaded, load
 * failure onFailed with a text message, display onOpened and dismissal onClosed. Interaction,
 * reward and leave-application events are ignored, and with no listener set every callback does
 * nothing.
 */
package com.prisario.adv.inmobi;

import com.prisario.adv.base.OnAdLoadListener;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;

import java.util.Map;

public class InmobiBannerAdListener implements InMobiBanner.BannerAdListener {

    private OnAdLoadListener mListener;

    public InmobiBannerAdListener() {
    }

    public InmobiBannerAdListener(OnAdLoadListener listener) {
        this.mListener = listener;
    }

    /**
     * Replaces the target for later callbacks; passing null silences them all.
     */
    public void setOnAdLoadListener(OnAdLoadListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onAdLoadSucceeded(InMobiBanner banner) {
        if (mListener != null) {
            mListener.onLoaded();
        }
    }

    @Override
    public void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus inMobiAdRequestStatus) {
        if (mListener != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("Inmobi bannerAd failed to load,");
            sb.append(" msg is --> ");
            // With a null status the message ends right after "msg is --> ", so onFailed still
            // gets a text.
            sb.append(inMobiAdRequestStatus != null ? inMobiAdRequestStatus.getMessage() : "");
            mListener.onFailed(sb.toString());
        }
    }

    @Override
    public void onAdDisplayed(InMobiBanner banner) {
        if (mListener != null) {
            mListener.onOpened();
        }
    }

    @Override
    public void onAdDismissed(InMobiBanner banner) {
        if (mListener != null) {
            mListener.onClosed();
        }
    }

    @Override
    public void onAdInteraction(InMobiBanner banner, Map<Object, Object> map) {

    }

    @Override
    public void onAdRewardActionCompleted(InMobiBanner banner, Map<Object, Object> map) {

    }

    @Override
    public void onUserLeftApplication(InMobiBanner banner) {

    }
}
