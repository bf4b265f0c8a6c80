/*
 * Loads one AdMob native ad, which may be either an app-install or a content ad, and keeps it for
 * a displayer to render. loadAd discards any previous ad and loader, builds a fresh AdLoader whose
 * two format callbacks both end in handleNativeAdLoaded, and starts a request from
 * AdmobRequestBuilder. isLoaded turns true only once that callback stores an ad. Failure, open and
 * close events reach the listener through an AdmobAdListener.
 */
package com.prisario.adv.admob;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.prisario.adv.base.Decoder;
import com.prisario.adv.base.OnAdLoadListener;
import com.prisario.adv.base.agent.BaseAdvancedNativeAdAgent;

public class AdmobAdvancedNativeAdAgent extends BaseAdvancedNativeAdAgent {

    private String mUnitId;
    private AdLoader mAdLoader;
    private OnAdLoadListener mOnAdLoadListener;
    private Context mContext;
    private NativeAd mNativeAd;


    public AdmobAdvancedNativeAdAgent(Context cxt, String unitId) {
        super(cxt);
        mContext = cxt;
        mUnitId = unitId;
    }

    /**
     * Both format callbacks share this method. The ad is stored before onLoaded fires, so the
     * listener can already read it through getNativeAd.
     */
    private void handleNativeAdLoaded(NativeAd ad) {
        mNativeAd = ad;
        if (null != mOnAdLoadListener) {
            mOnAdLoadListener.onLoaded();
        }
    }

    @Override
    public View getAdView() {
        // This agent never supplies a view itself; rendering goes through getNativeAd.
        return null;
    }

    public NativeAd getNativeAd() {
        return mNativeAd;
    }

    @Override
    public boolean isLoaded() {
        return null != mNativeAd;
    }

    @Override
    public boolean isLoading() {
        return null != mAdLoader && mAdLoader.isLoading();
    }

    @Override
    public void loadAd() {
        mNativeAd = null;
        mAdLoader = null;
        // The listener is captured here, when loadAd runs. A listener set after loadAd still gets
        // onLoaded through handleNativeAdLoaded, but it misses the failure, open and close events
        // of this request. Video ads start with sound on.
        mAdLoader = new AdLoader.Builder(mContext, Decoder.decodeString(mUnitId)).forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                handleNativeAdLoaded(appInstallAd);
            }
        }).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd contentAd) {
                handleNativeAdLoaded(contentAd);
            }
        }).withAdListener(new AdmobAdListener(mOnAdLoadListener)).withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder().setStartMuted(false).build()).build()).build();
        mAdLoader.loadAd(AdmobRequestBuilder.getAdmobRequest());
    }

    @Override
    public void setOnAdLoadListener(OnAdLoadListener loadListener) {
        mOnAdLoadListener = loadListener;
    }
}
