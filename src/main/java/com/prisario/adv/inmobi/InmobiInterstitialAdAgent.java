/*
 * Drives one InMobiInterstitial. The constructor builds an internal OnAdLoadListener and hands it
 * to the SDK through InmobiInterstitialAdListener, and that listener keeps mLoading and mLoaded in
 * step with callbacks. loadAd resets the flags and starts a fetch, and show displays the ad.
 * setOnAdLoadListener passes the caller's listener to the same internal object.
 */
package com.prisario.adv.inmobi;

import android.content.Context;
import android.util.Log;

import com.prisario.adv.base.Decoder;
import com.prisario.adv.base.OnAdLoadListener;
import com.prisario.adv.base.agent.BaseInterstitialAdAgent;
import com.inmobi.ads.InMobiInterstitial;

public class InmobiInterstitialAdAgent extends BaseInterstitialAdAgent {

    private final InMobiInterstitial mInterstitialAd;
    private boolean mLoaded;
    private boolean mLoading;
    private final OnAdLoadListener mListener;

    public InmobiInterstitialAdAgent(Context context, String adUnitId) {
        super(context);
        this.mListener = new OnAdLoadListener() {

            @Override
            public void onFailed(String error) {
                super.onFailed(error);
                // A display failure also arrives here, so it too clears mLoading, and it leaves
                // mLoaded as it was.
                Log.e("InmobiInterstital", error);
                mLoading = false;
            }

            @Override
            public void onLoaded() {
                super.onLoaded();
                mLoading = false;
                mLoaded = true;
            }
        };
        // The listener is given to the SDK at construction, which is why mListener must be
        // assigned above; the unit id is turned into a long by Decoder.decodeLong.
        mInterstitialAd = new InMobiInterstitial(context, Decoder.decodeLong(adUnitId), new InmobiInterstitialAdListener(mListener));
    }

    @Override
    public boolean isLoaded() {
        // Needs both the callback flag and the SDK's isReady, so a finished load counts only while
        // the SDK still reports the ad ready.
        return mLoaded && mInterstitialAd.isReady();
    }

    @Override
    public boolean isLoading() {
        return mLoading;
    }

    @Override
    public void loadAd() {
        Log.e("InmobiInterstital", "loadAd");
        // Cleared before the request, so a previous success is not reported while this load runs.
        mLoaded = false;
        mLoading = true;
        mInterstitialAd.load();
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
