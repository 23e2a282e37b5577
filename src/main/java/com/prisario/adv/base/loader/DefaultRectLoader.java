/*
 * Keeps one rectangle banner agent loading ahead of time and hands it out once loaded. Taking the
 * agent through getRectAdAgent replaces it with a freshly loading one. preloadAd starts a load
 * only when nothing is loading or loaded, and disabling the loader drops the held agent.
 */
package com.prisario.adv.base.loader;

import com.prisario.adv.Logger;
import com.prisario.adv.base.OnAdLoadListener;
import com.prisario.adv.base.agent.BaseBannerAdAgent;
import com.prisario.adv.base.agent.IAdAgentFactory;

public class DefaultRectLoader implements IRectLoader {
    private IAdAgentFactory mFactory;

    private BaseBannerAdAgent mAdAgent;
    private boolean mAllowed;

    public DefaultRectLoader(IAdAgentFactory factory) {
        mFactory = factory;
    }

    @Override
    public void setAllowed(boolean allowed) {
        mAllowed = allowed;
        if (!mAllowed) {
            mAdAgent = null;
        }
    }

    @Override
    public BaseBannerAdAgent getRectAdAgent() {
        Logger.d("DefaultRectLoader--> getRectAdAgent");
        if (!mAllowed) {
            return null;
        }

        // While the held agent is still loading, nothing is returned and the agent is kept.
        if (mAdAgent != null && mAdAgent.isLoading()) {
            Logger.d("DefaultRectLoader--> getRectAdAgent failed because loading");
            return null;
        }

        // The held agent is swapped for a new one whatever its state, so a failed agent is
        // discarded and retried; e.g. a loaded agent is returned and a new load starts at once.
        BaseBannerAdAgent adAgent = mAdAgent;

        mAdAgent = getNewAgent();

        if (adAgent != null && adAgent.isLoaded()) {
            return adAgent;
        } else {
            Logger.d("DefaultRectLoader--> getRectAdAgent failed");
            return null;
        }
    }

    @Override
    public BaseBannerAdAgent getRectAdAgentAsync(boolean forceOrLoading) {
        Logger.d("DefaultRectLoader--> getRectAdAgentAsync " + forceOrLoading);
        if (!mAllowed) {
            return null;
        }

        BaseBannerAdAgent adAgent = null;

        // When true, this first tries the held, loaded agent; otherwise, or when that gives
        // nothing, a new agent is returned still loading and is not kept.
        if (forceOrLoading) {
            adAgent = getRectAdAgent();
        }

        if (adAgent != null) {
            return adAgent;
        }

        return getNewAgent();
    }

    @Override
    public void preloadAd() {
        Logger.d("DefaultRectLoader--> preloadAd ");
        if (!mAllowed) {
            return;
        }

        if (mAdAgent != null && (mAdAgent.isLoading() || mAdAgent.isLoaded())) {
            Logger.d("DefaultRectLoader--> preloadAd loading");
        } else {
            Logger.d("DefaultRectLoader--> preloadAd getNewAgent");
            mAdAgent = getNewAgent();
        }
    }

    private BaseBannerAdAgent getNewAgent() {
        // Uses the first-order agent only; no second-order fallback is tried here.
        BaseBannerAdAgent adAgent = (BaseBannerAdAgent) mFactory.createAdAgent(IAdAgentFactory.ORDER_FIRST);
        adAgent.loadAd();
        // The callbacks only log, so callers learn the outcome by checking isLoaded.
        adAgent.setOnAdLoadListener(new OnAdLoadListener() {
            @Override
            public void onFailed(String errorCode) {
                super.onFailed(errorCode);
                Logger.d("DefaultRectLoader--> onFailed:" + errorCode);
            }

            @Override
            public void onLoaded() {
                super.onLoaded();
                Logger.d("DefaultRectLoader--> onLoaded");
            }
        });
        return adAgent;
    }

    @Override
    public int getLoaderType() {
        return 1;
    }
}
