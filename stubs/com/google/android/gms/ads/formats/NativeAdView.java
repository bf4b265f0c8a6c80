// Stand-in for Google Mobile Ads: the frame a native ad is shown in; it keeps the views registered for
// each asset and the ad bound to it.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public abstract class NativeAdView extends FrameLayout {
    final Map<String, View> mAssetViews = new HashMap<>();
    private NativeAd mNativeAd;

    NativeAdView(Context context) {
        super(context);
    }

    public void setImageView(View view) {
        mAssetViews.put("image", view);
    }

    public void setHeadlineView(View view) {
        mAssetViews.put("headline", view);
    }

    public void setBodyView(View view) {
        mAssetViews.put("body", view);
    }

    public void setCallToActionView(View view) {
        mAssetViews.put("callToAction", view);
    }

    /**
     * Only stored here; the real view records impressions and clicks.
     */
    public void setNativeAd(NativeAd ad) {
        mNativeAd = ad;
    }
}
