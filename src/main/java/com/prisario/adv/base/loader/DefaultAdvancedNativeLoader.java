/*
 * Keeps a small cache of native ad agents loading in the background. preloadAd fills the cache up
 * to the maximum count with first-order agents and starts each load, and an agent that fails
 * removes itself from the cache. Lookups scan the cache for the first agent that has finished
 * loading and take it out.
 */
package com.prisario.adv.base.loader;

import android.view.View;
import android.view.ViewGroup;

import com.prisario.adv.base.OnAdLoadListener;
import com.prisario.adv.base.agent.BaseAdvancedNativeAdAgent;
import com.prisario.adv.base.agent.IAdAgentFactory;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DefaultAdvancedNativeLoader implements IAdvancedNativeLoader {
    private final List<BaseAdvancedNativeAdAgent> mNativeAdCache = new LinkedList<>();
    private IAdAgentFactory mFactory;
    private int mMaxCacheCount = 1;
    private boolean mAllowed = true;
    private AtomicInteger mTaskCount = new AtomicInteger();

    public DefaultAdvancedNativeLoader(IAdAgentFactory factory) {
        mFactory = factory;
    }

    @Override
    public void setAllowed(boolean allowed) {
        this.mAllowed = allowed;
    }

    private boolean isAppAdAllowed;

    @Override
    public void setAppAdAllowed(boolean allowed) {
        isAppAdAllowed = allowed;
    }

    @Override
    public void setMaxCacheCount(int count) {
        mMaxCacheCount = count;
    }

    @Override
    public View getNativeAdView() {
        findLoadedAdFromCache();
        return null;
    }

    @Override
    public void loadNativeAdViewAsync(ViewGroup parent) {
        findLoadedAdFromCache();
    }

    /**
     * Removes and returns the first loaded agent, or null when none has finished; agents still
     * loading stay in place.
     */
    private BaseAdvancedNativeAdAgent findLoadedAdFromCache() {
        int pos = -1;
        for (int i = 0; i < mNativeAdCache.size(); i++) {
            BaseAdvancedNativeAdAgent agent = mNativeAdCache.get(i);
            if (agent.isLoaded()) {
                pos = i;
                break;
            }
        }

        if (pos != -1) {
            return mNativeAdCache.remove(pos);
        }
        return null;
    }

    @Override
    public void preloadAd() {
        checkAndLoadNativeAd();
    }

    private void checkAndLoadNativeAd() {
        // A maximum of 0, or a disallowed loader, creates nothing.
        if (mMaxCacheCount == 0 || !mAllowed) {
            return;
        }

        // Agents are added as soon as loading starts, so pending ones count toward the limit; e.g.
        // a maximum of 1 with one agent still loading creates none.
        while (mNativeAdCache.size() < mMaxCacheCount) {
            final BaseAdvancedNativeAdAgent adAgent = (BaseAdvancedNativeAdAgent) mFactory.createAdAgent(IAdAgentFactory.ORDER_FIRST);
            // Removing the failed agent frees its slot, so the next preloadAd can replace it.
            adAgent.setOnAdLoadListener(new OnAdLoadListener() {
                @Override
                public void onFailed(String errorCode) {
                    super.onFailed(errorCode);
                    mNativeAdCache.remove(adAgent);
                }
            });

            mNativeAdCache.add(adAgent);
            adAgent.loadAd();
        }
    }

    @Override
    public int getLoaderType() {
        // Type code for native loaders; rect uses 1, banner 2 and interstitial 3.
        return 4;
    }
}
