/*
 * Contract for banner loaders that load into a container and report the outcome through a
 * listener.
 */
package com.prisario.adv.base.loader;

import android.view.ViewGroup;

import com.prisario.adv.base.OnAdLoadListener;

public interface IBannerLoader extends ILoader {
    void loadBannerAD(ViewGroup container, OnAdLoadListener controllerListener);
}
