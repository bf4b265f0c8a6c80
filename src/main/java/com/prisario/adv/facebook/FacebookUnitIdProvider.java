/*
 * Turns the Facebook unit ids held by the base provider into registered loaders.
 * writeControllerHolder first registers the test devices with the SDK. It then walks the rect,
 * banner and interstitial id maps and registers one loader per entry under that entry's key. Each
 * loader wraps a Facebook factory built from the context and the entry's value.
 */
package com.prisario.adv.facebook;

import android.content.Context;

import com.facebook.ads.AdSettings;
import com.prisario.adv.base.loader.ControllerHolder;
import com.prisario.adv.base.loader.DefaultBannerLoader;
import com.prisario.adv.base.loader.DefaultInterstitialLoader;
import com.prisario.adv.base.loader.DefaultRectLoader;
import com.prisario.adv.base.provider.BaseUnitIdProvider;

import java.util.Map;

public class FacebookUnitIdProvider extends BaseUnitIdProvider {

    /**
     * Platform name that getAdPlatform returns for this provider.
     */
    public static final String PLATFORM_FACEBOOK = "FACEBOOK";

    @Override
    public String getAdPlatform() {
        return PLATFORM_FACEBOOK;
    }

    @Override
    public void writeControllerHolder(Context context, ControllerHolder controllerHolder) {
        // Test devices are handed to the SDK before any loader is created.
        AdSettings.addTestDevices(testDevices);
        // An empty map registers nothing of that kind, and each key is registered once because map
        // keys are unique.
        for (Map.Entry<String, String> entry : rectIdMap.entrySet()) {
            controllerHolder.registerRectController(entry.getKey(),
                    new DefaultRectLoader(new FacebookRectFactory(context, entry.getValue())));
        }
        for (Map.Entry<String, String> entry : bannerIdMap.entrySet()) {
            controllerHolder.registerBannerController(entry.getKey(),
                    new DefaultBannerLoader(new FacebookBannerFactory(context, entry.getValue())));
        }
        for (Map.Entry<String, String> entry : interstitialIdMap.entrySet()) {
            controllerHolder.registerInterstitialController(entry.getKey(),
                    new DefaultInterstitialLoader(new FacebookInterstitialFactory(context, entry.getValue())));
        }
    }

}
