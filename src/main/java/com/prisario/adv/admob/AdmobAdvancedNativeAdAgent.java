/*
 * Loads one native ad, in app-install or content format, for a unit id through an AdLoader, and
 * keeps the result for later rendering. loadAd discards the previous ad and loader, builds a new
 * loader whose format callbacks store the ad and notify the listener, and starts a request from
 * AdmobRequestBuilder. The loader captures the load listener when it is built, so
 * setOnAdLoadListener should be called before loadAd. getAdView returns null; a displayer renders
 * the ad taken from getNativeAd instead.
 */
package com.prisario.adv.admob;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.prisario.adv.base.Decoder;
import com.prisario.adv.base.OnAdLoadListener;
import com.prisario.adv.base.agent.BaseAdvancedNativeAdAgent;

public class AdmobAdvancedNativeAdAgent extends BaseAdvancedNativeAdAgent {

    private Context mContext;
    private String mUnitId;
    private NativeAd mNativeAd;
    /**
     * Read at callback time by handleNativeAdLoaded, but copied into the AdmobAdListener when
     * loadAd builds the loader.
     */
    private OnAdLoadListener mOnAdLoadListener;
    private AdLoader mAdLoader;

    public AdmobAdvancedNativeAdAgent(Context context, String unitId) {
        super(context);
        mContext = context;
        mUnitId = unitId;
    }

    @Override
    public boolean isLoaded() {
        return mNativeAd != null;
    }

    @Override
    public boolean isLoading() {
        return mAdLoader != null && mAdLoader.isLoading();
    }

    @Override
    public void loadAd() {
        // Clearing the ad first makes isLoaded report false until the new request delivers a
        // result.
        mNativeAd = null;
        mAdLoader = null;
        mAdLoader = new AdLoader.Builder(mContext, Decoder.decodeString(mUnitId))
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                        handleNativeAdLoaded(ad);
                    }
                })
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd ad) {
                        handleNativeAdLoaded(ad);
                    }
                })
                .withAdListener(new AdmobAdListener(mOnAdLoadListener))
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setVideoOptions(new VideoOptions.Builder()
                                .setStartMuted(false)
                                .build())
                        .build()).build();
        mAdLoader.loadAd(AdmobRequestBuilder.getAdmobRequest());
    }

    /**
     * Both format callbacks share this path: it stores the ad so isLoaded turns true and
     * getNativeAd can return it, then notifies the current listener.
     */
    private void handleNativeAdLoaded(NativeAd nativeAd) {
        mNativeAd = nativeAd;
        if (mOnAdLoadListener != null) {
            mOnAdLoadListener.onLoaded();
        }
    }

    @Override
    public void setOnAdLoadListener(OnAdLoadListener listener) {
        mOnAdLoadListener = listener;
    }

    /**
     * No view is built here; rendering goes through
     * BaseAdvancedNativeAdAgent.IAdvanceNativeTransformation, for example
     * DefaultAdvanceNativeDisplayer.
     */
    @Override
    public View getAdView() {
        return null;
    }

    public NativeAd getNativeAd() {
        return mNativeAd;
    }
}
