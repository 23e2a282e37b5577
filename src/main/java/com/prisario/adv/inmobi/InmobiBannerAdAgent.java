/*
 * Wraps an InMobi banner in a FrameLayout and serves it through the BaseBannerAdAgent contract.
 * The constructor builds, sizes and frames the banner. loadAd starts a request, and the listener
 * installed by setOnAdLoadListener turns the SDK results into the loading and loaded flags.
 */
package com.prisario.adv.inmobi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prisario.adv.base.Decoder;
import com.prisario.adv.base.OnAdLoadListener;
import com.prisario.adv.base.agent.BaseBannerAdAgent;
import com.inmobi.ads.InMobiBanner;

public class InmobiBannerAdAgent extends BaseBannerAdAgent {

    private InMobiBanner mAdView;
    private final FrameLayout mFrameLayout;
    private boolean mLoading;
    private boolean mLoaded;
    private Context mContext;

    public InmobiBannerAdAgent(Context context, String unitId, int adSize) {
        super(context);
        mFrameLayout = new FrameLayout(context);
        mAdView = new InMobiBanner(context, Decoder.decodeLong(unitId));
        mFrameLayout.addView(mAdView);
        // mContext must be assigned before setAdSize runs, because setAdSize reads it for the
        // screen width and the dp conversion.
        mContext=context;
        setAdSize(adSize);
    }

    @Override
    public boolean isLoaded() {
        return mLoaded;
    }

    @Override
    public boolean isLoading() {
        return mLoading;
    }

    @Override
    public void loadAd() {
        mLoading = true;
        mLoaded = false;
        mAdView.load();
    }

    @Override
    public void setOnAdLoadListener(OnAdLoadListener onAdLoadListener) {
        // The flags are updated only by this wrapper, after each super call, so it must be set for
        // isLoading and isLoaded to follow a request.
        mAdView.setListener(new InmobiBannerAdListener(new OnAdLoadListener(onAdLoadListener) {
            @Override
            public void onLoaded() {
                super.onLoaded();
                mLoading = false;
                mLoaded = true;
            }

            @Override
            public void onFailed(String str) {
                super.onFailed(str);
                mLoading = false;
            }
        }));
    }

    @Override
    public void attachToParent(ViewGroup viewGroup) {
        if (viewGroup != null) {
            // The target's children are cleared and the frame is detached from any earlier parent
            // first, because Android throws if a view that has a parent is added again; a null
            // target does nothing.
            viewGroup.removeAllViews();
            if (mFrameLayout.getParent() != null) {
                ((ViewGroup) mFrameLayout.getParent()).removeView(mFrameLayout);
            }
            viewGroup.addView(mFrameLayout);
        }
    }

    // 0 is a full-width banner, anything else a 320x250 rectangle
    private void setAdSize(int adSizeType) {
        if (adSizeType == SIZE_BANNER) {
            mAdView.setLayoutParams(new FrameLayout.LayoutParams(getScreenWidth(mContext), dp2px(mContext, 50)));
        } else {
            mAdView.setLayoutParams(new FrameLayout.LayoutParams(dp2px(mContext, 320), dp2px(mContext, 250)));
        }

    }

    @Override
    public View getAdView() {
        return mFrameLayout;
    }
}
