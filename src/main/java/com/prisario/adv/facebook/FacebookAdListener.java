/*
 * Adapts Facebook interstitial callbacks to an OnAdLoadListener. Load success, error, display and
 * dismissal map to onLoaded, onFailed, onOpened and onClosed. Each call is dropped while no
 * listener is set. The banner agent also installs it on its AdView.
 */
package com.prisario.adv.facebook;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.prisario.adv.base.OnAdLoadListener;

public class FacebookAdListener implements InterstitialAdListener {
	private OnAdLoadListener mListener;

	public FacebookAdListener() {
	}

	public FacebookAdListener(OnAdLoadListener onAdLoadListener) {
		this.mListener = onAdLoadListener;
	}

	public void setmListener(OnAdLoadListener onAdLoadListener) {
		this.mListener = onAdLoadListener;
	}

	@Override public void onError(Ad ad, AdError error) {
		// A null error gives only the fixed prefix as the failure text.
		if (mListener != null) mListener.onFailed("Facebook ad failed" + (error != null ? error.getErrorMessage() : ""));
	}

	@Override public void onAdLoaded(Ad ad) {
		if (mListener != null) mListener.onLoaded();
	}

	/**
	 * Clicks and impression logging are not forwarded.
	 */
	@Override public void onAdClicked(Ad ad) {

	}

	@Override public void onLoggingImpression(Ad ad) {

	}

	@Override public void onInterstitialDisplayed(Ad ad) {
		if (mListener != null) mListener.onOpened();
	}

	@Override public void onInterstitialDismissed(Ad ad) {
		if (mListener != null) mListener.onClosed();
	}
}
