// Stand-in for Facebook Audience Network: the callbacks of an interstitial (shown, then dismissed).
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
