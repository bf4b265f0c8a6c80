/*
 * Turns the InMobi ids held by the base provider into registered loaders. writeControllerHolder
 * first initialises the InMobi SDK with the account id. It then registers one loader per entry of
 * the rect, banner and interstitial id maps under that entry's key. Each loader wraps an InMobi
 * factory built from the context and the entry's value.
 */
package com.prisario.adv.inmobi;

import android.content.Context;

import com.prisario.adv.base.loader.ControllerHolder;
import com.prisario.adv.base.loader.DefaultBannerLoader;
import com.prisario.adv.base.loader.DefaultInterstitialLoader;
import com.prisario.adv.base.loader.DefaultRectLoader;
import com.prisario.adv.base.provider.BaseUnitIdProvider;
import com.inmobi.sdk.InMobiSdk;

import java.util.Map;

public class InmobiUnitIdProvider extends BaseUnitIdProvider {

    /**
     * Platform name that getAdPlatform returns for this provider.
     */
    public static final String PLATFORM_INMOBI = "INMOBI";

    @Override
    public String getAdPlatform() {
        return PLATFORM_INMOBI;
    }

    @Override
    public void writeControllerHolder(Context context, ControllerHolder controllerHolder) {
        // The SDK is initialised before any factory or loader is created, so every InMobi object
        // built later comes after init.
        InMobiSdk.init(context, accountId);
        // An empty map registers nothing of that kind, and each key is registered once because map
        // keys are unique.
        for (Map.Entry<String, String> entry : rectIdMap.entrySet()) {
            controllerHolder.registerRectController(entry.getKey(),
                    new DefaultRectLoader(new InmobiRectFactory(context, entry.getValue())));
        }
        for (Map.Entry<String, String> entry : bannerIdMap.entrySet()) {
            controllerHolder.registerBannerController(entry.getKey(),
                    new DefaultBannerLoader(new InmobiBannerFactory(context, entry.getValue())));
        }
        for (Map.Entry<String, String> entry : interstitialIdMap.entrySet()) {
            controllerHolder.registerInterstitialController(entry.getKey(),
                    new DefaultInterstitialLoader(new InmobiInterstitialFactory(context, entry.getValue())));
        }
    }

}
