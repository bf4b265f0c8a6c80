// Stand-in for Google Mobile Ads: the frame a content native ad is shown in.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;

public class NativeContentAdView extends NativeAdView {
    public NativeContentAdView(Context context) {
        super(context);
    }

    public void setLogoView(View view) {
        mAssetViews.put("logo", view);
    }

    public void setAdvertiserView(View view) {
        mAssetViews.put("advertiser", view);
    }
}
