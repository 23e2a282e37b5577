/*
 * Keeps a queue of preloaded AdMob native ads and hands them out as filled-in views.
 * checkAndLoadNativeAd works out how many ads are missing, counting both cached ads and loads
 * still in flight, and starts that many single-ad loads. Those loads report back through this
 * object's two listener methods, which append to the cache, and through an AdListener, which
 * lowers the in-flight counter. getNativeAdView takes the oldest cached ad, inflates the matching
 * layout, binds the ad's assets and then triggers a refill. loadNativeAdViewAsync uses a cached ad
 * when there is one; otherwise it loads an ad just for the given parent. setAllowed(false) empties
 * the cache and blocks new loads and new cache entries.
 */
package com.prisario.adv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.prisario.adv.admob.AdmobRequestBuilder;
import com.prisario.adv.base.Decoder;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class NativeModel implements NativeAppInstallAd.OnAppInstallAdLoadedListener,
        NativeContentAd.OnContentAdLoadedListener {
    private Context mContext;
    private String mNativeId;
    /**
     * Works first-in, first-out: the listener callbacks append loaded ads and getNativeAdView
     * takes from index 0, so the oldest loaded ad is shown first.
     */
    private final List<NativeAd> mNativeAdCache = new LinkedList<>();
    /**
     * Target total of cached ads plus loads in flight. A value of 0 turns preloading off entirely
     * in checkAndLoadNativeAd.
     */
    private int mMaxCacheCount = 1;
    /**
     * While false, no load starts and ads that arrive are dropped instead of cached.
     */
    private boolean isAllowed = true;
    /**
     * Number of loads started but not yet reported as loaded or failed. It rises only after loadAd
     * returns and falls in the AdListener callbacks.
     */
    private AtomicInteger mTaskCount = new AtomicInteger();
    /**
     * Defaults to false, so only content ads are requested until setAppAdAllowed(true) is called.
     */
    private boolean isAppAdAllowed;

    public NativeModel(Context context, String id) {
        this.mNativeId = id;
        this.mContext = context;
    }

    public void setMaxCacheCount(int maxCount) {
        this.mMaxCacheCount = maxCount;
    }

    public void setAppAdAllowed(boolean appAdAllowed) {
        isAppAdAllowed = appAdAllowed;
    }

    public void checkAndLoadNativeAd() {
        if (mMaxCacheCount == 0 || !isAllowed) {
            return;
        }

        // In-flight loads and cached ads are both subtracted so that repeated calls don't
        // over-request. For example, a max of 3 with 1 load in flight and 1 ad cached gives 1 new
        // load. If the max was lowered below what is already held, the result is zero or negative
        // and nothing loads.
        int count = mMaxCacheCount - mTaskCount.get() - mNativeAdCache.size();
        if (count > 0) {
            loadNativeAd(count);

        }
    }

    /**
     * Returns null when the cache is empty, or when the entry taken is neither an install ad nor a
     * content ad. The entry is removed from the cache in every case.
     */
    public NativeAdView getNativeAdView(int installLayoutId, int contentLayoutId) {
        NativeAdView adView = null;
        if (mNativeAdCache.size() > 0) {
            NativeAd nativeAd = mNativeAdCache.remove(0);
            if (nativeAd != null) {
                if (nativeAd instanceof NativeAppInstallAd) {
                    adView = new NativeAppInstallAdView(mContext);
                    // The layout is inflated with no parent so that the layout params given on the
                    // next line apply when it is added. Binding must come after this add, because
                    // the asset views are looked up through adView.findViewById.
                    View view = LayoutInflater.from(mContext).inflate(installLayoutId, null);
                    adView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT));

                    bindNativeAppInstallAdView((NativeAppInstallAdView) adView, (NativeAppInstallAd) nativeAd);
                } else if (nativeAd instanceof NativeContentAd) {
                    adView = new NativeContentAdView(mContext);
                    View view = LayoutInflater.from(mContext).inflate(contentLayoutId, null);
                    adView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT));
                    bindNativeContentAdView((NativeContentAdView) adView, (NativeContentAd) nativeAd);
                }
            }
        }
        // The refill runs whether or not an ad was returned, so taking an ad starts a load for its
        // replacement.
        checkAndLoadNativeAd();
        return adView;
    }

    /**
     * Shows a cached ad right away if one exists. Otherwise it starts a one-off load whose
     * callbacks add the bound view straight to parent; that path goes through neither the cache
     * nor mTaskCount.
     */
    public void loadNativeAdViewAsync(final ViewGroup parent, final int installLayoutId, final int contentLayoutId) {
        if (!isAllowed) {
            return;
        }
        // Clearing comes first, so an ad shown earlier in this parent is removed even when no new
        // ad is available.
        parent.removeAllViews();
        NativeAdView adView = getNativeAdView(installLayoutId, contentLayoutId);
        if (adView != null)
            parent.addView(adView);
        else {
            try {
                // The stored id goes through Decoder.decodeString on every load before it is used
                // as the ad unit id.
                AdLoader.Builder builder = new AdLoader.Builder(mContext, Decoder.decodeString(mNativeId));
                // Unless this flag is set, the loader can only return content ads.
                if (isAppAdAllowed)
                    builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                        @Override
                        public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                            NativeAppInstallAdView adView = new NativeAppInstallAdView(mContext);
                            View view = LayoutInflater.from(mContext).inflate(installLayoutId, null);
                            adView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT));

                            bindNativeAppInstallAdView(adView, appInstallAd);
                            parent.addView(adView);
                        }
                    });
                builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                        NativeContentAdView adView = new NativeContentAdView(mContext);
                        View view = LayoutInflater.from(mContext).inflate(contentLayoutId, null);
                        adView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT));
                        bindNativeContentAdView(adView, nativeContentAd);
                        parent.addView(adView);
                    }
                });
                // Video assets in native ads are requested to start with sound on, and the same
                // option is used in loadNativeAd.
                builder.withNativeAdOptions(new NativeAdOptions.Builder()
                        .setVideoOptions(new VideoOptions.Builder()
                                .setStartMuted(false)
                                .build())
                        .build());

                AdLoader adLoader = builder.build();
                adLoader.loadAd(AdmobRequestBuilder.getAdmobRequest());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * First registers each asset view with adView so the SDK can track them, then fills each one.
     * A null text or logo hides its view with INVISIBLE, which keeps the view's space in the
     * layout. Any view the layout lacks comes back null from findViewById and is skipped.
     */
    private NativeAdView bindNativeContentAdView(NativeContentAdView adView, NativeContentAd ad) {
        ImageView ivImage = (ImageView) adView.findViewById(R.id.admob_native_item_image);
        TextView tvHeadLine = (TextView) adView.findViewById(R.id.admob_native_item_headline);
        TextView tvBody = (TextView) adView.findViewById(R.id.admob_native_item_body);
        TextView tvAction = (TextView) adView.findViewById(R.id.admob_native_item_action);
        ImageView ivLogo = (ImageView) adView.findViewById(R.id.admob_native_item_logo);
        TextView advertiser = (TextView) adView.findViewById(R.id.admob_native_item_advertiser);

        adView.setImageView(ivImage);
        adView.setHeadlineView(tvHeadLine);
        adView.setBodyView(tvBody);
        adView.setCallToActionView(tvAction);
        adView.setLogoView(ivLogo);
        adView.setAdvertiserView(advertiser);

        List<NativeAd.Image> images = ad.getImages();

        // Only the first image is shown. With an empty image list the view keeps whatever the
        // layout set and is not hidden.
        if (images.size() > 0 && ivImage != null) {
            ivImage.setImageDrawable(images.get(0).getDrawable());
        }

        if (tvHeadLine != null) {
            if (ad.getHeadline() == null) {
                tvHeadLine.setVisibility(View.INVISIBLE);
            } else {
                tvHeadLine.setText(ad.getHeadline());
                tvHeadLine.setVisibility(View.VISIBLE);
            }
        }

        if (tvBody != null) {
            if (ad.getBody() == null) {
                tvBody.setVisibility(View.INVISIBLE);
            } else {
                tvBody.setText(ad.getBody());
                tvBody.setVisibility(View.VISIBLE);
            }
        }

        if (tvAction != null) {
            if (ad.getCallToAction() == null) {
                tvAction.setVisibility(View.INVISIBLE);
            } else {
                tvAction.setText(ad.getCallToAction());
                tvAction.setVisibility(View.VISIBLE);
            }
        }

        if (advertiser != null) {
            if (ad.getAdvertiser() == null) {
                advertiser.setVisibility(View.INVISIBLE);
            } else {
                advertiser.setText(ad.getAdvertiser());
                advertiser.setVisibility(View.VISIBLE);
            }
        }

        if (ivLogo != null) {
            if (ad.getLogo() == null) {
                ivLogo.setVisibility(View.INVISIBLE);
            } else {
                ivLogo.setImageDrawable(ad.getLogo().getDrawable());
                ivLogo.setVisibility(View.VISIBLE);
            }
        }

        // Associate the NativeContentAd object with the NativeContentAdView.
        adView.setNativeAd(ad);
        return adView;

    }

    /**
     * Follows the same pattern as bindNativeContentAdView, with icon, price, store and star rating
     * views in place of the logo and advertiser views. Like the image, a missing icon leaves its
     * view unchanged rather than hiding it.
     */
    private NativeAdView bindNativeAppInstallAdView(NativeAppInstallAdView adView, NativeAppInstallAd ad) {
        ImageView ivImage = (ImageView) adView.findViewById(R.id.admob_native_item_image);
        ImageView ivIcon = (ImageView) adView.findViewById(R.id.admob_native_item_icon);
        TextView tvHeadLine = (TextView) adView.findViewById(R.id.admob_native_item_headline);
        TextView tvBody = (TextView) adView.findViewById(R.id.admob_native_item_body);
        TextView tvAction = (TextView) adView.findViewById(R.id.admob_native_item_action);
        TextView tvPrice = (TextView) adView.findViewById(R.id.admob_native_item_price);
        TextView tvStore = (TextView) adView.findViewById(R.id.admob_native_item_store);
        RatingBar rate = (RatingBar) adView.findViewById(R.id.admob_native_item_rating);
        adView.setImageView(ivImage);
        adView.setHeadlineView(tvHeadLine);
        adView.setBodyView(tvBody);
        adView.setCallToActionView(tvAction);
        adView.setPriceView(tvPrice);
        adView.setStoreView(tvStore);
        adView.setStarRatingView(rate);
        List<NativeAd.Image> images = ad.getImages();


        if (images.size() > 0 && ivImage != null) {
            ivImage.setImageDrawable(images.get(0).getDrawable());
        }
        if (ad.getIcon() != null && ivIcon != null) {
            ivIcon.setImageDrawable(ad.getIcon().getDrawable());
        }
        if (tvHeadLine != null) {
            if (ad.getHeadline() == null) {
                tvHeadLine.setVisibility(View.INVISIBLE);
            } else {
                tvHeadLine.setText(ad.getHeadline());
                tvHeadLine.setVisibility(View.VISIBLE);
            }
        }
        if (tvBody != null) {
            if (ad.getBody() == null) {
                tvBody.setVisibility(View.INVISIBLE);
            } else {
                tvBody.setText(ad.getBody());
                tvBody.setVisibility(View.VISIBLE);
            }
        }
        if (tvAction != null) {
            if (ad.getCallToAction() == null) {
                tvAction.setVisibility(View.INVISIBLE);
            } else {
                tvAction.setText(ad.getCallToAction());
                tvAction.setVisibility(View.VISIBLE);
            }
        }
        if (tvPrice != null) {
            if (ad.getPrice() == null) {
                tvPrice.setVisibility(View.INVISIBLE);
            } else {
                tvPrice.setText(ad.getPrice());
                tvPrice.setVisibility(View.VISIBLE);
            }
        }
        if (tvStore != null) {
            if (ad.getStore() == null) {
                tvStore.setVisibility(View.INVISIBLE);
            } else {
                tvStore.setText(ad.getStore());
                tvStore.setVisibility(View.VISIBLE);
            }
        }
        if (rate != null) {
            if (ad.getStarRating() == null) {
                rate.setVisibility(View.INVISIBLE);
            } else {
                // getStarRating returns a Double, which is converted to the float that RatingBar
                // expects.
                rate.setRating(ad.getStarRating().floatValue());
                rate.setVisibility(View.VISIBLE);
            }
        }
        // Associate the NativeAppInstallAd object with the NativeAppInstallAdView.
        adView.setNativeAd(ad);
        return adView;
    }

    /**
     * Disabling also empties the cache and resets the in-flight count to 0. Enabling again does
     * not start loads by itself; the next checkAndLoadNativeAd or getNativeAdView call does.
     */
    public void setAllowed(boolean allowed) {
        this.isAllowed = allowed;
        if (!allowed) {
            mNativeAdCache.clear();
            mTaskCount.set(0);
        }
    }

    /**
     * Receives each preloaded install ad. It is dropped if loading was disabled while the request
     * was pending.
     */
    @Override
    public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
        // This is logged at error level, so it appears whenever the threshold lets errors through,
        // not only in debug mode.
        Logger.e("NativeModel", "onAppInstallAdLoaded");
        if (isAllowed)
            mNativeAdCache.add(nativeAppInstallAd);

    }

    @Override
    public void onContentAdLoaded(NativeContentAd nativeContentAd) {
        Logger.e("NativeModel", "onContentAdLoaded");
        if (isAllowed)
            mNativeAdCache.add(nativeContentAd);
    }


    /**
     * Starts count separate single-ad requests, each with its own AdLoader, so each request
     * adjusts mTaskCount on its own.
     */
    private void loadNativeAd(int count) {
        while (count-- > 0) {
            loadNativeAd();

        }
    }


    /**
     * Unlike the async path, this loader reports ads to this object's listener methods, which put
     * them in the cache rather than on screen.
     */
    private void loadNativeAd() {
        Logger.e("NativeModel", "load()");
        if (!isAllowed) {
            return;
        }
        try {
            Logger.e("NativeModel", "load() allowed");
            AdLoader.Builder builder = new AdLoader.Builder(mContext, Decoder.decodeString(mNativeId));
            if (isAppAdAllowed)
                builder.forAppInstallAd(this);
            builder.forContentAd(this);

            // Every finished request, whether it succeeded or failed, lowers the in-flight count
            // so that a later checkAndLoadNativeAd can request again.
            builder.withAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Logger.e("NativeModel", "onAdLoaded");
                    mTaskCount.decrementAndGet();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    mTaskCount.decrementAndGet();
                    Logger.e("NativeModel", "onAdFailedToLoad:errorCode=" + errorCode);
                }
            });
            builder.withNativeAdOptions(new NativeAdOptions.Builder()
                    .setVideoOptions(new VideoOptions.Builder()
                            .setStartMuted(false)
                            .build())
                    .build());

            AdLoader adLoader = builder.build();
            adLoader.loadAd(AdmobRequestBuilder.getAdmobRequest());
            // The counter rises only after loadAd returns without throwing, so a failed setup
            // leaves no in-flight load counted.
            mTaskCount.incrementAndGet();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
