/*
 * Wraps an AdMob banner AdView, sized at construction from a size type, and tracks whether its
 * last request succeeded. loadAd clears the loaded flag and requests an ad built by
 * AdmobRequestBuilder. The flag is set again only by the listener installed in
 * setOnAdLoadListener, so that method must be called for isLoaded to ever report true.
 */
package com.prisario.adv.admob;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.prisario.adv.Logger;
import com.prisario.adv.base.Decoder;
import com.prisario.adv.base.OnAdLoadListener;
import com.prisario.adv.base.agent.BaseBannerAdAgent;

public class AdmobBannerAdAgent extends BaseBannerAdAgent {

    private final AdView mAdView;
    private boolean mLoaded;

    public AdmobBannerAdAgent(Context cxt,String unitId,int sizeType) {
        super(cxt);
        mAdView = new AdView(cxt);
        mAdView.setAdUnitId(Decoder.decodeString(unitId));
        setAdSize(sizeType);
    }

    private void setAdSize(int sizeType){
        // Only SIZE_BANNER selects SMART_BANNER; any other value, such as SIZE_RECT or -1, gives
        // MEDIUM_RECTANGLE.
        AdSize adSize = sizeType==SIZE_BANNER?AdSize.SMART_BANNER:AdSize.MEDIUM_RECTANGLE;
        mAdView.setAdSize(adSize);
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        // The parent is emptied and the view is detached from any former parent first, because
        // adding a view that still has a parent throws an IllegalStateException.
        if (null != parent) {
            parent.removeAllViews();
            if (null != mAdView.getParent()) {
                ((ViewGroup) mAdView.getParent()).removeView(mAdView);
            }
            parent.addView(mAdView);
        }
    }

    @Override
    public View getAdView() {
        return mAdView;
    }

    @Override
    public boolean isLoaded() {
        return mLoaded;
    }

    @Override
    public boolean isLoading() {
        return null != mAdView && mAdView.isLoading();
    }

    @Override
    public void loadAd() {
        Logger.e("AdmobBannerAdAgent","loadAd");
        mLoaded = false;
        mAdView.loadAd(AdmobRequestBuilder.getAdmobRequest());
    }

    @Override
    public void setOnAdLoadListener(OnAdLoadListener loadListener) {
        mAdView.setAdListener(new AdmobAdListener(loadListener) {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Logger.e("AdmobBannerAdAgent","onAdFailedToLoad:"+errorCode);
            }

            @Override
            public void onAdLoaded() {
                // The wrapped listener's onLoaded runs before the flag is set, so isLoaded still
                // reads false inside that callback.
                super.onAdLoaded();
                mLoaded = true;
            }
        });
    }
}
