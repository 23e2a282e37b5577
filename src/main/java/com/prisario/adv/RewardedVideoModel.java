/*
 * Controls rewarded video loading with an allowed flag, using the rewarded video instance that
 * MobileAds returns for the given activity together with the decoded ad unit id.
 */
package com.prisario.adv;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.prisario.adv.admob.AdmobRequestBuilder;
import com.prisario.adv.base.Decoder;

public class RewardedVideoModel {
    private String mRewardedVideoId;
    private boolean isAllowed = true;

    public RewardedVideoModel(Context context, String id) {
        // The context is not kept; only the id is stored, and it is decoded again at each load.
        this.mRewardedVideoId = id;
    }

    public void setAllowed(boolean allowed) {
        this.isAllowed = allowed;
    }

    public void loadRewardedVideo(Activity activity) {
        if (!isAllowed) {
            return;
        }
        RewardedVideoAd rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        if (rewardedVideoAd != null)
            rewardedVideoAd.loadAd(Decoder.decodeString(mRewardedVideoId),
                    AdmobRequestBuilder.getAdmobRequest());
    }

    /**
     * Returns the instance that loadRewardedVideo loads into, or null while disallowed, so callers
     * must check for null before showing.
     */
    public RewardedVideoAd getRewardedVideo(Activity activity) {
        if (isAllowed) {
            return MobileAds.getRewardedVideoAdInstance(activity);
        }
        return null;
    }

}
