// Stand-in for the InMobi SDK: a load with a placement id other than 0 is received and succeeds on the
// main looper (placement 0 fails); show() of a ready ad reports will-display and displayed, then dismissed,
// and of any other ad, display failed.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class InMobiInterstitial {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final long mPlacementId;
    private final InterstitialAdListener2 mListener;
    private boolean mReady;

    /**
     * The context is ignored in this stub and nothing is shown on screen.
     */
    public InMobiInterstitial(Context context, long placementId, InterstitialAdListener2 listener) {
        mPlacementId = placementId;
        mListener = listener;
    }

    public boolean isReady() {
        return mReady;
    }

    public void load() {
        mReady = false;
        mHandler.post(() -> {
            if (mPlacementId == 0) {
                mListener.onAdLoadFailed(this, new InMobiAdRequestStatus("Invalid placement id 0"));
                return;
            }
            mListener.onAdReceived(this);
            mReady = true;
            mListener.onAdLoadSucceeded(this);
        });
    }

    public void show() {
        if (!mReady) {
            mHandler.post(() -> mListener.onAdDisplayFailed(this));
            return;
        }
        mReady = false;
        mHandler.post(() -> {
            mListener.onAdWillDisplay(this);
            mListener.onAdDisplayed(this);
        });
        // Unlike InMobi, where dismissal waits for the user to close the full-screen ad, this stub
        // posts it right after the display callbacks.
        mHandler.post(() -> mListener.onAdDismissed(this));
    }

    public interface InterstitialAdListener2 {
        void onAdReceived(InMobiInterstitial ad);

        void onAdLoadSucceeded(InMobiInterstitial ad);

        void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status);

        void onAdWillDisplay(InMobiInterstitial ad);

        void onAdDisplayed(InMobiInterstitial ad);

        void onAdDisplayFailed(InMobiInterstitial ad);

        void onAdDismissed(InMobiInterstitial ad);

        void onAdInteraction(InMobiInterstitial ad, Map<Object, Object> params);

        void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> params);

        void onUserLeftApplication(InMobiInterstitial ad);
    }
}
