/*
 * Renders a loaded AdMob native ad by inflating a caller-supplied layout and wrapping it in the
 * native ad view type that matches the ad's format. transformView picks the app-install or content
 * branch from the ad's runtime type. A bind method then finds asset views by fixed ids, registers
 * them with the wrapper, fills them from the ad, and attaches the ad last. A layout may leave out
 * any asset view, since each is null-checked, and assets the ad lacks are made invisible rather
 * than left with old content.
 */
package com.prisario.adv.admob;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.prisario.adv.R;
import com.prisario.adv.base.agent.BaseAdvancedNativeAdAgent;

import java.util.List;

public class DefaultAdvanceNativeDisplayer implements BaseAdvancedNativeAdAgent.IAdvanceNativeTransformation {

    /**
     * 原生广告Admob当中两种广告的资源布局
     */
    private int appInstallLayoutId, contentLayoutId;

    /**
     * 传入Admob当中原生广告的两种广告的资源布局
     *
     * @param layoutIds 长度为2的int数组
     *                  第一个：NativeAppInstallAd广告的资源布局文件
     *                  第二个：NativeContentAd广告的资源布局文件
     */
    public DefaultAdvanceNativeDisplayer(int[] layoutIds) {
        // Any other input leaves both ids at 0, so transformView returns null for every ad. For
        // example, a null array or one of length 3 is ignored entirely.
        if (layoutIds == null || layoutIds.length != 2) return;
        this.appInstallLayoutId = layoutIds[0];
        this.contentLayoutId = layoutIds[1];
    }

