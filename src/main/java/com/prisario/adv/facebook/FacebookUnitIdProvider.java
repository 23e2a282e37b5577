/*
 * Registers Facebook-backed loaders in a ControllerHolder, one for every entry of the rect, banner
 * and interstitial id maps kept by BaseUnitIdProvider, and reports the platform name FACEBOOK.
 */
package com.prisario.adv.facebook;

import android.content.Context;

import com.facebook.ads.AdSettings;
import com.prisario.adv.base.loader.ControllerHolder;
import com.prisario.adv.base.loader.DefaultBannerLoader;
import com.prisario.adv.base.loader.DefaultInterstitialLoader;
import com.prisario.adv.base.loader.DefaultRectLoader;
import com.prisario.adv.base.provider.BaseUnitIdProvider;

import java.util.Map;

public class FacebookUnitIdProvider extends BaseUnitIdProvider {
	public static final String PLATFORM_FACEBOOK = "FACEBOOK";

	@Override public void writeControllerHolder(Context context, ControllerHolder utilHolder) {
		// Test devices are registered with AdSettings before any agent is built.
		AdSettings.addTestDevices(testDevices);
		for (Map.Entry<String, String> entry : rectIdMap.entrySet()) {
			// The map key is the name used for registration, and the value is the unit id. The
			// two-argument factory is used, so these loaders have no backup unit id and
			// ORDER_SECOND yields null.
			utilHolder.registerRectController(entry.getKey(), new DefaultRectLoader(new FacebookRectFactory(context, entry.getValue())));
		}
		for (Map.Entry<String, String> entry : bannerIdMap.entrySet()) {
			utilHolder.registerBannerController(entry.getKey(), new DefaultBannerLoader(new FacebookBannerFactory(context, entry.getValue())));
		}
		for (Map.Entry<String, String> entry : interstitialIdMap.entrySet()) {
			// The same pattern applies to interstitials; an entry whose key was already registered
			// is handled by ControllerHolder.
			utilHolder.registerInterstitialController(entry.getKey(), new DefaultInterstitialLoader(new FacebookInterstitialFactory(context, entry.getValue())));
		}
	}

	@Override public String getAdPlatform() {
		return PLATFORM_FACEBOOK;
	}

}
