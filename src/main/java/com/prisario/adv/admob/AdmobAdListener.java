/*
 * Adapts AdMob SDK ad callbacks to the library's OnAdLoadListener, forwarding close, failure, load
 * and open events one to one. The listener may be null or replaced later through
 * setOnAdLoadListener; while it is null, every event is dropped.
 */
package com.prisario.adv.admob;

import com.google.android.gms.ads.AdListener;
import com.prisario.adv.base.OnAdLoadListener;

/**
 * <p>
 * 监听admob加载状态的适配器
 * </p>
 *
 */
public class AdmobAdListener extends AdListener {

    private OnAdLoadListener mListener;

    public AdmobAdListener(OnAdLoadListener listener) {
        mListener = listener;
    }

    @Override
    public void onAdClosed() {
        if (mListener != null) {
            mListener.onClosed();
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        if (mListener != null) {
            // The integer code is folded into the message text, so code 3 arrives as "Admob failed
            // to load, error code is 3".
            mListener.onFailed("Admob failed to load, error code is " + errorCode);
        }
    }

    @Override
    public void onAdLoaded() {
        if (mListener != null) {
            mListener.onLoaded();
        }
    }

    @Override
    public void onAdOpened() {
        if (mListener != null) {
            mListener.onOpened();
        }
    }


    public void setOnAdLoadListener(OnAdLoadListener mListener) {
        this.mListener = mListener;
    }
}
