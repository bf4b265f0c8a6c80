/*
 * Registry of ad loaders by string key, with one map per ad kind (banner, interstitial, rectangle,
 * advanced native). configControllers first lets each unit-id provider register its loaders. It
 * then switches every registered loader on or off from the configuration and the cold-boot flag,
 * and starts interstitial preloading. Registering under an existing key replaces the earlier
 * loader, and looking up an unknown key returns null.
 */
package com.prisario.adv.base.loader;

import android.content.Context;

import com.prisario.adv.AdvConfigure;
import com.prisario.adv.base.provider.IUnitIdProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 可以代理获得一些广告加载处理器
 */
public class ControllerHolder {

    private final Map<String, IBannerLoader> mBannerControllers;
    private final Map<String, IInterstitialLoader> mInterstitialControllers;
    private final Map<String, IRectLoader> mRectControllers;
    private final Map<String, IAdvancedNativeLoader> mAdvancedNativeControllers;

    public ControllerHolder() {
        mBannerControllers = new HashMap<>();
        mInterstitialControllers = new HashMap<>();
        mRectControllers = new HashMap<>();
        mAdvancedNativeControllers = new HashMap<>();
    }

    public void registerBannerController(String key, IBannerLoader loader) {
        mBannerControllers.put(key, loader);
    }

    public void registerInterstitialController(String key, IInterstitialLoader loader) {
        mInterstitialControllers.put(key, loader);
    }

    public void registerRectController(String key, IRectLoader loader) {
        mRectControllers.put(key, loader);
    }

    public void registerAdvancedNativeController(String key, IAdvancedNativeLoader loader) {
        mAdvancedNativeControllers.put(key, loader);
    }

    public IBannerLoader findBannerController(String key) {
        return mBannerControllers.get(key);
    }

    public IInterstitialLoader findInterstitialController(String key) {
        return mInterstitialControllers.get(key);
    }

    public IRectLoader findRectController(String key) {
        return mRectControllers.get(key);
    }

    public IAdvancedNativeLoader findAdvancedNativeController(String key) {
        return mAdvancedNativeControllers.get(key);
    }

    public void configControllers(Context context, AdvConfigure config, boolean isColdBoot) {
        // register controller
        for (IUnitIdProvider provider : config.getUnitIdProviders()) {
            // Providers must run first, because the flags set below only reach loaders already in
            // the maps.
            provider.writeControllerHolder(context, this);
        }
        // set forbidden or allowed
        boolean rectAllowed = config.isRectAdvEnabled()
                && config.isAdvEnabled()
                && (config.isRectFirstShow() || !isColdBoot);
        // On a cold boot, rectangles need the first-show switch; on later boots, only the global
        // and rectangle switches matter.
        for (IRectLoader rectLoader : mRectControllers.values()) {
            rectLoader.setAllowed(rectAllowed);
        }
        // Banners follow only the global switch.
        boolean bannerAllowed = config.isAdvEnabled();
        for (IBannerLoader bannerLoader : mBannerControllers.values()) {
            bannerLoader.setAllowed(bannerAllowed);
        }
        // Same cold-boot rule as rectangles, using the interstitial switches.
        boolean interstitialAllowed = config.isAdvEnabled()
                && config.isInterstitialAdvEnabled()
                && (config.isInterstitialFirstShow() || !isColdBoot);
        // Example: with the global and repeat switches on but first-repeat off, this is false on a
        // cold boot and true otherwise.
        boolean preloadAllowed = config.isAdvEnabled()
                && config.isInterstitialRepeatLoadAllowed()
                && (!isColdBoot || config.isInterstitialFirstRepeatLoadAllowed());
        // The flags are set before preloadAd so the preload sees the current permissions.
        for (IInterstitialLoader interstitialLoader : mInterstitialControllers.values()) {
            interstitialLoader.setAllowed(interstitialAllowed);
            interstitialLoader.setRepeatLoadAllowed(preloadAllowed);
            // if prepared, do nothing, default action
            interstitialLoader.preloadAd();
        }
    }
}
