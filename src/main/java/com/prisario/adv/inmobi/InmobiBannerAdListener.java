/*
 * Adapts InMobi banner callbacks to OnAdLoadListener. Load success, load failure, display and
 * dismissal are passed on, and interaction, reward and leave-application callbacks are ignored.
 * Nothing is passed on while the listener is null. InmobiBannerAdAgent creates a new instance
 * around its flag-updating wrapper each time a listener is set.
 */
package com.prisario.adv.inmobi;

import com.prisario.adv.base.OnAdLoadListener;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;

import java.util.Map;

public class InmobiBannerAdListener implements InMobiBanner.BannerAdListener {
    private OnAdLoadListener mListener;

    public InmobiBannerAdListener() {
    }

    public InmobiBannerAdListener(OnAdLoadListener listener) {
        mListener = listener;
    }

    @Override
    public void onAdDismissed(InMobiBanner ad) {
        if (mListener != null) {
            mListener.onClosed();

        }
    }

    @Override
    public void onAdDisplayed(InMobiBanner ad) {
        if (mListener != null) {
            mListener.onOpened();

        }
    }

    @Override
    public void onAdInteraction(InMobiBanner ad, Map<Object, Object> params) {

    }

    @Override
    public void onAdLoadFailed(InMobiBanner ad, InMobiAdRequestStatus status) {
        if (mListener != null) {
            // A null status leaves only the prefix in the message.
            mListener.onFailed("Inmobi bannerAd failed to load, msg is --> " + (status != null ? status.getMessage() : ""));
        }
    }

    @Override
    public void onAdLoadSucceeded(InMobiBanner ad) {
        if (mListener != null) {
            mListener.onLoaded();
        }
    }

    @Override
    public void onAdRewardActionCompleted(InMobiBanner ad, Map<Object, Object> params) {

    }

    @Override
    public void onUserLeftApplication(InMobiBanner ad) {

    }

    /**
     * Replaces the target, and null silences all forwarding.
     */
    public void setOnAdLoadListener(OnAdLoadListener mListener) {
        this.mListener = mListener;
    }

}
