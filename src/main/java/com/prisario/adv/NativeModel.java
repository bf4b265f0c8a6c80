/*
 * Keeps a small cache of Google Mobile Ads native ads, in app-install and content formats, and
 * builds views for them. checkAndLoadNativeAd starts enough requests to bring cached plus
 * in-flight ads up to mMaxCacheCount; this object is the format listener, so each loaded ad lands
 * in mNativeAdCache, while the AdListener callbacks release the in-flight count. getNativeAdView
 * takes the oldest cached ad, inflates the matching layout, binds the ad's assets and then
 * refills. loadNativeAdViewAsync puts a cached ad into a parent or falls back to a one-off
 * request, and setAllowed(false) stops loading and empties the cache.
 */
package com.prisario.adv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.prisario.adv.admob.AdmobRequestBuilder;
import com.prisario.adv.base.Decoder;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class NativeModel implements NativeAppInstallAd.OnAppInstallAdLoadedListener, NativeContentAd.OnContentAdLoadedListener {
    private Context mContext;
    /**
     * Oldest first: ads are appended by the load callbacks and taken from index 0.
     */
    private final List<NativeAd> mNativeAdCache = new LinkedList<>();
    private String mNativeId;
    /**
     * Target of cached plus in-flight ads; 0 turns off checkAndLoadNativeAd.
     */
    private int mMaxCacheCount = 1;
    private boolean isAllowed = true;
    /**
     * Requests started by loadNativeAd and not yet finished, raised after loadAd returns and
     * lowered in onAdLoaded or onAdFailedToLoad.
     */
    private AtomicInteger mTaskCount = new AtomicInteger();
    /**
     * False by default, so only content ads are requested until setAppAdAllowed(true).
     */
    private boolean isAppAdAllowed;

    public NativeModel(Context context, String nativeId) {
        this.mNativeId = nativeId;
        this.mContext = context;
    }

    /**
     * Looks up each asset view by a fixed id in the inflated layout; a layout without one of the
     * ids gets null for it and that asset is skipped, so layouts may leave fields out. Text assets
     * and the rating that are null hide their view with INVISIBLE, which keeps its space, while
     * missing images leave the ImageView as the layout drew it.
     */
    private NativeAdView bindNativeAppInstallAdView(NativeAppInstallAdView adView, NativeAppInstallAd nativeAd) {

        ImageView adImage = (ImageView) adView.findViewById(R.id.admob_native_item_image);
        ImageView adIcon = (ImageView) adView.findViewById(R.id.admob_native_item_icon);
        TextView adHeadline = (TextView) adView.findViewById(R.id.admob_native_item_headline);
        TextView adBody = (TextView) adView.findViewById(R.id.admob_native_item_body);
        TextView adCallToAction = (TextView) adView.findViewById(R.id.admob_native_item_action);
        TextView adStore = (TextView) adView.findViewById(R.id.admob_native_item_store);
        TextView adPrice = (TextView) adView.findViewById(R.id.admob_native_item_price);
        RatingBar adStarRating = (RatingBar) adView.findViewById(R.id.admob_native_item_rating);

        // All found views, null ones too, are registered with the ad view before setNativeAd runs
        // at the end.
        adView.setImageView(adImage);
        adView.setIconView(adIcon);
        adView.setHeadlineView(adHeadline);
        adView.setBodyView(adBody);
        adView.setCallToActionView(adCallToAction);
        adView.setPriceView(adPrice);
        adView.setStoreView(adStore);
        adView.setStarRatingView(adStarRating);


        List<NativeAd.Image> images = nativeAd.getImages();

        // Only the first image is shown; an empty list leaves the image view untouched.
        if (images.size() > 0 && adImage != null) {
            NativeAd.Image image = images.get(0);
            adImage.setImageDrawable(image.getDrawable());
        }

        // The icon is set only when both the asset and the view exist; there is no hide step for
        // it.
        if (nativeAd.getIcon() != null && adIcon != null) {
            adIcon.setImageDrawable(nativeAd.getIcon().getDrawable());
        }

        if (adHeadline != null) {
            if (nativeAd.getHeadline() == null) {
                adHeadline.setVisibility(View.INVISIBLE);
            } else {
                adHeadline.setText(nativeAd.getHeadline());
                adHeadline.setVisibility(View.VISIBLE);
            }
        }

        if (adBody != null) {
            if (nativeAd.getBody() == null) {
                adBody.setVisibility(View.INVISIBLE);
            } else {
                adBody.setText(nativeAd.getBody());
                adBody.setVisibility(View.VISIBLE);
            }
        }

        if (adCallToAction != null) {
            if (nativeAd.getCallToAction() == null) {
                adCallToAction.setVisibility(View.INVISIBLE);
            } else {
                adCallToAction.setText(nativeAd.getCallToAction());
                adCallToAction.setVisibility(View.VISIBLE);
            }
        }

        if (adPrice != null) {
            if (nativeAd.getPrice() == null) {
                adPrice.setVisibility(View.INVISIBLE);
            } else {
                adPrice.setText(nativeAd.getPrice());
                adPrice.setVisibility(View.VISIBLE);
            }
        }

        if (adStore != null) {
            if (nativeAd.getStore() == null) {
                adStore.setVisibility(View.INVISIBLE);
            } else {
                adStore.setText(nativeAd.getStore());
                adStore.setVisibility(View.VISIBLE);
            }
        }

        if (adStarRating != null) {
            if (nativeAd.getStarRating() == null) {
                adStarRating.setVisibility(View.INVISIBLE);
            } else {
                // The Double rating is narrowed to float for the RatingBar.
                adStarRating.setRating(nativeAd.getStarRating().floatValue());
                adStarRating.setVisibility(View.VISIBLE);
            }
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);

        return adView;
    }


    /**
     * Same lookup-and-bind steps as the app-install version, with logo and advertiser in place of
     * icon, price, store and rating; here a null logo does hide its view.
     */
    private NativeAdView bindNativeContentAdView(NativeContentAdView adView,
                                                 NativeContentAd nativeContentAd) {
        ImageView adImage = (ImageView) adView.findViewById(R.id.admob_native_item_image);
        TextView adHeadline = (TextView) adView.findViewById(R.id.admob_native_item_headline);
        TextView adBody = (TextView) adView.findViewById(R.id.admob_native_item_body);
        TextView adCallToAction = (TextView) adView.findViewById(R.id.admob_native_item_action);
        ImageView adLogo = (ImageView) adView.findViewById(R.id.admob_native_item_logo);
        TextView adAdvertiser = (TextView) adView.findViewById(R.id.admob_native_item_advertiser);


        adView.setImageView(adImage);
        adView.setHeadlineView(adHeadline);
        adView.setBodyView(adBody);
        adView.setCallToActionView(adCallToAction);
        adView.setLogoView(adLogo);
        adView.setAdvertiserView(adAdvertiser);

        List<NativeAd.Image> images = nativeContentAd.getImages();

        if (images.size() > 0 && adImage != null) {
            NativeAd.Image image = images.get(0);
            adImage.setImageDrawable(image.getDrawable());
        }

        if (adHeadline != null) {
            if (nativeContentAd.getHeadline() == null) {
                adHeadline.setVisibility(View.INVISIBLE);
            } else {
                adHeadline.setText(nativeContentAd.getHeadline());
                adHeadline.setVisibility(View.VISIBLE);
            }
        }

        if (adBody != null) {
            if (nativeContentAd.getBody() == null) {
                adBody.setVisibility(View.INVISIBLE);
            } else {
                adBody.setText(nativeContentAd.getBody());
                adBody.setVisibility(View.VISIBLE);
            }
        }

        if (adCallToAction != null) {
            if (nativeContentAd.getCallToAction() == null) {
                adCallToAction.setVisibility(View.INVISIBLE);
            } else {
                adCallToAction.setText(nativeContentAd.getCallToAction());
                adCallToAction.setVisibility(View.VISIBLE);
            }
        }

        if (adAdvertiser != null) {
            if (nativeContentAd.getAdvertiser() == null) {
                adAdvertiser.setVisibility(View.INVISIBLE);
            } else {
                adAdvertiser.setText(nativeContentAd.getAdvertiser());
                adAdvertiser.setVisibility(View.VISIBLE);
            }
        }

        if (adLogo != null) {
            if (nativeContentAd.getLogo() == null) {
                adLogo.setVisibility(View.INVISIBLE);
            } else {
                adLogo.setImageDrawable(nativeContentAd.getLogo().getDrawable());
                adLogo.setVisibility(View.VISIBLE);
            }
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeContentAd);

        return adView;
    }

    /**
     * Starts one request. Each call builds a fresh AdLoader, so requests share nothing beyond
     * mTaskCount and the cache; app-install ads are asked for only when isAppAdAllowed is true.
     */
    private void loadNativeAd() {
        Logger.e("NativeModel", "load()");
        if (!isAllowed) {
            return;
        }
        Logger.e("NativeModel", "load() allowed");
        try {
            // The id is decoded on every request; mNativeId itself is kept as passed in.
            AdLoader.Builder builder = new AdLoader.Builder(mContext, Decoder.decodeString(mNativeId));
            if (isAppAdAllowed) {
                builder.forAppInstallAd(this);
            }
            builder.forContentAd(this);

            builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Success and failure both release the in-flight slot taken below, unless
                    // setAllowed(false) has already reset the count.
                    if (mTaskCount.get() > 0) {
                        mTaskCount.decrementAndGet();
                    }
                    Logger.e("NativeModel", "onAdFailedToLoad:errorCode=" + errorCode);
                }

                @Override
                public void onAdLoaded() {
                    // Only the count is touched here; the ad itself reaches the cache through
                    // onAppInstallAdLoaded or onContentAdLoaded.
                    Logger.e("NativeModel", "onAdLoaded");
                    if (mTaskCount.get() > 0) {
                        mTaskCount.decrementAndGet();
                    }
                }

            }).withNativeAdOptions(new NativeAdOptions.Builder()
                    .setVideoOptions(new VideoOptions.Builder()
                            .setStartMuted(false)
                            .build())
                    .build()).build().loadAd(AdmobRequestBuilder.getAdmobRequest());
            // Counted only once loadAd has returned; if building or loading throws, the catch
            // below prints it and the count is left unchanged.
            mTaskCount.incrementAndGet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadNativeAd(int num) {
        // Fires num separate requests; zero or a negative num does nothing.
        while (num > 0) {
            loadNativeAd();
            --num;
        }
    }

    public void checkAndLoadNativeAd() {
        if (mMaxCacheCount == 0) {
            return;
        }
        if (!isAllowed) {
            return;
        }
        // E.g. max 3 with 1 request in flight and 1 cached ad gives 1 new request. If the cache
        // already holds more than the max, as after lowering it, the result is negative and
        // nothing loads.
        int loadNum = mMaxCacheCount - mTaskCount.get() - mNativeAdCache.size();
        if (loadNum > 0) {
            loadNativeAd(loadNum);
        }
    }

    /**
     * Returns null when the cache is empty or the ad is of neither format; either way it ends by
     * refilling, so a later call may succeed.
     */
    public NativeAdView getNativeAdView(int appLayoutId, int contentLayoutId) {
        NativeAdView nativeAdView = null;
        if (mNativeAdCache.size() > 0) {
            // Removing the ad before the refill at the end frees its slot, so checkAndLoadNativeAd
            // requests a replacement.
            NativeAd nativeAd = mNativeAdCache.remove(0);
            if (nativeAd != null) {
                if (nativeAd instanceof NativeAppInstallAd) {
                    NativeAppInstallAdView adView = new NativeAppInstallAdView(mContext);
                    // Inflated without a root, then added with full width and wrapped height.
                    View view = LayoutInflater.from(mContext).inflate(appLayoutId,
                            null);
                    adView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    bindNativeAppInstallAdView(adView, (NativeAppInstallAd) nativeAd);
                    nativeAdView = adView;
                } else if (nativeAd instanceof NativeContentAd) {
                    NativeContentAdView adView = new NativeContentAdView(mContext);
                    View view = LayoutInflater.from(mContext).inflate(contentLayoutId,
                            null);
                    adView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    bindNativeContentAdView(adView, (NativeContentAd) nativeAd);
                    nativeAdView = adView;
                }
            }
        }
        checkAndLoadNativeAd();
        return nativeAdView;
    }


    public void loadNativeAdViewAsync(final ViewGroup parent, final int appLayoutId, final int contentLayoutId) {
        if (!isAllowed) {
            return;
        }
        // The parent is emptied first, so it stays blank while the fallback request is pending or
        // if it fails.
        parent.removeAllViews();
        NativeAdView nativeAdView = getNativeAdView(appLayoutId, contentLayoutId);
        if (nativeAdView != null) {
            parent.addView(nativeAdView);
        } else

        {
            try {
                // Fallback request: not counted in mTaskCount, has no AdListener, and delivers its
                // ad straight into parent instead of the cache. It runs alongside the refill
                // requests that getNativeAdView has just started, and its callbacks do not check
                // isAllowed.
                AdLoader.Builder builder = new AdLoader.Builder(mContext, Decoder.decodeString(mNativeId));
                if (isAppAdAllowed) {
                    builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                        @Override
                        public void onAppInstallAdLoaded(NativeAppInstallAd nativeAd) {
                            NativeAppInstallAdView adView = new NativeAppInstallAdView(mContext);
                            View view = LayoutInflater.from(mContext).inflate(appLayoutId,
                                    null);
                            adView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            // Binds and adds the view on the callback; parent was cleared earlier,
                            // so this becomes its only child unless something else was added
                            // meanwhile.
                            bindNativeAppInstallAdView(adView, nativeAd);
                            parent.addView(adView);
                        }
                    });
                }
                builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                        NativeContentAdView adView = new NativeContentAdView(mContext);
                        View view = LayoutInflater.from(mContext).inflate(contentLayoutId,
                                null);
                        adView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        bindNativeContentAdView(adView, nativeContentAd);
                        parent.addView(adView);
                    }
                });
                builder.withNativeAdOptions(new NativeAdOptions.Builder()
                        .setVideoOptions(new VideoOptions.Builder()
                                .setStartMuted(false)
                                .build())
                        .build()).build().loadAd(AdmobRequestBuilder.getAdmobRequest());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAppInstallAdLoaded(NativeAppInstallAd nativeAd) {
        Logger.e("NativeModel", "onAppInstallAdLoaded");
        // Ads that arrive after setAllowed(false) are dropped instead of cached.
        if (isAllowed) {
            mNativeAdCache.add(nativeAd);
        }
    }

    @Override
    public void onContentAdLoaded(NativeContentAd nativeContentAd) {
        Logger.e("NativeModel", "onContentAdLoaded");
        if (isAllowed) {
            mNativeAdCache.add(nativeContentAd);
        }
    }


    /**
     * Passing true only re-enables loading; nothing is requested until the next
     * checkAndLoadNativeAd or getNativeAdView call.
     */
    public void setAllowed(boolean allowed) {
        isAllowed = allowed;
        if (!allowed) {
            mNativeAdCache.clear();
            // Zeroing the count means callbacks of requests still pending find 0 and leave it
            // there.
            mTaskCount.set(0);
        }
    }

    public void setAppAdAllowed(boolean appAdAllowed) {
        isAppAdAllowed = appAdAllowed;
    }

    /**
     * Takes effect at the next checkAndLoadNativeAd; ads already cached are kept even above the
     * new limit.
     */
    public void setMaxCacheCount(int maxCacheCount) {
        this.mMaxCacheCount = maxCacheCount;
    }
}
