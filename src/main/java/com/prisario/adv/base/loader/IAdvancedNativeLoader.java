/*
 * Contract for native ad loaders: a synchronous view fetch, an asynchronous load into a placement
 * view, preloading, a cache size limit and an app-ad switch.
 */
package com.prisario.adv.base.loader;

import android.view.View;
import android.view.ViewGroup;

public interface IAdvancedNativeLoader extends ILoader {
    /**
     * 获取原生高级广告view, 用完拷贝出去
     */
    View getNativeAdView();

    /**
     * 获取原生高级广告view, 异步回调通知nativeView已经获取到，用完拷贝出去
     */
    void loadNativeAdViewAsync(ViewGroup defaultPlacementView);

    void preloadAd();

    void setMaxCacheCount(int maxCacheCount);

    void setAppAdAllowed(boolean appAdAllowed);
}
