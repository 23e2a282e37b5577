// Stand-in for the Google Mobile Ads SDK (an ad service that is not rebuilt here): a banner or
// rect ad view. A loaded ad is a plain box with the word "Ad" and its unit id.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean loading;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * The SDK throws IllegalStateException when the size or unit id is unset. Here a missing id
     * fails through the listener.
     */
    public void loadAd(AdRequest request) {
        loading = true;
        new AdLoad(adUnitId) {
            @Override
            void loaded() {
                loading = false;
                removeAllViews();
                TextView ad = new TextView(getContext());
                ad.setText("Ad: " + adUnitId);
                ad.setGravity(Gravity.CENTER);
                ad.setTextColor(Color.WHITE);
                ad.setBackgroundColor(0xFF37474F);
                addView(ad, new LayoutParams(adSize.getWidthInPixels(getContext()), adSize.getHeightInPixels(getContext())));
                if (adListener != null) adListener.onAdLoaded();
            }

            @Override
            void failed(int errorCode) {
                loading = false;
                if (adListener != null) adListener.onAdFailedToLoad(errorCode);
            }
        };
    }
}
