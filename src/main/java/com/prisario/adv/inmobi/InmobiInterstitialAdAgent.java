/*
 * Drives an InMobi interstitial and keeps loading and loaded flags. Its own internal listener
 * updates those flags, and setOnAdLoadListener only links the caller's listener into that internal
 * one, so the flags keep following every load.
 */
package com.prisario.adv.inmobi;

import android.content.Context;
import android.util.Log;

import com.prisario.adv.base.Decoder;
import com.prisario.adv.base.OnAdLoadListener;
import com.prisario.adv.base.agent.BaseInterstitialAdAgent;
import com.inmobi.ads.InMobiInterstitial;

public class InmobiInterstitialAdAgent extends BaseInterstitialAdAgent {

    private final InMobiInterstitial mInterstitialAd;
    private boolean mLoading;
    private boolean mLoaded;

    /**
     * Field initializers run before the constructor body, so this is already set when it is handed
     * to the SDK listener.
     */
    private final OnAdLoadListener mListener = new OnAdLoadListener() {
        @Override
        public void onLoaded() {
            super.onLoaded();
            mLoading = false;
            mLoaded = true;
        }

        @Override
        public void onFailed(String s) {
            super.onFailed(s);
            Log.e("InmobiInterstital", s);
            mLoading = false;
        }
    };

    public InmobiInterstitialAdAgent(Context context, String unitId) {
        super(context);
        mInterstitialAd = new InMobiInterstitial(context, Decoder.decodeLong(unitId),
                new InmobiInterstitialAdListener(mListener));
    }

    @Override
    public boolean isLoaded() {
        // Both the flag and the SDK's isReady must hold, so an ad that loaded but is no longer
        // ready reports false.
        return mLoaded && mInterstitialAd.isReady();
    }

    @Override
    public boolean isLoading() {
        return mLoading;
    }

    @Override
    public void loadAd() {
        Log.e("InmobiInterstital", "loadAd");
        mLoaded = false;
        mLoading = true;
        mInterstitialAd.load();
    }

    @Override
    public void setOnAdLoadListener(OnAdLoadListener onAdLoadListener) {
        mListener.setOnAdLoadListener(onAdLoadListener);
    }

    @Override
    public void show() {
        mInterstitialAd.show();
    }
}
