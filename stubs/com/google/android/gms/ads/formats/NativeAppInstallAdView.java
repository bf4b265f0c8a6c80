// Stand-in for Google Mobile Ads: the frame an app-install native ad is shown in.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;

public class NativeAppInstallAdView extends NativeAdView {
    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    public void setIconView(View view) {
        mAssetViews.put("icon", view);
    }

    public void setPriceView(View view) {
        mAssetViews.put("price", view);
    }

    public void setStoreView(View view) {
        mAssetViews.put("store", view);
    }

    public void setStarRatingView(View view) {
        mAssetViews.put("starRating", view);
    }
}
