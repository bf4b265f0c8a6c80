/*
 * Adapts Facebook Audience Network callbacks to the app's OnAdLoadListener; the banner and
 * interstitial agents in this package both attach it to their SDK objects. Load success, load
 * error, dismissal and display are passed on, while clicks and impressions are ignored. Nothing is
 * passed on while no listener is set, so an instance made with the empty constructor does nothing
 * until setOnAdLoadListener is called.
 */
package com.prisario.adv.facebook;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.prisario.adv.base.OnAdLoadListener;

public class FacebookAdListener implements InterstitialAdListener {

    private OnAdLoadListener mListener;

    public FacebookAdListener() {
    }

    public FacebookAdListener(OnAdLoadListener listener) {
        mListener = listener;
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (mListener != null) {
            mListener.onLoaded();
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        if (mListener != null) {
            // The SDK message is joined straight onto the prefix with no separator, and a null
            // error leaves only the prefix.
            mListener.onFailed("Facebook ad failed" + (adError != null ? adError.getErrorMessage() : ""));
        }
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        if (mListener != null) {
            mListener.onClosed();
        }
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        if (mListener != null) {
            mListener.onOpened();
        }
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    /**
     * Replaces the target listener, and null turns all forwarding off.
     */
    public void setOnAdLoadListener(OnAdLoadListener listener) {
        mListener = listener;
    }
}
