// Stand-in for Google Mobile Ads: a banner view; a load with a unit id fills it with a colour and reports
// loaded on the main looper, an empty id reports failure (code 1, invalid request).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String mUnitId;
    private AdListener mListener;
    private boolean mLoading;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String unitId) {
        mUnitId = unitId;
    }

    public void setAdSize(AdSize size) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth(size.width > 0 ? (int) (size.width * density) : 0);
        setMinimumHeight((int) (size.height * density));
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public boolean isLoading() {
        return mLoading;
    }

    /**
     * A missing unit id gives code 1 here; the real AdView throws IllegalStateException instead.
     */
    public void loadAd(AdRequest request) {
        mLoading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            mLoading = false;
            boolean ok = !TextUtils.isEmpty(mUnitId);
            if (ok) {
                setBackgroundColor(0xFF000000 | mUnitId.hashCode());
            }
            if (mListener != null) {
                if (ok) {
                    mListener.onAdLoaded();
                } else {
                    mListener.onAdFailedToLoad(1);
                }
            }
        });
    }
}
