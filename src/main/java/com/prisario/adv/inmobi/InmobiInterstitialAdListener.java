/*
 * Used by InmobiInterstitialAdAgent, which passes its flag-updating listener in through the
 * constructor. Through this class that listener learns when an ad loads, fails to load or display,
 * opens and closes. Receipt, pre-display, interaction, reward and leave-application callbacks do
 * nothing, so only onAdLoadSucceeded marks an ad as loaded.
 */
package com.prisario.adv.inmobi;

import com.prisario.adv.base.OnAdLoadListener;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;

import java.util.Map;

/**
 * Forwards InMobi interstitial callbacks to OnAdLoadListener, dropping them while no listener is
 * set. Only load success, load failure, display, display failure and dismissal are forwarded.
 */
public class InmobiInterstitialAdListener implements InMobiInterstitial.InterstitialAdListener2 {
    private OnAdLoadListener mListener;

    public InmobiInterstitialAdListener() {
    }

    public InmobiInterstitialAdListener(OnAdLoadListener listener) {
        mListener = listener;
    }

    @Override
    public void onAdDismissed(InMobiInterstitial ad) {
        if (mListener != null) {
            mListener.onClosed();

        }
    }

    @Override
    public void onAdDisplayFailed(InMobiInterstitial ad) {
        if (mListener != null) {
            // A display failure reaches the listener as onFailed, the same method as a load
            // failure, so the two can be told apart only by the message text.
            mListener.onFailed("Inmobi interstitialAd failed to display");

        }
    }

    @Override
    public void onAdDisplayed(InMobiInterstitial ad) {
        if (mListener != null) {
            mListener.onOpened();

        }
    }

    @Override
    public void onAdInteraction(InMobiInterstitial ad, Map<Object, Object> params) {

    }

    @Override
    public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {
        if (mListener != null) {
            // A null status leaves only the prefix in the message.
            mListener.onFailed("Inmobi bannerAd failed to load, msg is --> " + (status != null ? status.getMessage() : ""));
        }
    }

    @Override
    public void onAdLoadSucceeded(InMobiInterstitial ad) {
        if (mListener != null) {
            mListener.onLoaded();
        }
    }

    @Override
    public void onAdReceived(InMobiInterstitial ad) {

    }

    @Override
    public void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> params) {

    }

    @Override
    public void onAdWillDisplay(InMobiInterstitial ad) {

    }

    @Override
    public void onUserLeftApplication(InMobiInterstitial ad) {

    }

    /**
     * Replaces the target, and null silences all forwarding.
     */
    public void setOnAdLoadListener(OnAdLoadListener mListener) {
        this.mListener = mListener;
    }

}
