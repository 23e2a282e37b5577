/*
 * Wraps one InterstitialAd. loadAd starts a request, the listener from setOnAdLoadListener tracks
 * readiness in mLoaded, and show displays the ad. mLoaded turns true on load and back to false
 * when the ad opens. After a close or a load failure the listener removes itself, so
 * setOnAdLoadListener has to be called again before the next load if events are wanted.
 */
package com.prisario.adv.admob;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;
import com.prisario.adv.Logger;
import com.prisario.adv.base.Decoder;
import com.prisario.adv.base.OnAdLoadListener;
import com.prisario.adv.base.agent.BaseInterstitialAdAgent;

public class AdmobInterstitialAdAgent extends BaseInterstitialAdAgent {

    private final InterstitialAd mInterstitialAd;
    private boolean mLoaded;

    public AdmobInterstitialAdAgent(Context context, String unitId) {
        super(context);
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(Decoder.decodeString(unitId));
    }

    @Override
    public boolean isLoaded() {
        return mLoaded;
    }

    @Override
    public boolean isLoading() {
        return mInterstitialAd != null && mInterstitialAd.isLoading();
    }

    @Override
    public void loadAd() {
        Logger.e("AdmobInterstitialAdAgent", "loadAd");
        // Cleared before the request so a stale success is not reported while loading.
        mLoaded = false;
        mInterstitialAd.loadAd(AdmobRequestBuilder.getAdmobRequest());
    }

    @Override
    public void setOnAdLoadListener(OnAdLoadListener listener) {
        mInterstitialAd.setAdListener(new AdmobAdListener(listener) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mLoaded = true;
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // Cleared on open, so an ad that is showing or already shown no longer counts as
                // loaded.
                mLoaded = false;
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Detaching after close stops later events from reaching this listener; mLoaded
                // was already cleared on open.
                mInterstitialAd.setAdListener(null);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                mInterstitialAd.setAdListener(null);
                Logger.e("AdmobInterstitialAdAgent", "onAdFailedToLoad:" + errorCode);
            }
        });
    }

    @Override
    public void show() {
        mInterstitialAd.show();
    }
}
