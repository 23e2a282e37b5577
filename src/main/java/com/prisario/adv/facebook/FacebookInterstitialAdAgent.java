/*
 * Wraps a Facebook InterstitialAd as an interstitial agent. Load state is kept in two flags that
 * loadAd sets and that the SDK callbacks clear through an internal OnAdLoadListener; show hands
 * display to the SDK.
 */
package com.prisario.adv.facebook;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.InterstitialAd;
import com.prisario.adv.base.Decoder;
import com.prisario.adv.base.OnAdLoadListener;
import com.prisario.adv.base.agent.BaseInterstitialAdAgent;

public class FacebookInterstitialAdAgent extends BaseInterstitialAdAgent {
	private final InterstitialAd mInterstitialAd;
	private boolean mLoaded;
	private boolean mLoading;
	/**
	 * As a field initializer this runs before the constructor body, so it already exists when it
	 * is wrapped in FacebookAdListener there.
	 */
	private final OnAdLoadListener mListener = new OnAdLoadListener() {
		@Override public void onLoaded() {
			super.onLoaded();
			mLoading = false;
			mLoaded = true;
		}

		@Override public void onFailed(String error) {
			super.onFailed(error);
			Log.e("FacebookInterstital", error);
			mLoading = false;
		}
	};

	/**
	 * @param context
	 *            context
	 * @param unitId
	 *            facebook ad unit id
	 */
	public FacebookInterstitialAdAgent(Context context, String unitId) {
		super(context);
		mInterstitialAd = new InterstitialAd(context,Decoder.decodeString(unitId));
		mInterstitialAd.setAdListener(new FacebookAdListener(mListener));
	}

	@Override public boolean isLoaded() {
		// The flag alone is not enough; the SDK must also report a loaded ad.
		return mLoaded && mInterstitialAd.isAdLoaded();
	}

	@Override public boolean isLoading() {
		return mLoading;
	}

	@Override public void loadAd() {
		Log.e("FacebookInterstital", "loadAd");
		mLoaded = false;
		mLoading = true;
		mInterstitialAd.loadAd();
	}

	@Override public void setOnAdLoadListener(OnAdLoadListener l) {
		// The given listener is only attached to the internal one, which keeps updating the flags
		// regardless of what is set.
		mListener.setOnAdLoadListener(l);
	}

	@Override public void show() {
		mInterstitialAd.show();
	}
}
