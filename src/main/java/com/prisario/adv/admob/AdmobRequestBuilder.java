/*
 * Builds every AdMob AdRequest the agents send from two pieces of static state: the test device
 * list and the content rating limit. Both are read anew on each getAdmobRequest call, so a change
 * affects only requests built afterwards.
 */
package com.prisario.adv.admob;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * Admob请求处理类
 */
public class AdmobRequestBuilder {

    private static final List<String> sTestDevices = new ArrayList<>();
    private static String sAdLimitLevel;

    /**
     * 添加测试设备，用于GOOGLE测试广告
     */
    public static void addTestDevices(List<String> testDeviceIds) {
        // This replaces rather than appends, so a second call drops the ids from the first.
        sTestDevices.clear();
        sTestDevices.addAll(testDeviceIds);
    }

    public static AdRequest getAdmobRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (!sTestDevices.isEmpty()) {
            for (String deviceId : sTestDevices) {
                builder.addTestDevice(deviceId);
            }
        }
        // A null limit adds no extras. A value such as PG is sent as max_ad_content_rating=PG in
        // the AdMob adapter's extras bundle.
        if (null != sAdLimitLevel) {
            Bundle extras = new Bundle();
            extras.putString("max_ad_content_rating", sAdLimitLevel);
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        return builder.build();
    }

    public static void setAdLimit(String adLimit) {
        sAdLimitLevel = adLimit;
    }
}
