// Stand-in for Google Mobile Ads: the rewarded video ad; a load with a unit id becomes loaded on the
// main looper, one with an empty id does not.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private boolean mLoaded;

    public void loadAd(String unitId, AdRequest request) {
        mLoaded = false;
        new Handler(Looper.getMainLooper()).post(() -> mLoaded = !TextUtils.isEmpty(unitId));
    }

    public boolean isLoaded() {
        return mLoaded;
    }
}
