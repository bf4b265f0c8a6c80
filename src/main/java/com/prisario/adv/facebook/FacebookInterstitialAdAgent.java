/*
 * Drives one Facebook InterstitialAd. loadAd starts a fetch, and FacebookAdListener passes the SDK
 * callbacks to an internal OnAdLoadListener that updates mLoading and mLoaded. show displays the
 * fetched ad. setOnAdLoadListener hands the caller's listener to that same internal object, so the
 * SDK wiring set up in the constructor never changes.
 */
package com.prisario.adv.facebook;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.InterstitialAd;
import com.prisario.adv.base.Decoder;
import com.prisario.adv.base.OnAdLoadListener;
import com.prisario.adv.base.agent.BaseInterstitialAdAgent;

public class FacebookInterstitialAdAgent extends BaseInterstitialAdAgent {

    private final InterstitialAd mInterstitialAd;
    private boolean mLoaded;
    private boolean mLoading;
    private final OnAdLoadListener mListener;

    public FacebookInterstitialAdAgent(Context context, String adUnitId) {
        super(context);
        mListener = new OnAdLoadListener() {
            @Override
            public void onFailed(String error) {
                super.onFailed(error);
                Log.e("FacebookInterstital", error);
                mLoading = false;
            }

            @Override
            public void onLoaded() {
                super.onLoaded();
                mLoading = false;
                mLoaded = true;
            }
        };
        // The listener is built before this line because the SDK object receives it here; the unit
        // id passes through Decoder.decodeString first.
        mInterstitialAd = new InterstitialAd(context, Decoder.decodeString(adUnitId));
        mInterstitialAd.setAdListener(new FacebookAdListener(mListener));
    }

    @Override
    public boolean isLoaded() {
        // Needs both the callback flag and the SDK's own check, so an ad counts as loaded only
        // while the SDK still reports it loaded.
        return mLoaded && mInterstitialAd.isAdLoaded();
    }

    @Override
    public boolean isLoading() {
        return mLoading;
    }

    @Override
    public void loadAd() {
        Log.e("FacebookInterstital", "loadAd");
        // Cleared before the request, so isLoaded stays false until this load succeeds.
        mLoaded = false;
        mLoading = true;
        mInterstitialAd.loadAd();
    }

    @Override
    public void setOnAdLoadListener(OnAdLoadListener listener) {
        mListener.setOnAdLoadListener(listener);
    }

    @Override
    public void show() {
        mInterstitialAd.show();
    }

}
