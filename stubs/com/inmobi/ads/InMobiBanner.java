// Stand-in for the InMobi SDK: a banner view; a load with a placement id other than 0 fills it with a
// colour and reports success on the main looper, placement 0 reports a failure.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import java.util.Map;

public class InMobiBanner extends FrameLayout {
    private final long mPlacementId;
    private BannerAdListener mListener;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        mPlacementId = placementId;
    }

    public void setListener(BannerAdListener listener) {
        mListener = listener;
    }

    /**
     * Unlike the InMobi SDK, no ad is fetched over the network; the view only gets a colour.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mPlacementId != 0) {
                setBackgroundColor(0xFF000000 | Long.hashCode(mPlacementId));
            }
            if (mListener != null) {
                if (mPlacementId != 0) {
                    mListener.onAdLoadSucceeded(this);
                } else {
                    mListener.onAdLoadFailed(this, new InMobiAdRequestStatus("Invalid placement id 0"));
                }
            }
        });
    }

    public interface BannerAdListener {
        void onAdLoadSucceeded(InMobiBanner ad);

        void onAdLoadFailed(InMobiBanner ad, InMobiAdRequestStatus status);

        void onAdDisplayed(InMobiBanner ad);

        void onAdDismissed(InMobiBanner ad);

        void onAdInteraction(InMobiBanner ad, Map<Object, Object> params);

        void onAdRewardActionCompleted(InMobiBanner ad, Map<Object, Object> params);

        void onUserLeftApplication(InMobiBanner ad);
    }
}
