/*
 * Keeps one interstitial agent loading in the background and hands it out once loaded. Each new
 * load starts a first-order agent; if that agent fails while it is still current, a second-order
 * agent replaces it. Handing out an agent also asks for a replacement load. Without repeat
 * loading, only one load ever starts for the loader's lifetime.
 */
package com.prisario.adv.base.loader;

import com.prisario.adv.Logger;
import com.prisario.adv.base.OnAdLoadListener;
import com.prisario.adv.base.agent.BaseInterstitialAdAgent;
import com.prisario.adv.base.agent.IAdAgentFactory;

public class DefaultInterstitialLoader implements IInterstitialLoader {
    private IAdAgentFactory mFactory;

    /**
     * Current agent, loading, loaded or failed; replaced by loadNewAgent and by the second-order
     * fallback.
     */
    private BaseInterstitialAdAgent mAdAgent;
    private boolean mAllowed;
    private boolean mUsed;
    private boolean mRepeatLoadAllowed;

    public DefaultInterstitialLoader(IAdAgentFactory factory) {
        mFactory = factory;
    }

    @Override
    public void setAllowed(boolean allowed) {
        mAllowed = allowed;

        // Disabling drops the current agent, so isPrepared reports false until a new one loads.
        if (!mAllowed) {
            mAdAgent = null;
        }
    }

    @Override
    public void setRepeatLoadAllowed(boolean allowed) {
        mRepeatLoadAllowed = allowed;
    }

    @Override
    public BaseInterstitialAdAgent getInterstitialAdAsync() {
        Logger.d("DefaultInterstitialLoader--> getInterstitialAdAsync");
        if (!mAllowed) {
            return null;
        }

        // Prefers a loaded agent; otherwise returns the current agent, which may still be loading
        // or null, so the caller can wait on it.
        BaseInterstitialAdAgent adagent = getInterstitialAd();
        if (adagent != null) {
            Logger.d("DefaultInterstitialLoader--> getInterstitialAdAsync succeed from cache");
            return adagent;
        } else {
            loadNewAgent();
            return mAdAgent;
        }
    }

    @Override
    public BaseInterstitialAdAgent getInterstitialAd() {
        Logger.d("DefaultInterstitialLoader--> getInterstitialAd");
        if (!mAllowed) {
            return null;
        }

        // A load in progress is left alone and nothing is returned.
        if (mAdAgent != null && mAdAgent.isLoading()) {
            return null;
        }

        // Keeps the current agent, then asks loadNewAgent for a replacement before deciding; e.g.
        // a loaded agent is returned while a fresh one starts, and a failed one is dropped with
        // null returned.
        BaseInterstitialAdAgent adAgent = mAdAgent;

        loadNewAgent();

        if (adAgent != null && adAgent.isLoaded()) {
            return adAgent;
        } else {
            return null;
        }
    }

    @Override
    public void preloadAd() {
        if (!mAllowed) {
            return;
        }

        // Loads only when there is no agent or the current one is neither loading nor loaded, so
        // repeated calls do not stack loads.
        if (mAdAgent == null || (!mAdAgent.isLoading() && !mAdAgent.isLoaded())) {
            loadNewAgent();
        }
    }

    @Override
    public boolean isPrepared() {
        return mAdAgent != null && mAdAgent.isLoaded();
    }

    private void loadNewAgent() {
        // With repeat loading off, only the first call ever loads, because mUsed is never cleared.
        if (!mRepeatLoadAllowed && mUsed) {
            return;
        }

        mUsed = true;

        final BaseInterstitialAdAgent firstAdAgent = (BaseInterstitialAdAgent) mFactory.createAdAgent(IAdAgentFactory.ORDER_FIRST);
        firstAdAgent.setOnAdLoadListener(new OnAdLoadListener() {
            @Override
            public void onFailed(String errorCode) {
                Logger.d("DefaultInterstitialLoader--> loadNewAgent first failed : " + errorCode);
                // Falls back only while this agent is still current; if it was replaced or dropped
                // meanwhile, the failure is ignored.
                if (mAdAgent == firstAdAgent) {
                    BaseInterstitialAdAgent secondAdAgent = (BaseInterstitialAdAgent) mFactory.createAdAgent(IAdAgentFactory.ORDER_SECOND);
                    if (secondAdAgent != null) {
                        Logger.d("DefaultInterstitialLoader--> loadNewAgent second");
                        mAdAgent = secondAdAgent;
                        mAdAgent.loadAd();
                    } else {
                        Logger.d("DefaultInterstitialLoader--> loadNewAgent no second");
                    }
                } else {
                    Logger.d("DefaultInterstitialLoader--> loadNewAgent second interrupt");
                }
            }

            @Override
            public void onLoaded() {
                super.onLoaded();
                Logger.d("DefaultInterstitialLoader--> loadNewAgent first succeed");
            }
        });

        firstAdAgent.loadAd();
        mAdAgent = firstAdAgent;
        Logger.d("DefaultInterstitialLoader--> loadNewAgent first");
    }

    public IAdAgentFactory getAdAgentFactory() {
        return mFactory;
    }

    @Override
    public int getLoaderType() {
        return 3;
    }
}
