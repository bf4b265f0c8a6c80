// Stand-in for Facebook Audience Network: a banner view of the given size; a load with a placement id
// fills it with a colour and reports loaded on the main looper, an empty id reports an error.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private final String mPlacementId;
    private AdListener mListener;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        mPlacementId = placementId;
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth(size.width > 0 ? (int) (size.width * density) : 0);
        setMinimumHeight((int) (size.height * density));
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Decides from the placement id alone, with no network request such as the real AdView
            // makes.
            boolean ok = !TextUtils.isEmpty(mPlacementId);
            if (ok) {
                setBackgroundColor(0xFF000000 | mPlacementId.hashCode());
            }
            if (mListener != null) {
                if (ok) {
                    mListener.onAdLoaded(this);
                } else {
                    mListener.onError(this, new AdError("No placement id"));
                }
            }
        });
    }
}
