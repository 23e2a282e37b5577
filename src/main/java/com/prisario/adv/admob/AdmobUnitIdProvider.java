/*
 * Supplies AdMob unit ids to the shared loading framework. writeControllerHolder first pushes the
 * test devices and content rating into AdmobRequestBuilder's static state. It then registers one
 * loader for each entry in the rect, banner and interstitial id maps, keyed by the map key. Native
 * and rewarded-video ids are not registered; callers read them through getAdvancedId and
 * getRewardedVideoId.
 */
package com.prisario.adv.admob;

import android.content.Context;

import com.prisario.adv.base.loader.ControllerHolder;
import com.prisario.adv.base.loader.DefaultBannerLoader;
import com.prisario.adv.base.loader.DefaultInterstitialLoader;
import com.prisario.adv.base.loader.DefaultRectLoader;
import com.prisario.adv.base.provider.BaseUnitIdProvider;

import java.util.Map;

public class AdmobUnitIdProvider extends BaseUnitIdProvider {

    /**
     * admob 适龄等级
     */
    public static final String LIMIT_LEVEL_G = "G";
    public static final String LIMIT_LEVEL_PG = "PG";
    public static final String LIMIT_LEVEL_T = "T";
    public static final String LIMIT_LEVEL_MA = "MA";

    /**
     * 广告平台ID
     */
    public static final String PLATFORM_ADMOB = "ADMOB";

    /**
     * admob的内容等级要求
     */
    private String adLimitLevel;


    public String getAdLimitLevel() {
        return adLimitLevel;
    }

    /**
     * Returns this so calls can be chained. The value takes effect only when writeControllerHolder
     * runs.
     */
    public AdmobUnitIdProvider setAdLimitLevel(String adLimitLevel) {
        this.adLimitLevel = adLimitLevel;
        return this;
    }

    @Override
    public void writeControllerHolder(Context context, ControllerHolder holder) {
        // Set before registering so requests built later use these values. Because the state is
        // static, a second provider writing here overrides them for every AdMob agent.
        AdmobRequestBuilder.addTestDevices(this.testDevices);
        AdmobRequestBuilder.setAdLimit(adLimitLevel);

        // Each factory gets only the main id, so its ORDER_SECOND agent is null.
        for (Map.Entry<String, String> entry : rectIdMap.entrySet())
            holder.registerRectController(entry.getKey(), new DefaultRectLoader(new AdmobRectFactory(context, entry.getValue())));
        for (Map.Entry<String, String> entry : bannerIdMap.entrySet())
            holder.registerBannerController(entry.getKey(), new DefaultBannerLoader(new AdmobBannerFactory(context, entry.getValue())));
        for (Map.Entry<String, String> entry : interstitialIdMap.entrySet())
            holder.registerInterstitialController(entry.getKey(), new DefaultInterstitialLoader(new AdmobInterstitialFactory(context, entry.getValue())));
    }

    public String getAdvancedId() {
        // Returns the value of whichever entry the map iterates first, or an empty string when the
        // map is empty.
        for (Map.Entry<String, String> entry : advancedNativeIdMap.entrySet()) {
            return entry.getValue();
        }
        return "";
    }

    public String getRewardedVideoId() {
        for (Map.Entry<String, String> entry : rewardedVideoIdMap.entrySet()) {
            return entry.getValue();
        }
        return "";
    }

    @Override
    public String getAdPlatform() {
        return PLATFORM_ADMOB;
    }
}
