/*
 * Collects an account id, test devices and per-format unit ids through chainable setters that
 * return this, so a subclass instance can be configured in one expression. Each ad format has its
 * own map from an ad name to a unit id, and the maps and list are protected so subclasses can read
 * them.
 */
package com.prisario.adv.base.provider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseUnitIdProvider implements IUnitIdProvider {

    protected String accountId;
    protected final Map<String, String> rectIdMap = new HashMap<>();
    protected final Map<String, String> bannerIdMap = new HashMap<>();
    protected final Map<String, String> interstitialIdMap = new HashMap<>();
    protected final Map<String, String> advancedNativeIdMap = new HashMap<>();
    protected final Map<String, String> rewardedVideoIdMap = new HashMap<>();
    protected final List<String> testDevices = new ArrayList<>();

    /**
     * The maps are HashMaps, so adding the same ad name again replaces the earlier unit id for
     * that format.
     */
    public BaseUnitIdProvider addAdvancedNativeId(String nativeAd, String unitId) {
        advancedNativeIdMap.put(nativeAd, unitId);
        return this;
    }

    public BaseUnitIdProvider addBannerId(String bannerAd, String unitId) {
        bannerIdMap.put(bannerAd, unitId);
        return this;
    }

    public BaseUnitIdProvider addInterstitialId(String interstitialAd, String unitId) {
        interstitialIdMap.put(interstitialAd, unitId);
        return this;
    }

    public BaseUnitIdProvider addRectId(String rectAd, String unitId) {
        rectIdMap.put(rectAd, unitId);
        return this;
    }

    public BaseUnitIdProvider addRewardedVideoId(String rewardedVideoAd, String unitId) {
        rewardedVideoIdMap.put(rewardedVideoAd, unitId);
        return this;
    }

    /**
     * Test devices keep insertion order, and adding the same device twice stores it twice.
     */
    public BaseUnitIdProvider addTestDevice(String testDevice) {
        testDevices.add(testDevice);
        return this;
    }

    public BaseUnitIdProvider setAccountId(String accountId) {
        this.accountId = accountId;
        return this;
    }
}
