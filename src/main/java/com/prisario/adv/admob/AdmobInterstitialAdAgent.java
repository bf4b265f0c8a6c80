/*
 * Wraps an AdMob interstitial and tracks whether a loaded ad is ready to show. The listener from
 * setOnAdLoadListener raises the loaded flag when an ad loads and drops it again when the ad
 * opens, so each loaded ad counts for one show.
 */
package com.prisario.adv.admob;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;
import com.prisario.adv.Logger;
import com.prisario.adv.base.Decoder;
import com.prisario.adv.base.OnAdLoadListener;
import com.prisario.adv.base.agent.BaseInterstitialAdAgent;

public class AdmobInterstitialAdAgent extends BaseInterstitialAdAgent {

    private final InterstitialAd mInterstitialAd;
    private boolean mLoaded;

    public AdmobInterstitialAdAgent(Context cxt, String unitId) {
        super(cxt);
        mInterstitialAd = new InterstitialAd(cxt);
        mInterstitialAd.setAdUnitId(Decoder.decodeString(unitId));
    }

    @Override
    public boolean isLoaded() {
        return mLoaded;
    }

    @Override
    public boolean isLoading() {
        return mInterstitialAd != null && mInterstitialAd.isLoading();
    }

    @Override
    public void loadAd() {
        Logger.e("AdmobInterstitialAdAgent","loadAd");
        mLoaded = false;
        mInterstitialAd.loadAd(AdmobRequestBuilder.getAdmobRequest());
    }

    @Override
    public void setOnAdLoadListener(OnAdLoadListener loadListener) {
        // After a close or a failed load, this listener removes itself from the interstitial.
        // setOnAdLoadListener therefore has to be called again before the next loadAd for its
        // events to be reported.
        mInterstitialAd.setAdListener(new AdmobAdListener(loadListener) {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mInterstitialAd.setAdListener(null);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                mInterstitialAd.setAdListener(null);
                Logger.e("AdmobInterstitialAdAgent","onAdFailedToLoad:"+errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mLoaded = true;
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // An opened ad is spent, so isLoaded stays false until a later load completes.
                mLoaded = false;
            }
        });
    }

    @Override
    public void show() {
        mInterstitialAd.show();
    }
}
