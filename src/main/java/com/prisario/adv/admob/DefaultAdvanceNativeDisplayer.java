/*
 * Turns the native ad held by an AdmobAdvancedNativeAdAgent into a view, choosing one of two
 * app-supplied layouts by the ad's format. transformView wraps the inflated layout in the matching
 * AdMob native ad view. The bind methods then find asset views by fixed ids, register them with
 * that wrapper, fill them from the ad and finally attach the ad. Any asset view a layout leaves
 * out is skipped, so a layout may hold only some of the ids.
 */
package com.prisario.adv.admob;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.prisario.adv.R;
import com.prisario.adv.base.agent.BaseAdvancedNativeAdAgent;

import java.util.List;

public class DefaultAdvanceNativeDisplayer implements BaseAdvancedNativeAdAgent.IAdvanceNativeTransformation {
    /**
     * Zero means no layout for this format, and transformView then returns null for such ads.
     */
    private int appInstallLayoutId;
    private int contentLayoutId;

    public DefaultAdvanceNativeDisplayer(int[] layoutIds) {
        // Only an array of exactly two ids is accepted, with index 0 for app-install ads and index
        // 1 for content ads. A null or one-element array leaves both ids at zero, so every ad
        // transforms to null.
        if (layoutIds == null || layoutIds.length != 2)
            return;
        appInstallLayoutId = layoutIds[0];
        contentLayoutId = layoutIds[1];
    }

    /**
     * Lookups return null for ids absent from the inflated layout, and each fill step below checks
     * for that before using a view.
     */
    private void bindNativeAppInstallAdView(NativeAppInstallAdView adView, NativeAppInstallAd ad) {

        ImageView iv_image = (ImageView) adView.findViewById(R.id.admob_native_item_image);
        ImageView iv_icon = (ImageView) adView.findViewById(R.id.admob_native_item_icon);
        TextView tv_headline = (TextView) adView.findViewById(R.id.admob_native_item_headline);
        TextView tv_body = (TextView) adView.findViewById(R.id.admob_native_item_body);
        TextView tv_action = (TextView) adView.findViewById(R.id.admob_native_item_action);
        TextView tv_store = (TextView) adView.findViewById(R.id.admob_native_item_store);
        TextView tv_price = (TextView) adView.findViewById(R.id.admob_native_item_price);
        RatingBar rb_rating = (RatingBar) adView.findViewById(R.id.admob_native_item_rating);

        adView.setImageView(iv_image);
        adView.setIconView(iv_icon);
        adView.setHeadlineView(tv_headline);
        adView.setBodyView(tv_body);
        adView.setCallToActionView(tv_action);
        adView.setPriceView(tv_price);
        adView.setStoreView(tv_store);
        adView.setStarRatingView(rb_rating);

        // Only the first image is shown; an empty list leaves the image view as it was inflated.
        List<NativeAd.Image> images = ad.getImages();
        if (images.size() > 0 && iv_image != null) {
            iv_image.setImageDrawable(images.get(0).getDrawable());
        }
        // Unlike the text assets, a missing icon does not hide the icon view, which keeps whatever
        // the layout gave it.
        if (ad.getIcon() != null && iv_icon != null) {
            iv_icon.setImageDrawable(ad.getIcon().getDrawable());
        }
        if (tv_headline != null) {
            // A missing text asset hides its view with INVISIBLE, so the view still takes its
            // space and the layout does not shift.
            if (ad.getHeadline() == null) {
                tv_headline.setVisibility(View.INVISIBLE);
            } else {
                tv_headline.setText(ad.getHeadline());
                tv_headline.setVisibility(View.VISIBLE);
            }
        }

        if (tv_body != null) {
            if (ad.getBody() == null) {
                tv_body.setVisibility(View.INVISIBLE);
            } else {
                tv_body.setText(ad.getBody());
                tv_body.setVisibility(View.VISIBLE);
            }
        }
        if (tv_action != null) {
            if (ad.getCallToAction() == null) {
                tv_action.setVisibility(View.INVISIBLE);
            } else {
                tv_action.setText(ad.getCallToAction());
                tv_action.setVisibility(View.VISIBLE);
            }
        }
        if (tv_price != null) {
            if (ad.getPrice() == null) {
                tv_price.setVisibility(View.INVISIBLE);
            } else {
                tv_price.setText(ad.getPrice());
                tv_price.setVisibility(View.VISIBLE);
            }
        }
        if (tv_store != null) {
            if (ad.getStore() == null) {
                tv_store.setVisibility(View.INVISIBLE);
            } else {
                tv_store.setText(ad.getStore());
                tv_store.setVisibility(View.VISIBLE);
            }
        }
        if (rb_rating != null) {
            // The star rating is a Double and may be null. When present it is passed on as a
            // float, so 4.5 shows as four and a half stars.
            if (ad.getStarRating() == null) {
                rb_rating.setVisibility(View.INVISIBLE);
            } else {
                rb_rating.setRating(ad.getStarRating().floatValue());
                rb_rating.setVisibility(View.VISIBLE);
            }
        }
        // The ad is attached only after all asset views are registered with the wrapper and
        // filled.
        adView.setNativeAd(ad);
    }

