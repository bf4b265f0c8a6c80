// Stand-in for Google Mobile Ads: an app-install native ad (icon, price, store and rating besides the
// common assets), all made from the unit id and the ad's number.
package com.google.android.gms.ads.formats;

public class NativeAppInstallAd extends NativeAd {
    private final Image mIcon;
    private final CharSequence mPrice;
    private final CharSequence mStore;
    private final Double mStarRating;

    public NativeAppInstallAd(String unitId, int number) {
        super(unitId, number, "Install");
        mIcon = image(number, 120);
        mPrice = number % 5 + ".99";
        mStore = "Store " + number;
        mStarRating = 1.0 + number % 5;
    }

    public Image getIcon() {
        return mIcon;
    }

    public CharSequence getPrice() {
        return mPrice;
    }

    public CharSequence getStore() {
        return mStore;
    }

    public Double getStarRating() {
        return mStarRating;
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
