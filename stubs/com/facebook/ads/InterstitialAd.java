// Stand-in for Facebook Audience Network: a load with a placement id is loaded on the main looper (an
// empty id reports an error); show() of a loaded ad reports displayed, then dismissed.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd implements Ad {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mPlacementId;
    private InterstitialAdListener mListener;
    private boolean mLoaded;

    public InterstitialAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public boolean isAdLoaded() {
        return mLoaded;
    }

    public void loadAd() {
        mLoaded = false;
        mHandler.post(() -> {
            mLoaded = !TextUtils.isEmpty(mPlacementId);
            if (mListener != null) {
                if (mLoaded) {
                    mListener.onAdLoaded(this);
                } else {
                    mListener.onError(this, new AdError("No placement id"));
                }
            }
        });
    }

    /**
     * Returns nothing and ignores an unloaded ad, while the real show() reports success as a
     * boolean.
     */
    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onInterstitialDisplayed(this);
            }
        });
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onInterstitialDismissed(this);
            }
        });
    }
}
