/*
 * Thin switch around the Mobile Ads rewarded video instance: while allowed, loadRewardedVideo asks
 * it to load an ad for the decoded id with the shared request, and getRewardedVideo hands the
 * instance back. After setAllowed(false), get returns null and load does nothing; a load already
 * started is not cancelled.
 */
package com.prisario.adv;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.prisario.adv.admob.AdmobRequestBuilder;
import com.prisario.adv.base.Decoder;

public class RewardedVideoModel {
    private boolean isAllowed = true;
    private String mRewardedVideoId;

    public RewardedVideoModel(Context context, String rewardedVideoId) {
        this.mRewardedVideoId = rewardedVideoId;
    }

    public RewardedVideoAd getRewardedVideo(Activity activity) {
        if (!isAllowed) {
            return null;
        }
        return MobileAds.getRewardedVideoAdInstance(activity);
    }

    public void loadRewardedVideo(Activity activity) {
        if (!isAllowed) {
            return;
        }
        RewardedVideoAd rewardedVideo = MobileAds.getRewardedVideoAdInstance(activity);
        if (rewardedVideo != null) {
            rewardedVideo.loadAd(Decoder.decodeString(mRewardedVideoId), AdmobRequestBuilder.getAdmobRequest());
        }
    }

    public void setAllowed(boolean allowed) {
        isAllowed = allowed;
    }
}
