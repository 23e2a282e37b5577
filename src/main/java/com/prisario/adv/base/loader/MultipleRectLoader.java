/*
 * Combines several rectangle ad loaders into one that returns the first agent any of them can
 * give. Each fetch orders the weighted items through RoundTableAlgorithm, places the optional
 * first controller ahead of them, and asks loaders in that order until one returns a non-null
 * agent. No selection is kept between calls, and preloading and the allow switch are forwarded to
 * the first controller and to every weighted loader.
 */
package com.prisario.adv.base.loader;

import com.prisario.adv.base.RoundTableAlgorithm;
import com.prisario.adv.base.agent.BaseBannerAdAgent;

import java.util.List;

public class MultipleRectLoader implements IRectLoader {
    private IRectLoader mFirstController;
    private final List<RoundTableAlgorithm.Item<IRectLoader>> mControllerItems;
    private boolean mUseAlgorithm;
    private RoundTableAlgorithm<IRectLoader> mAlgorithm;

    public MultipleRectLoader(IRectLoader firstController, List<RoundTableAlgorithm.Item<IRectLoader>> controllerItems, boolean useAlgorithm) {
        mFirstController = firstController;
        mControllerItems = controllerItems;
        mUseAlgorithm = useAlgorithm;
        mAlgorithm = new RoundTableAlgorithm<>();
    }

    @Override
    public void setAllowed(boolean allow) {
        if (null != mFirstController) {
            mFirstController.setAllowed(allow);
        }
        for (RoundTableAlgorithm.Item<IRectLoader> item : mControllerItems) {
            item.value.setAllowed(allow);
        }
    }

    @Override
    public BaseBannerAdAgent getRectAdAgent() {
        BaseBannerAdAgent agent = null;
        List<IRectLoader> adAgentList = mAlgorithm.generateOrderItems(mControllerItems, mUseAlgorithm);
        if (mFirstController != null) {
            adAgentList.add(0, mFirstController);
        }
        // Example: order [first, A, B] where first returns null and A returns an agent yields A's
        // agent; B is never asked. If every loader returns null, null is returned.
        for (IRectLoader loader : adAgentList) {
            agent = loader.getRectAdAgent();
            if (agent != null) {
                break;
            }
        }
        return agent;
    }

    @Override
    public BaseBannerAdAgent getRectAdAgentAsync(boolean allowLastCache) {
        BaseBannerAdAgent agent = null;
        // With allowLastCache true, an agent any loader can hand over synchronously is taken
        // first; with false, that pass is skipped and loaders go straight to their async path.
        if (allowLastCache) {
            agent = getRectAdAgent();
        }
        if (agent == null) {
            List<IRectLoader> adAgentList = mAlgorithm.generateOrderItems(mControllerItems, mUseAlgorithm);
            if (mFirstController != null) {
                adAgentList.add(0, mFirstController);
            }
            for (IRectLoader loader : adAgentList) {
                // Each loader receives the same flag this method was called with; the loop stops
                // at the first non-null agent and returns null if all give none.
                agent = loader.getRectAdAgentAsync(allowLastCache);
                if (agent != null) {
                    break;
                }
            }
        }
        return agent;
    }

    @Override
    public void preloadAd() {
        if (null != mFirstController) {
            mFirstController.preloadAd();
        }
        for (RoundTableAlgorithm.Item<IRectLoader> item : mControllerItems) {
            item.value.preloadAd();
        }
    }

    @Override
    public int getLoaderType() {
        return LOADER_RECT;
    }
}
