// Stand-in for Google Mobile Ads: loads one native ad on the main looper, hands it to the listener of its
// kind (app-install and content in turn when both are registered, app-install first), then reports
// onAdLoaded; an empty unit id reports onAdFailedToLoad(1).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class AdLoader {
    private static int sServed;
    private static boolean sContentNext;

    private final Builder mBuilder;
    private boolean mLoading;

    private AdLoader(Builder builder) {
        mBuilder = builder;
    }

    public boolean isLoading() {
        return mLoading;
    }

    /**
     * The request is ignored: after one post to the main looper the ad is made up from the unit id
     * and a process-wide counter instead of being fetched, so only an empty id fails.
     */
    public void loadAd(AdRequest request) {
        mLoading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            mLoading = false;
            Builder b = mBuilder;
            if (TextUtils.isEmpty(b.mUnitId)) {
                if (b.mAdListener != null) {
                    b.mAdListener.onAdFailedToLoad(1);
                }
                return;
            }
            boolean appInstall = b.mAppInstallListener != null && (b.mContentListener == null || !sContentNext);
            if (b.mAppInstallListener != null && b.mContentListener != null) {
                sContentNext = !sContentNext;
            }
            int number = ++sServed;
            if (appInstall) {
                b.mAppInstallListener.onAppInstallAdLoaded(new NativeAppInstallAd(b.mUnitId, number));
            } else {
                b.mContentListener.onContentAdLoaded(new NativeContentAd(b.mUnitId, number));
            }
            if (b.mAdListener != null) {
                b.mAdListener.onAdLoaded();
            }
        });
    }

    public static class Builder {
        private final String mUnitId;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener mAppInstallListener;
        private NativeContentAd.OnContentAdLoadedListener mContentListener;
        private AdListener mAdListener;
        private NativeAdOptions mOptions;

        public Builder(Context context, String unitId) {
            mUnitId = unitId;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            mAppInstallListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            mContentListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            mAdListener = listener;
            return this;
        }

        /**
         * The options are kept but never applied here.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            mOptions = options;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
