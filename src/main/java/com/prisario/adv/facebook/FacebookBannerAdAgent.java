/*
 * Wraps one Facebook AdView as a banner agent. The constructor builds the view for a unit id and a
 * size, and loadAd asks the SDK to fetch. The SDK reports through FacebookAdListener to an
 * internal OnAdLoadListener, which keeps mLoaded and mLoading in step with the result for isLoaded
 * and isLoading. Callers hook in through setOnAdLoadListener and place the view with
 * attachToParent.
 */
package com.prisario.adv.facebook;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.prisario.adv.base.Decoder;
import com.prisario.adv.base.OnAdLoadListener;
import com.prisario.adv.base.agent.BaseBannerAdAgent;

public class FacebookBannerAdAgent extends BaseBannerAdAgent {
    private AdView mAdView;
    /**
     * Created once and used both by the SDK callback path and by setOnAdLoadListener, so changing
     * the caller's listener never detaches the flag updates.
     */
    private final OnAdLoadListener mOnAdLoadListener;
    private boolean mLoaded;
    private boolean mLoading;
    private Context mContext;
    private String mUnitId;

    public FacebookBannerAdAgent(Context context, String adUnitId, int sizeType) {
        super(context);
        mContext = context;
        mUnitId = adUnitId;
        mOnAdLoadListener = new OnAdLoadListener() {

            @Override
            public void onFailed(String error) {
                // The base handling runs first, then the request is marked finished, and mLoaded
                // keeps its value (false after loadAd).
                super.onFailed(error);
                mLoading = false;
                Log.e("FacebookBanner", error);
            }

            @Override
            public void onLoaded() {
                super.onLoaded();
                mLoaded = true;
                mLoading = false;
            }
        };
        // Must run after mContext, mUnitId and mOnAdLoadListener are assigned, because it reads
        // all three; run earlier, FacebookAdListener would hold null and drop every callback.
        setAdSize(sizeType);
    }

    private void setAdSize(int sizeType) {
        // SIZE_BANNER selects the 50-high banner; any other value selects a 320x250 rectangle.
        AdSize adSize = sizeType == SIZE_BANNER ? AdSize.BANNER_HEIGHT_50 : new AdSize(320, 250);
        // The unit id goes through Decoder.decodeString before the SDK receives it.
        mAdView = new AdView(mContext, Decoder.decodeString(mUnitId), adSize);
        mAdView.setAdListener(new FacebookAdListener(mOnAdLoadListener));
    }

    @Override
    public void attachToParent(ViewGroup adParent) {
        if (adParent != null && mAdView != null) {
            // Clears the slot so only this banner shows in it, then detaches the view from any
            // earlier parent, because Android refuses to add a view that already has one.
            adParent.removeAllViews();
            if (mAdView.getParent() != null) {
                ((ViewGroup) mAdView.getParent()).removeView(mAdView);
            }
            adParent.addView(mAdView);
        }
    }

    @Override
    public View getAdView() {
        return mAdView;
    }

    @Override
    public boolean isLoaded() {
        return mAdView != null && mLoaded;
    }

    @Override
    public boolean isLoading() {
        return mAdView != null && mLoading;
    }

    @Override
    public void loadAd() {
        Log.e("FacebookBanner", "loadAd");
        // Both flags are reset before the request, so a banner from an earlier load is not
        // reported as loaded while a new one is in flight.
        mLoading = true;
        mLoaded = false;
        if (mAdView != null) {
            mAdView.loadAd();
        }
    }

    @Override
    public void setOnAdLoadListener(OnAdLoadListener listener) {
        if (mAdView != null) {
            mOnAdLoadListener.setOnAdLoadListener(listener);
        }
    }

}