    /**
     * Follows the same pattern as the app-install binder, but for content ads, which carry a logo
     * and an advertiser instead of an icon, price, store and rating.
     */
    private void bindNativeContentAdView(NativeContentAdView adView, NativeContentAd ad) {
        ImageView iv_image = (ImageView) adView.findViewById(R.id.admob_native_item_image);
        TextView tv_headline = (TextView) adView.findViewById(R.id.admob_native_item_headline);
        TextView tv_body = (TextView) adView.findViewById(R.id.admob_native_item_body);
        TextView tv_action = (TextView) adView.findViewById(R.id.admob_native_item_action);
        ImageView iv_logo = (ImageView) adView.findViewById(R.id.admob_native_item_logo);
        TextView tv_advertiser = (TextView) adView.findViewById(R.id.admob_native_item_advertiser);

        adView.setImageView(iv_image);
        adView.setHeadlineView(tv_headline);
        adView.setBodyView(tv_body);
        adView.setCallToActionView(tv_action);
        adView.setLogoView(iv_logo);
        adView.setAdvertiserView(tv_advertiser);

        List<NativeAd.Image> images = ad.getImages();
        if (images.size() > 0 && iv_image != null) {
            iv_image.setImageDrawable(images.get(0).getDrawable());
        }
        if (tv_headline != null) {
            if (ad.getHeadline() == null) {
                tv_headline.setVisibility(View.INVISIBLE);
            } else {
                tv_headline.setText(ad.getHeadline());
                tv_headline.setVisibility(View.VISIBLE);
            }
        }

        if (tv_body != null) {
            if (ad.getBody() == null) {
                tv_body.setVisibility(View.INVISIBLE);
            } else {
                tv_body.setText(ad.getBody());
                tv_body.setVisibility(View.VISIBLE);
            }
        }
        if (tv_action != null) {
            if (ad.getCallToAction() == null) {
                tv_action.setVisibility(View.INVISIBLE);
            } else {
                tv_action.setText(ad.getCallToAction());
                tv_action.setVisibility(View.VISIBLE);
            }
        }
        if (tv_advertiser != null) {
            if (ad.getAdvertiser() == null) {
                tv_advertiser.setVisibility(View.INVISIBLE);
            } else {
                tv_advertiser.setText(ad.getAdvertiser());
                tv_advertiser.setVisibility(View.VISIBLE);
            }
        }
        if (iv_logo != null) {
            // Here a missing logo hides its view, whereas a missing icon in the app-install binder
            // does not.
            if (ad.getLogo() == null) {
                iv_logo.setVisibility(View.INVISIBLE);
            } else {
                iv_logo.setImageDrawable(ad.getLogo().getDrawable());
                iv_logo.setVisibility(View.VISIBLE);
            }
        }
        adView.setNativeAd(ad);
    }


    @Override
    public View transformView(Context ctx, BaseAdvancedNativeAdAgent agent) {
        // The cast throws ClassCastException for an agent of any other type, so this displayer
        // works only with AdmobAdvancedNativeAdAgent.
        AdmobAdvancedNativeAdAgent adv = (AdmobAdvancedNativeAdAgent) agent;
        NativeAd ad = adv.getNativeAd();
        if (ad != null) {
            if (ad instanceof NativeAppInstallAd && appInstallLayoutId != 0) {
                NativeAppInstallAdView adView = new NativeAppInstallAdView(ctx);
                // Inflating with a null root drops the layout root's own layout params. Width
                // MATCH_PARENT and height WRAP_CONTENT are therefore set explicitly when the view
                // is added to the wrapper.
                View inflatedView = LayoutInflater.from(ctx).inflate(appInstallLayoutId, null);
                adView.addView(inflatedView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                bindNativeAppInstallAdView(adView, (NativeAppInstallAd) ad);
                return adView;

            } else if (ad instanceof NativeContentAd && contentLayoutId != 0) {
                // The content branch mirrors the app-install one, using the content wrapper and
                // the content layout.
                NativeContentAdView adView = new NativeContentAdView(ctx);
                View inflatedView = LayoutInflater.from(ctx).inflate(contentLayoutId, null);
                adView.addView(inflatedView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                bindNativeContentAdView(adView, (NativeContentAd) ad);
                return adView;
            }
        }
        // Reached when no ad has loaded yet, when the ad is neither format, or when that format's
        // layout id is zero.
        return null;
    }
}
