/*
 * Combines several interstitial loaders and answers each request from the first loader, in a
 * computed order, that can supply an ad or is ready. The order is built on each call from the
 * weighted items, with the optional first controller placed ahead of them. isPrepared remembers
 * the loader it found ready in mSelectController, and a later getInterstitialAd takes the ad from
 * that loader once before clearing it; preloadAd also clears it. Calling isPrepared before
 * getInterstitialAd therefore lets the shown ad come from the loader that reported ready.
 */
package com.prisario.adv.base.loader;

import com.prisario.adv.base.RoundTableAlgorithm;
import com.prisario.adv.base.agent.BaseInterstitialAdAgent;

import java.util.List;

public class MultipleInterstitialLoader implements IInterstitialLoader {
    protected IInterstitialLoader mFirstController;
    protected final List<RoundTableAlgorithm.Item<IInterstitialLoader>> mControllerItems;
    private boolean mUseAlgorithm;
    protected RoundTableAlgorithm<IInterstitialLoader> mAlgorithm;
    /**
     * Loader found ready by the last isPrepared call; used at most once by getInterstitialAd,
     * which clears it whether or not an ad came back.
     */
    private IInterstitialLoader mSelectController;

    public MultipleInterstitialLoader(IInterstitialLoader firstController, List<RoundTableAlgorithm.Item<IInterstitialLoader>> controllerItems, boolean useAlgorithm) {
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
        for (RoundTableAlgorithm.Item<IInterstitialLoader> loader : mControllerItems) {
            loader.value.setAllowed(allow);
        }
    }

    @Override
    public void setRepeatLoadAllowed(boolean allowRepeatLoad) {
        if (null != mFirstController) {
            mFirstController.setRepeatLoadAllowed(allowRepeatLoad);
        }
        for (RoundTableAlgorithm.Item<IInterstitialLoader> loader : mControllerItems) {
            loader.value.setRepeatLoadAllowed(allowRepeatLoad);
        }
    }

    @Override
    public BaseInterstitialAdAgent getInterstitialAdAsync() {
        // An ad from the synchronous path is preferred; only when none exists is each loader asked
        // in order for its async result, stopping at the first non-null agent.
        BaseInterstitialAdAgent agent = getInterstitialAd();
        if (agent == null) {
            List<IInterstitialLoader> adAgentList = mAlgorithm.generateOrderItems(mControllerItems, mUseAlgorithm);
            if (mFirstController != null) {
                adAgentList.add(0, mFirstController);
            }
            for (IInterstitialLoader loader : adAgentList) {
                agent = loader.getInterstitialAdAsync();
                if (agent != null) {
                    break;
                }
            }
        }
        return agent;
    }

    @Override
    public BaseInterstitialAdAgent getInterstitialAd() {
        BaseInterstitialAdAgent agent = null;
        if (mSelectController != null) {
            agent = mSelectController.getInterstitialAd();
            mSelectController = null;
        }
        // When the remembered loader gave nothing, the method falls back to scanning all loaders
        // in a new order, returning null if none has an ad.
        if (agent != null) return agent;
        List<IInterstitialLoader> adAgentList = mAlgorithm.generateOrderItems(mControllerItems, mUseAlgorithm);
        if (mFirstController != null) {
            adAgentList.add(0, mFirstController);
        }
        for (IInterstitialLoader loader : adAgentList) {
            agent = loader.getInterstitialAd();
            if (agent != null) {
                break;
            }
        }
        return agent;
    }

    @Override
    public void preloadAd() {
        // Clearing the selection makes the next isPrepared rescan the loaders instead of reusing
        // the earlier pick.
        mSelectController = null;
        for (RoundTableAlgorithm.Item<IInterstitialLoader> loader : mControllerItems) {
            loader.value.preloadAd();
        }
    }

    @Override
    public boolean isPrepared() {
        // A remembered loader that is still ready short-circuits the check, so repeated isPrepared
        // calls keep the same pick without rebuilding the order.
        if (null != mSelectController && mSelectController.isPrepared()) {
            return true;
        }
        mSelectController = null;
        List<IInterstitialLoader> adAgentList = mAlgorithm.generateOrderItems(mControllerItems, mUseAlgorithm);
        if (mFirstController != null) {
            adAgentList.add(0, mFirstController);
        }
        // Example: order [first, X, Y] with only Y ready stores Y and returns true; with none
        // ready the selection stays null and false is returned.
        for (IInterstitialLoader loader : adAgentList) {
            if (loader.isPrepared()) {
                mSelectController = loader;
                return true;
            }
        }
        return false;
    }

    @Override
    public int getLoaderType() {
        return LOADER_INTERSTITIAL;
    }
}
