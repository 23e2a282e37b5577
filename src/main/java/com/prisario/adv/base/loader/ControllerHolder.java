/*
 * Registry of ad loaders keyed by tag, one map per ad kind. configControllers first lets each
 * configured unit-id provider register its loaders here. It then pushes the configuration's enable
 * flags into the registered rect, banner and interstitial loaders, and finally starts preloading
 * interstitials. Registering a tag again replaces the earlier loader of that kind, and looking up
 * an unknown tag returns null.
 */
package com.prisario.adv.base.loader;

import android.content.Context;

import com.prisario.adv.AdvConfigure;
import com.prisario.adv.base.provider.IUnitIdProvider;

import java.util.HashMap;
import java.util.Map;

public class ControllerHolder {
    private final Map<String, IBannerLoader> mBannerControllers = new HashMap<>();
    private final Map<String, IInterstitialLoader> mInterstitialControllers = new HashMap<>();
    private final Map<String, IRectLoader> mRectControllers = new HashMap<>();
    private final Map<String, IAdvancedNativeLoader> mAdvancedNativeControllers = new HashMap<>();

    public void registerBannerController(String tag, IBannerLoader loader) {
        mBannerControllers.put(tag, loader);
    }

    public void registerInterstitialController(String tag, IInterstitialLoader loader) {
        mInterstitialControllers.put(tag, loader);
    }

    public void registerRectController(String tag, IRectLoader loader) {
        mRectControllers.put(tag, loader);
    }

    public void registerAdvancedNativeController(String tag, IAdvancedNativeLoader loader) {
        mAdvancedNativeControllers.put(tag, loader);
    }

    public IBannerLoader findBannerController(String tag) {
        return mBannerControllers.get(tag);
    }

    public IInterstitialLoader findInterstitialController(String tag) {
        return mInterstitialControllers.get(tag);
    }

    public IRectLoader findRectController(String tag) {
        return mRectControllers.get(tag);
    }

    public IAdvancedNativeLoader findAdvancedNativeController(String tag) {
        return mAdvancedNativeControllers.get(tag);
    }

    /**
     * Providers register first, so the loops below reach every loader they add.
     */
    public void configControllers(Context context, AdvConfigure configure, boolean isNotFirstShow) {
        for (IUnitIdProvider provider : configure.getUnitIdProviders()) {
            provider.writeControllerHolder(context, this);
        }

        // Rect ads need the global and rect switches; when isNotFirstShow is true, the rect
        // first-show option must also be set. E.g. global and rect on, first-show off: allowed
        // only when isNotFirstShow is false.
        boolean rectAdEnabled = configure.isRectAdvEnabled()
                && configure.isAdvEnabled()
                && (configure.isRectFirstShow() || !isNotFirstShow);
        for (IRectLoader rectLoader : mRectControllers.values()) {
            rectLoader.setAllowed(rectAdEnabled);
        }

        // Banners follow only the global switch.
        boolean bannerAdEnabled = configure.isAdvEnabled();
        for (IBannerLoader bannerLoader : mBannerControllers.values()) {
            bannerLoader.setAllowed(bannerAdEnabled);
        }

        boolean interstitialAdEnabled = configure.isAdvEnabled()
                && configure.isInterstitialAdvEnabled()
                && (configure.isInterstitialFirstShow() || !isNotFirstShow);
        // Repeat loading needs the global and repeat switches and, when isNotFirstShow is true,
        // the first-repeat option as well.
        boolean interstitialRepeatLoadEnabled = configure.isAdvEnabled()
                && configure.isInterstitialRepeatLoadAllowed()
                && (!isNotFirstShow || configure.isInterstitialFirstRepeatLoadAllowed());
        for (IInterstitialLoader interstitialLoader : mInterstitialControllers.values()) {
            interstitialLoader.setAllowed(interstitialAdEnabled);
            interstitialLoader.setRepeatLoadAllowed(interstitialRepeatLoadEnabled);
            // Preloads after both flags are set, because the loader checks them before creating an
            // agent; only interstitial loaders are preloaded here.
            interstitialLoader.preloadAd();
        }
    }
}
