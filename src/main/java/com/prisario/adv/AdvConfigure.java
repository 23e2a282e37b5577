/*
 * Holds the flags, unit id providers and loading delay that AdvManager.init reads and hands on to
 * the ControllerHolder. Callers build it with chained setters and pass it to init, and the library
 * reads it through the getters from then on. Every boolean starts false except the rect and
 * interstitial enabled flags.
 */
package com.prisario.adv;

import com.prisario.adv.base.provider.IUnitIdProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad library's settings; each setter returns this so calls can be chained.
 */
public class AdvConfigure {
    /**
     * Kept in insertion order; duplicates are added as given. AdvManager.init builds a rewarded
     * video model for each Admob provider it meets, so when there are several, the last one is the
     * one kept.
     */
    private final List<IUnitIdProvider> unitIdProviders = new ArrayList<>();
    private boolean advEnabled;
    private boolean logEnabled;
    private boolean rewardedVideoAdEnabled;
    private boolean showRateAdv;
    private boolean showRemindButton;
    /**
     * No setter exists for this or interstitialAdvEnabled, so both stay true for the life of the
     * object.
     */
    private boolean rectAdvEnabled = true;
    private boolean rectFirstShow;
    private boolean interstitialAdvEnabled = true;
    private boolean interstitialFirstShow;
    private boolean interstitialRepeatLoadAllowed;
    private boolean interstitialFirstRepeatLoadAllowed;
    /**
     * In ms, since it is handed to postDelayed; it is how long the loading dialog stays before the
     * ad shows. The default of zero posts the next step at once.
     */
    private long loadingDialogDismissDelayTime;

    public AdvConfigure addUnitProvider(IUnitIdProvider provider) {
        unitIdProviders.add(provider);
        return this;
    }

    /**
     * Returns the field itself, so changes made through this list reach the providers that init
     * scans.
     */
    public List<IUnitIdProvider> getUnitIdProviders() {
        return unitIdProviders;
    }

    public boolean isAdvEnabled() {
        return advEnabled;
    }

    /**
     * Master switch; init allows rewarded video only when this and the rewarded flag are both on.
     */
    public AdvConfigure setAdvEnabled(boolean advEnabled) {
        this.advEnabled = advEnabled;
        return this;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public AdvConfigure setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
        return this;
    }

    public boolean isRewardedVideoAdEnabled() {
        return rewardedVideoAdEnabled;
    }

    public AdvConfigure setRewardedVideoAdEnabled(boolean rewardedVideoAdEnabled) {
        this.rewardedVideoAdEnabled = rewardedVideoAdEnabled;
        return this;
    }

    public boolean isShowRateAdv() {
        return showRateAdv;
    }

    /**
     * Read by AdvManager.canShowRateDialog; while this is false, the rate dialog is never offered.
     */
    public AdvConfigure setShowRateAdv(boolean showRateAdv) {
        this.showRateAdv = showRateAdv;
        return this;
    }

    public boolean isShowRemindButton() {
        return showRemindButton;
    }

    /**
     * Shows or hides the rate dialog's no-remind toggle, the only control that can clear the rated
     * mark.
     */
    public AdvConfigure setShowRemindButton(boolean showRemindButton) {
        this.showRemindButton = showRemindButton;
        return this;
    }

    public boolean isRectAdvEnabled() {
        return rectAdvEnabled;
    }

    public boolean isRectFirstShow() {
        return rectFirstShow;
    }

    public AdvConfigure setRectFirstShow(boolean rectFirstShow) {
        this.rectFirstShow = rectFirstShow;
        return this;
    }

    public boolean isInterstitialAdvEnabled() {
        return interstitialAdvEnabled;
    }

    public boolean isInterstitialFirstShow() {
        return interstitialFirstShow;
    }

    public AdvConfigure setInterstitialFirstShow(boolean interstitialFirstShow) {
        this.interstitialFirstShow = interstitialFirstShow;
        return this;
    }

    public boolean isInterstitialRepeatLoadAllowed() {
        return interstitialRepeatLoadAllowed;
    }

    public AdvConfigure setInterstitialRepeatLoadAllowed(boolean interstitialRepeatLoadAllowed) {
        this.interstitialRepeatLoadAllowed = interstitialRepeatLoadAllowed;
        return this;
    }

    public boolean isInterstitialFirstRepeatLoadAllowed() {
        return interstitialFirstRepeatLoadAllowed;
    }

    public AdvConfigure setInterstitialFirstRepeatLoadAllowed(boolean interstitialFirstRepeatLoadAllowed) {
        this.interstitialFirstRepeatLoadAllowed = interstitialFirstRepeatLoadAllowed;
        return this;
    }

    public long getLoadingDialogDismissDelayTime() {
        return loadingDialogDismissDelayTime;
    }

    public AdvConfigure setLoadingDialogDismissDelayTime(long loadingDialogDismissDelayTime) {
        this.loadingDialogDismissDelayTime = loadingDialogDismissDelayTime;
        return this;
    }
}
