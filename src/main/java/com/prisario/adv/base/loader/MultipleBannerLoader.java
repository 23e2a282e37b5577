/*
 * Combines several banner loaders into one that tries them one after another until one succeeds.
 * Each load asks RoundTableAlgorithm for an order of the weighted items, puts the optional first
 * controller at the head, and hands that list to a recursive helper. The helper removes the head
 * loader and calls it with a wrapping listener, so each failure pulls in the next loader and only
 * the final failure is passed on.
 */
package com.prisario.adv.base.loader;

import android.view.ViewGroup;

import com.prisario.adv.base.OnAdLoadListener;
import com.prisario.adv.base.RoundTableAlgorithm;

import java.util.List;

public class MultipleBannerLoader implements IBannerLoader {
    private IBannerLoader mFirstController;
    private final List<RoundTableAlgorithm.Item<IBannerLoader>> mRatioIndexList;
    private boolean mUseAlgorithm;
    private RoundTableAlgorithm<IBannerLoader> mAlgorithm;

    public MultipleBannerLoader(IBannerLoader firstController, List<RoundTableAlgorithm.Item<IBannerLoader>> ratioIndexList, boolean useAlgorithm) {
        mFirstController = firstController;
        mRatioIndexList = ratioIndexList;
        mUseAlgorithm = useAlgorithm;
        mAlgorithm = new RoundTableAlgorithm<>();
    }

    @Override
    public void setAllowed(boolean allow) {
        if (null != mFirstController) {
            mFirstController.setAllowed(allow);
        }
        // Forwards the switch to the first controller and to every weighted loader so the whole
        // chain is toggled together.
        for (RoundTableAlgorithm.Item<IBannerLoader> item : mRatioIndexList) {
            item.value.setAllowed(allow);
        }
    }

    @Override
    public void loadBannerAD(final ViewGroup container, final OnAdLoadListener listener) {
        // The order is rebuilt on every call and then consumed by the helper through remove(0);
        // the first controller, when set, is always tried before any weighted item.
        List<IBannerLoader> adAgentList = mAlgorithm.generateOrderItems(mRatioIndexList, mUseAlgorithm);
        if (mFirstController != null) {
            adAgentList.add(0, mFirstController);
        }
        ergodicLoadBannerAd(adAgentList, container, listener);
    }

    /**
     * Example with loaders A, B, C: A is removed and loaded; if it fails, B is tried, then C; only
     * when C fails is the list empty, so C's error is the one the caller sees.
     */
    private void ergodicLoadBannerAd(final List<IBannerLoader> list, final ViewGroup container, final OnAdLoadListener listener) {
        // An empty list means every loader failed; the last failure has already reached the
        // caller's listener through super.onFailed.
        if (list.isEmpty()) {
            return;
        }
        list.remove(0).loadBannerAD(container, new OnAdLoadListener(listener) {
            @Override
            public void onFailed(String error) {
                // Only the last loader's failure reaches the caller's listener; before it, the
                // next loader is tried.
                if (list.isEmpty()) {
                    super.onFailed(error);
                }
                ergodicLoadBannerAd(list, container, listener);
            }
        });
    }

    @Override
    public int getLoaderType() {
        return LOADER_BANNER;
    }
}
