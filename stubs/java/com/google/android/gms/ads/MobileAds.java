// Stand-in for the Google Mobile Ads SDK (an ad service that is not rebuilt here): the one
// rewarded video ad. Its callbacks come in the SDK's order: loaded; then opened and started on
// show; completed, rewarded and closed when the video's screen closes.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public final class MobileAds {
    private static RewardedVideo sRewardedVideoAd;

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (sRewardedVideoAd == null || sRewardedVideoAd.context != context.getApplicationContext()) {
            sRewardedVideoAd = new RewardedVideo(context.getApplicationContext());
        }
        return sRewardedVideoAd;
    }

    private static final class RewardedVideo implements RewardedVideoAd, AdActivity.Ad {
        final Context context;
        private RewardedVideoAdListener listener;
        private String adUnitId;
        private boolean loaded;

        RewardedVideo(Context context) {
            this.context = context;
        }

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            this.adUnitId = adUnitId;
            loaded = false;
            new AdLoad(adUnitId) {
                @Override
                void loaded() {
                    loaded = true;
                    if (listener != null) listener.onRewardedVideoAdLoaded();
                }

                @Override
                void failed(int errorCode) {
                    if (listener != null) listener.onRewardedVideoAdFailedToLoad(errorCode);
                }
            };
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public void show() {
            if (!loaded) {
                Log.w("Ads", "The rewarded video wasn't loaded yet.");
                return;
            }
            loaded = false;
            AdActivity.show(context, "Rewarded video: " + adUnitId, this);
        }

        @Override
        public void onShown() {
            if (listener == null) return;
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
        }

        @Override
        public void onClosed() {
            if (listener == null) return;
            listener.onRewardedVideoCompleted();
            // The reward is fixed at type "reward" and amount 1 in this stub, whereas the SDK's
            // reward item carries the type and amount configured for the ad unit.
            listener.onRewarded(new RewardItem() {
                @Override
                public String getType() {
                    return "reward";
                }

                @Override
                public int getAmount() {
                    return 1;
                }
            });
            listener.onRewardedVideoAdClosed();
        }

        @Override
        public void resume(Context context) {
        }

        @Override
        public void pause(Context context) {
        }

        @Override
        public void destroy(Context context) {
        }
    }
}
