/*
 * Contract for rectangle ad loaders that return a BaseBannerAdAgent synchronously or
 * asynchronously, plus preloading.
 */
package com.prisario.adv.base.loader;

import com.prisario.adv.base.agent.BaseBannerAdAgent;

public interface IRectLoader extends ILoader {
    BaseBannerAdAgent getRectAdAgent();

    BaseBannerAdAgent getRectAdAgentAsync(boolean asyncReload);

    void preloadAd();
}
