// Stand-in for the Google Mobile Ads SDK (an ad service that is not rebuilt here): a full-screen
// ad, shown in AdActivity. Opened follows the show, closed follows the activity's close.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd implements AdActivity.Ad {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        loaded = false;
        // Any unit id that is not empty loads on the next main-looper turn with no network fetch,
        // unlike the Google Mobile Ads SDK, where a load can also fail for lack of network or
        // fill.
        new AdLoad(adUnitId) {
            @Override
            void loaded() {
                loading = false;
                loaded = true;
                if (adListener != null) adListener.onAdLoaded();
            }

            @Override
            void failed(int errorCode) {
                loading = false;
                if (adListener != null) adListener.onAdFailedToLoad(errorCode);
            }
        };
    }

    public void show() {
        if (!loaded) {
            Log.w("Ads", "The interstitial wasn't loaded yet.");
            return;
        }
        loaded = false;
        AdActivity.show(context, "Interstitial ad: " + adUnitId, this);
    }

    @Override
    public void onShown() {
        if (adListener != null) adListener.onAdOpened();
    }

    @Override
    public void onClosed() {
        if (adListener != null) adListener.onAdClosed();
    }
}
