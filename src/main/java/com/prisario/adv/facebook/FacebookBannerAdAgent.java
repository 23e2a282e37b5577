/*
 * Wraps a Facebook AdView as a banner agent. The constructor builds the view at once through
 * setAdSize and wires it to an internal OnAdLoadListener that tracks loading and loaded flags.
 * loadAd sets those flags before starting the SDK request, and the callbacks clear them.
 * attachToParent then moves the same view into any container given.
 */
package com.prisario.adv.facebook;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.prisario.adv.base.Decoder;
import com.prisario.adv.base.OnAdLoadListener;
import com.prisario.adv.base.agent.BaseBannerAdAgent;

public class FacebookBannerAdAgent extends BaseBannerAdAgent {
	private AdView mAdView;
	private boolean mLoaded;
	private boolean mLoading;
	private final OnAdLoadListener mOnAdLoadListener;
	private Context mContext;
	private String mUnitId;

	public FacebookBannerAdAgent(Context context, String unitId, int sizeType) {
		super(context);
		mContext = context;
		mUnitId = unitId;
		
		// Must be created before setAdSize runs below, because the view's FacebookAdListener wraps
		// it.
		mOnAdLoadListener = new OnAdLoadListener() {
			@Override public void onLoaded() {
				super.onLoaded();
				mLoaded = true;
				mLoading = false;
			}

			@Override public void onFailed(String error) {
				super.onFailed(error);
				mLoading = false;
				Log.e("FacebookBanner", error);
			}
		};
		
		setAdSize(sizeType);
	}
	
	@Override public boolean isLoaded() {
		return mAdView != null && mLoaded;
	}

	@Override public boolean isLoading() {
		return mAdView != null && mLoading;
	}

	@Override public void loadAd() {
		Log.e("FacebookBanner", "loadAd");  
		// The flags are set before the request, so isLoading stays true until onLoaded or onFailed
		// clears it, and isLoaded is false while a reload is pending.
		mLoaded = false;
		mLoading = true;
		if (mAdView != null) mAdView.loadAd();
	}

	@Override public void setOnAdLoadListener(OnAdLoadListener l) {
		// mAdView is assigned in the constructor, so the listener is forwarded for any constructed
		// agent.
		if(mAdView != null) mOnAdLoadListener.setOnAdLoadListener(l);
	}

	@Override public void attachToParent(ViewGroup container) {
		if (container == null) return;
		if (mAdView != null) {
			container.removeAllViews();
			// An Android view can have only one parent, so it is detached from any earlier
			// container before being added here.
			if (mAdView.getParent() != null) {
				((ViewGroup) mAdView.getParent()).removeView(mAdView);
			}
			container.addView(mAdView);
		}
	}

	/**
	 *
	 * @param adSizeType SIZE_BANNER for BANNER_HEIGHT_50, otherwise 320x250
	 */
	private void setAdSize(int adSizeType){
		AdSize adSize;
		// SIZE_BANNER gives the height-50 banner size. Any other type, such as SIZE_RECT from
		// FacebookRectFactory, gives 320x250.
		if(adSizeType == SIZE_BANNER){
			adSize = AdSize.BANNER_HEIGHT_50;
		}else{
			adSize = new AdSize(320, 250);
		}
		// Reads mContext and mUnitId, so the constructor assigns both first. The unit id passes
		// through Decoder.decodeString before reaching the SDK.
		mAdView = new AdView(mContext,Decoder.decodeString(mUnitId), adSize);
		mAdView.setAdListener(new FacebookAdListener(mOnAdLoadListener));    
	}
	
	@Override public View getAdView() {
		return mAdView;
	}

}
