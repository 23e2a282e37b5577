/*
 * Wraps one AdView as a banner agent. The constructor sets the unit id, passed through
 * Decoder.decodeString, and the size. loadAd starts a request, and the listener installed by
 * setOnAdLoadListener records success in mLoaded. attachToParent then moves that same view into a
 * container. mLoaded is set only inside that listener, so isLoaded stays false when no listener
 * was installed.
 */
package com.prisario.adv.admob;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.prisario.adv.Logger;
import com.prisario.adv.base.Decoder;
import com.prisario.adv.base.OnAdLoadListener;
import com.prisario.adv.base.agent.BaseBannerAdAgent;

public class AdmobBannerAdAgent extends BaseBannerAdAgent {

    private final AdView mAdView;
    /**
     * True from a successful load callback until the next loadAd call.
     */
    private boolean mLoaded;

    public AdmobBannerAdAgent(Context context, String unitId, int adSizeType) {
        super(context);
        mAdView = new AdView(context);
        mAdView.setAdUnitId(Decoder.decodeString(unitId));
        setAdSize(adSizeType);
    }

    @Override
    public boolean isLoaded() {
        return mLoaded;
    }

    @Override
    public boolean isLoading() {
        return mAdView != null && mAdView.isLoading();
    }

    @Override
    public void loadAd() {
        Logger.e("AdmobBannerAdAgent", "loadAd");
        // Reset so an earlier success is not reported while the new request is running.
        mLoaded = false;
        mAdView.loadAd(AdmobRequestBuilder.getAdmobRequest());
    }

    @Override
    public void setOnAdLoadListener(final OnAdLoadListener listener) {
        // Replaces any earlier listener on the AdView. Each override first forwards to the
        // caller's listener through super, then updates mLoaded or logs.
        mAdView.setAdListener(new AdmobAdListener(listener) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mLoaded = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Logger.e("AdmobBannerAdAgent", "onAdFailedToLoad:" + errorCode);
            }
        });
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        if (parent != null) {
            // Empties the container, then detaches the view from any previous parent, since a View
            // can have only one parent and addView throws otherwise.
            parent.removeAllViews();
            if (mAdView.getParent() != null) {
                ((ViewGroup) mAdView.getParent()).removeView(mAdView);
            }
            parent.addView(mAdView);
        }
    }

    private void setAdSize(int adSizeType) {
        // SIZE_BANNER gives a smart banner; any other value gives a medium rectangle.
        AdSize size = AdSize.SMART_BANNER;
        if (adSizeType != SIZE_BANNER) {
            size = AdSize.MEDIUM_RECTANGLE;
        }
        mAdView.setAdSize(size);
    }

    @Override
    public View getAdView() {
        return mAdView;
    }
}
