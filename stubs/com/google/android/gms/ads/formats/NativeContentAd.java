// Stand-in for Google Mobile Ads: a content native ad (logo and advertiser besides the common assets),
// all made from the unit id and the ad's number.
package com.google.android.gms.ads.formats;

public class NativeContentAd extends NativeAd {
    private final Image mLogo;
    private final CharSequence mAdvertiser;

    public NativeContentAd(String unitId, int number) {
        super(unitId, number, "Open");
        mLogo = image(number, 240);
        mAdvertiser = "Advertiser of " + unitId;
    }

    public Image getLogo() {
        return mLogo;
    }

    public CharSequence getAdvertiser() {
        return mAdvertiser;
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
