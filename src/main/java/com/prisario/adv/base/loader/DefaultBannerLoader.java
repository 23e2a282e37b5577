/*
 * Loads a banner into a container with one fallback. The container is hidden, a first-order agent
 * is attached and loaded, and the container becomes visible only when a load succeeds. If the
 * first agent fails, a second-order agent is tried when the factory supplies one. The caller's
 * listener hears the result of whichever agent ends the attempt.
 */
package com.prisario.adv.base.loader;

import android.view.View;
import android.view.ViewGroup;

import com.prisario.adv.Logger;
import com.prisario.adv.base.OnAdLoadListener;
import com.prisario.adv.base.agent.BaseBannerAdAgent;
import com.prisario.adv.base.agent.IAdAgentFactory;

public class DefaultBannerLoader implements IBannerLoader {
    private IAdAgentFactory mFactory;

    public DefaultBannerLoader(IAdAgentFactory factory) {
        mFactory = factory;
    }

    private boolean isAllowed = true;

    @Override
    public void loadBannerAD(final ViewGroup container, final OnAdLoadListener l) {
        Logger.d("DefaultBannerLoader--> loadBannerAD first");
        // Nothing happens, and the listener is not called, when the loader is disallowed or the
        // container is null.
        if (isAllowed && container != null) {
            try {
                // Hidden until an ad arrives, so an empty slot takes no layout space.
                container.setVisibility(View.GONE);
                final BaseBannerAdAgent firstAdAgent = (BaseBannerAdAgent) mFactory.createAdAgent(IAdAgentFactory.ORDER_FIRST);
                // Wrapping the caller's listener forwards onLoaded through super; onFailed below
                // calls super only when no fallback exists, so with a fallback the caller sees
                // only the second agent's outcome.
                firstAdAgent.setOnAdLoadListener(new OnAdLoadListener(l) {
                    @Override
                    public void onLoaded() {
                        super.onLoaded();
                        Logger.d("DefaultBannerLoader loadBannerAD first succeed");
                        container.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailed(String errorCode) {
                        Logger.d("DefaultBannerLoader loadBannerAD first failed :" + errorCode);
                        // The second agent is created only after the first fails; a null result
                        // means there is no fallback.
                        BaseBannerAdAgent secondAdAgent = (BaseBannerAdAgent) mFactory.createAdAgent(IAdAgentFactory.ORDER_SECOND);
                        if (secondAdAgent != null) {
                            // 请求第二首选banner广告
                            Logger.d("DefaultBannerLoader loadBannerAD second");
                            // Detaches this callback from the first agent before the fallback
                            // starts.
                            firstAdAgent.setOnAdLoadListener(null);
                            secondAdAgent.setOnAdLoadListener(new OnAdLoadListener(l) {
                                @Override
                                public void onLoaded() {
                                    super.onLoaded();
                                    Logger.d("DefaultBannerLoader loadBannerAD second succeed");
                                    container.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onFailed(String errorCode) {
                                    // A failure of the second agent is forwarded to the caller,
                                    // and the container stays hidden.
                                    super.onFailed(errorCode);
                                    Logger.d("DefaultBannerLoader loadBannerAD second failed :" + errorCode);
                                }
                            });
                            // The second agent attaches to the same container; the first agent's
                            // view is not removed here.
                            secondAdAgent.attachToParent(container);
                            secondAdAgent.loadAd();
                        } else {
                            Logger.d("DefaultBannerLoader loadBannerAD no second");
                            // 没有第二首选AD
                            super.onFailed(errorCode);
                        }
                    }
                });

                firstAdAgent.attachToParent(container);
                firstAdAgent.loadAd();
            } catch (Exception e) {
                Logger.e("DefaultBannerLoader loadBannerAD error : " + e.getMessage());
                l.onFailed(e.getMessage());
            }
        } else {
            Logger.d("DefaultBannerLoader loadBannerAD interrupt");
        }
    }

    @Override
    public void setAllowed(boolean allowed) {
        this.isAllowed = allowed;
    }

    @Override
    public int getLoaderType() {
        return 2;
    }
}
