// Stand-in for Google Mobile Ads: a load with a unit id reports loaded on the main looper (an empty id
// fails with code 1); show() of a loaded ad reports opened, then closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mUnitId;
    private AdListener mListener;
    private boolean mLoading;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String unitId) {
        mUnitId = unitId;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public void loadAd(AdRequest request) {
        mLoading = true;
        mHandler.post(() -> {
            mLoading = false;
            mLoaded = !TextUtils.isEmpty(mUnitId);
            if (mListener != null) {
                if (mLoaded) {
                    mListener.onAdLoaded();
                } else {
                    mListener.onAdFailedToLoad(1);
                }
            }
        });
    }

    /**
     * Closed follows opened at once here; a real interstitial closes only when the user dismisses
     * it.
     */
    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onAdOpened();
            }
        });
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onAdClosed();
            }
        });
    }
}
