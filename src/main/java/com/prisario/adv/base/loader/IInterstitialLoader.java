/*
 * Contract for interstitial loaders: synchronous and asynchronous agent fetches, a readiness
 * check, preloading and a repeat-load switch.
 */
package com.prisario.adv.base.loader;

import com.prisario.adv.base.agent.BaseInterstitialAdAgent;

public interface IInterstitialLoader extends ILoader {
    BaseInterstitialAdAgent getInterstitialAd();

    BaseInterstitialAdAgent getInterstitialAdAsync();

    boolean isPrepared();

    void preloadAd();

    void setRepeatLoadAllowed(boolean allowRepeatLoad);
}
