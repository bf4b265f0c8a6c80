/*
 * Supplies AdMob unit ids to the shared controller holder. writeControllerHolder first pushes the
 * provider's test devices and content rating level into the static AdmobRequestBuilder. It then
 * registers a default loader under the map key of each rect, banner and interstitial entry, each
 * backed by an AdMob factory built from the entry's unit id. Advanced native and rewarded video
 * ids are not registered; they are exposed only through their getters.
 */
package com.prisario.adv.admob;

import android.content.Context;

import com.prisario.adv.base.loader.ControllerHolder;
import com.prisario.adv.base.loader.DefaultBannerLoader;
import com.prisario.adv.base.loader.DefaultInterstitialLoader;
import com.prisario.adv.base.loader.DefaultRectLoader;
import com.prisario.adv.base.provider.BaseUnitIdProvider;

import java.util.Map;

/**
 * <p/>
 * ADMOB单元ID信息提供者
 */
public class AdmobUnitIdProvider extends BaseUnitIdProvider {
    public static final String PLATFORM_ADMOB = "ADMOB";
    public static final String LIMIT_LEVEL_G = "G";
    public static final String LIMIT_LEVEL_PG = "PG";
    public static final String LIMIT_LEVEL_T = "T";
    public static final String LIMIT_LEVEL_MA = "MA";
    private String adLimitLevel;



    @Override
    public String getAdPlatform() {
        return PLATFORM_ADMOB;
    }



    public String getAdvancedId() {
        // Returns the value of whichever entry the map iterates first, or an empty string when the
        // map has no entries.
        for (Map.Entry<String, String> entry : advancedNativeIdMap.entrySet()) {
            return entry.getValue();
        }
        return "";
    }

    public String getRewardedVideoId() {
        for (Map.Entry<String, String> entry : rewardedVideoIdMap.entrySet()) {
            return entry.getValue();
        }
        return "";
    }

    public String getAdLimitLevel() {
        return adLimitLevel;
    }

    /**
     * Call this before writeControllerHolder, which copies the level into AdmobRequestBuilder. A
     * value such as LIMIT_LEVEL_T ends up as the request's max_ad_content_rating, and null sends
     * none.
     */
    public AdmobUnitIdProvider setAdLimitLevel(String adLimitLevel) {
        this.adLimitLevel = adLimitLevel;
        return this;
    }

    @Override
    public void writeControllerHolder(Context cxt, ControllerHolder holder) {
        AdmobRequestBuilder.addTestDevices(testDevices);
        AdmobRequestBuilder.setAdLimit(adLimitLevel);
        for (Map.Entry<String, String> entry : rectIdMap.entrySet()) {
            holder.registerRectController(entry.getKey(), new DefaultRectLoader(new AdmobRectFactory(cxt, entry.getValue())));
        }

        for (Map.Entry<String, String> entry : bannerIdMap.entrySet()) {
            holder.registerBannerController(entry.getKey(), new DefaultBannerLoader(new AdmobBannerFactory(cxt, entry.getValue())));
        }
        for (Map.Entry<String, String> entry : interstitialIdMap.entrySet()) {
            holder.registerInterstitialController(entry.getKey(), new DefaultInterstitialLoader(new AdmobInterstitialFactory(cxt,entry.getValue())));
        }

    }
}
