/*
 * Starts the InMobi SDK and registers one loader per configured key, with separate maps for
 * rectangle, banner and interstitial unit ids.
 */
package com.prisario.adv.inmobi;

import android.content.Context;

import com.prisario.adv.base.loader.ControllerHolder;
import com.prisario.adv.base.loader.DefaultBannerLoader;
import com.prisario.adv.base.loader.DefaultInterstitialLoader;
import com.prisario.adv.base.loader.DefaultRectLoader;
import com.prisario.adv.base.provider.BaseUnitIdProvider;
import com.inmobi.sdk.InMobiSdk;

import java.util.Map;

public class InmobiUnitIdProvider extends BaseUnitIdProvider {

    public static final String PLATFORM_INMOBI = "INMOBI";

    @Override
    public void writeControllerHolder(Context context, ControllerHolder holder) {
        // The SDK is initialized with the inherited account id before any loader is registered.
        InMobiSdk.init(context, accountId);
        for (Map.Entry<String, String> entry : rectIdMap.entrySet()) {
            // Each factory gets only the main unit id, so its second-priority agent is always
            // null.
            holder.registerRectController(entry.getKey(), new DefaultRectLoader(new InmobiRectFactory(context, entry.getValue())));
        }
        for (Map.Entry<String, String> entry : bannerIdMap.entrySet()) {
            holder.registerBannerController(entry.getKey(), new DefaultBannerLoader(new InmobiBannerFactory(context, entry.getValue())));
        }
        for (Map.Entry<String, String> entry : interstitialIdMap.entrySet()) {
            holder.registerInterstitialController(entry.getKey(), new DefaultInterstitialLoader(new InmobiInterstitialFactory(context, entry.getValue())));
        }
    }

    @Override
    public String getAdPlatform() {
        return PLATFORM_INMOBI;
    }
}