    @Override
    public View transformView(Context context, BaseAdvancedNativeAdAgent adAgent) {
        // The cast requires an AdmobAdvancedNativeAdAgent; any other agent type throws
        // ClassCastException.
        NativeAd advertisement = ((AdmobAdvancedNativeAdAgent) adAgent).getNativeAd();
        // Nothing has loaded yet, so there is nothing to render.
        if (advertisement == null) return null;
        NativeAdView adView = null;
        View retView = null;
        // 进行Admob原生广告类型的匹配
        if (advertisement instanceof NativeAppInstallAd && appInstallLayoutId != 0) {
            // Inflated with no parent, then added to the wrapper at full width and content height.
            // This puts the asset views inside the ad view, where the bind methods look them up.
            retView = LayoutInflater.from(context).inflate(appInstallLayoutId, null);
            adView = new NativeAppInstallAdView(context);
            adView.addView(retView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            bindNativeAppInstallAdView((NativeAppInstallAdView) adView, (NativeAppInstallAd) advertisement);
        } else if (advertisement instanceof NativeContentAd && contentLayoutId != 0) {
            retView = LayoutInflater.from(context).inflate(contentLayoutId, null);
            adView = new NativeContentAdView(context);
            adView.addView(retView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            bindNativeContentAdView((NativeContentAdView) adView, (NativeContentAd) advertisement);
        }
        // Null when the matching format had no layout or the ad matched neither type; otherwise
        // the wrapper, not the inflated layout, is returned.
        return adView;
    }

    /**
     * Looks up asset views through the wrapper, so the layout must use these ids; any id it lacks
     * comes back null and is skipped below.
     */
    private void bindNativeContentAdView(NativeContentAdView adView, NativeContentAd advertisement) {
        ImageView iv;
        iv = adView.findViewById(R.id.admob_native_item_image);
        TextView headline = adView.findViewById(R.id.admob_native_item_headline);
        TextView body = adView.findViewById(R.id.admob_native_item_body);
        TextView action = adView.findViewById(R.id.admob_native_item_action);
        ImageView logo = adView.findViewById(R.id.admob_native_item_logo);
        TextView advertiser = adView.findViewById(R.id.admob_native_item_advertiser);

        // Register the view used for each individual asset.
        adView.setImageView(iv);
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(action);
        adView.setLogoView(logo);
        adView.setAdvertiserView(advertiser);

        List<NativeAd.Image> images = advertisement.getImages();
        // Only the first image is used; an empty list leaves the image view as the layout defined
        // it.
        if (images.size() > 0 && iv != null) {
            iv.setImageDrawable(images.get(0).getDrawable());
        }
        if (headline != null) {
            if (advertisement.getHeadline() == null) {
                // INVISIBLE keeps the view's space, so the layout does not shift when an asset is
                // missing.
                headline.setVisibility(View.INVISIBLE);
            } else {
                headline.setText(advertisement.getHeadline());
                headline.setVisibility(View.VISIBLE);
            }
        }

        if (body != null) {
            if (advertisement.getBody() == null) {
                body.setVisibility(View.INVISIBLE);
            } else {
                body.setText(advertisement.getBody());
                body.setVisibility(View.VISIBLE);
            }
        }

        if (action != null) {
            if (advertisement.getCallToAction() == null) {
                action.setVisibility(View.INVISIBLE);
            } else {
                action.setText(advertisement.getCallToAction());
                action.setVisibility(View.VISIBLE);
            }
        }
        if (advertiser != null) {
            if (advertisement.getAdvertiser() == null) {
                advertiser.setVisibility(View.INVISIBLE);
            } else {
                advertiser.setText(advertisement.getAdvertiser());
                advertiser.setVisibility(View.VISIBLE);
            }
        }

        if (logo != null) {
            // With no logo the view is hidden; otherwise the logo's drawable is set directly.
            if (advertisement.getLogo() == null) {
                logo.setVisibility(View.INVISIBLE);
            } else {
                logo.setImageDrawable(advertisement.getLogo().getDrawable());
                logo.setVisibility(View.VISIBLE);
            }
        }
        // Attached only after every asset view is registered and filled, so the wrapper knows all
        // its asset views when it receives the ad.
        adView.setNativeAd(advertisement);
    }

    /**
     * Follows the same steps as the content binder, but covers icon, store, price and star-rating
     * assets and has no logo or advertiser.
     */
    private void bindNativeAppInstallAdView(NativeAppInstallAdView adView, NativeAppInstallAd advertisement) {
        ImageView iv;
        iv = adView.findViewById(R.id.admob_native_item_image);
        ImageView icon = adView.findViewById(R.id.admob_native_item_icon);
        TextView headline = adView.findViewById(R.id.admob_native_item_headline);
        TextView body = adView.findViewById(R.id.admob_native_item_body);
        TextView action = adView.findViewById(R.id.admob_native_item_action);
        TextView store = adView.findViewById(R.id.admob_native_item_store);
        TextView price = adView.findViewById(R.id.admob_native_item_price);
        RatingBar rating = adView.findViewById(R.id.admob_native_item_rating);


        // Register the view used for each individual asset.
        adView.setImageView(iv);
        adView.setIconView(icon);
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(action);
        adView.setPriceView(price);
        adView.setStoreView(store);
        adView.setStarRatingView(rating);

        List<NativeAd.Image> images = advertisement.getImages();

        // Only the first image is shown, and only when the layout has an image view.
        if (images.size() > 0 && iv != null) {
            iv.setImageDrawable(images.get(0).getDrawable());
        }

        // Unlike the other assets, the icon has no hide branch: a missing icon leaves whatever the
        // layout already shows.
        if (advertisement.getIcon() != null && icon != null)
            icon.setImageDrawable(advertisement.getIcon().getDrawable());

        if (headline != null) {
            if (advertisement.getHeadline() == null) {
                headline.setVisibility(View.INVISIBLE);
            } else {
                headline.setText(advertisement.getHeadline());
                headline.setVisibility(View.VISIBLE);
            }
        }

        if (body != null) {
            if (advertisement.getBody() == null) {
                body.setVisibility(View.INVISIBLE);
            } else {
                body.setText(advertisement.getBody());
                body.setVisibility(View.VISIBLE);
            }
        }

        if (action != null) {
            if (advertisement.getCallToAction() == null) {
                action.setVisibility(View.INVISIBLE);
            } else {
                action.setText(advertisement.getCallToAction());
                action.setVisibility(View.VISIBLE);
            }
        }

        if (price != null) {
            if (advertisement.getPrice() == null) {
                price.setVisibility(View.INVISIBLE);
            } else {
                price.setText(advertisement.getPrice());
                price.setVisibility(View.VISIBLE);
            }
        }

        if (store != null) {
            if (advertisement.getStore() == null) {
                store.setVisibility(View.INVISIBLE);
            } else {
                store.setText(advertisement.getStore());
                store.setVisibility(View.VISIBLE);
            }
        }

        if (rating != null) {
            if (advertisement.getStarRating() == null) {
                rating.setVisibility(View.INVISIBLE);
            } else {
                // The star rating arrives as a Double and is narrowed to float for the RatingBar;
                // a missing rating hides the bar.
                rating.setRating(advertisement.getStarRating().floatValue());
                rating.setVisibility(View.VISIBLE);
            }
        }

        // Attached last, after registration, as in the content binder.
        adView.setNativeAd(advertisement);
    }
}
