/*
 * Builds combined loaders whose ordering flag is false. For banner, interstitial and rect, it
 * looks up the main ad site and each extra ad site in the ControllerHolder. Extras that resolve to
 * a loader of the matching type are wrapped with their ratio as RoundTableAlgorithm items, and the
 * main loader and items are handed to the matching Multiple loader. Advanced native and rewarded
 * video are not built, so getLoader returns null for types 4 and 5.
 */
package com.prisario.adv.base.traffic;

import com.prisario.adv.Logger;
import com.prisario.adv.base.RoundTableAlgorithm;
import com.prisario.adv.base.loader.ControllerHolder;
import com.prisario.adv.base.loader.IBannerLoader;
import com.prisario.adv.base.loader.IInterstitialLoader;
import com.prisario.adv.base.loader.ILoader;
import com.prisario.adv.base.loader.IRectLoader;
import com.prisario.adv.base.loader.MultipleBannerLoader;
import com.prisario.adv.base.loader.MultipleInterstitialLoader;
import com.prisario.adv.base.loader.MultipleRectLoader;

import java.util.ArrayList;
import java.util.List;

public class OrderTrafficStrategy extends BaseTrafficStrategy {

    @Override
    protected ILoader getBannerLoader(ControllerHolder controllerHolder) {
        // A missing main site is only logged; the null loader is still passed on, and the combiner
        // then skips its head slot and uses only the extras.
        IBannerLoader loader = controllerHolder.findBannerController(mainAdSite);
        if (loader == null) {
            Logger.e("OrderTrafficStrategy", "cannot find banner main ad site:" + mainAdSite);
        }
        List<RoundTableAlgorithm.Item<IBannerLoader>> list = new ArrayList<>(extraAdSites.size());
        for (TrafficEntity adSite : extraAdSites) {
            IBannerLoader extraLoader = controllerHolder.findBannerController(adSite.getAdSite());
            // Extra sites that are absent, or whose loader reports a type other than 2, are logged
            // and left out, so the combiner can receive an empty list. The main site gets no such
            // type check.
            if (extraLoader == null || extraLoader.getLoaderType() != 2) {
                Logger.e("OrderTrafficStrategy", "cannot find banner ad site:" + adSite.getAdSite());
            } else {
                list.add(new RoundTableAlgorithm.Item<>(extraLoader, adSite.getRatio()));
            }
        }
        return new MultipleBannerLoader(loader, list, false);
    }

    @Override
    protected ILoader getInterstitialLoader(ControllerHolder controllerHolder) {
        IInterstitialLoader loader = controllerHolder.findInterstitialController(mainAdSite);
        if (loader == null) {
            Logger.e("OrderTrafficStrategy", "cannot find interstitial main ad site:" + mainAdSite);
        }
        List<RoundTableAlgorithm.Item<IInterstitialLoader>> list = new ArrayList<>(extraAdSites.size());
        for (TrafficEntity adSite : extraAdSites) {
            IInterstitialLoader extraLoader = controllerHolder.findInterstitialController(adSite.getAdSite());
            // The same lookup and filtering as for banners, checking type 3, which is the type
            // MultipleInterstitialLoader reports and the interstitial branch of getLoader uses.
            if (extraLoader == null || extraLoader.getLoaderType() != 3) {
                Logger.e("OrderTrafficStrategy", "cannot find interstitial ad site:" + adSite.getAdSite());
            } else {
                list.add(new RoundTableAlgorithm.Item<>(extraLoader, adSite.getRatio()));
            }
        }
        return new MultipleInterstitialLoader(loader, list, false);
    }

    @Override
    protected ILoader getRectLoader(ControllerHolder controllerHolder) {
        IRectLoader loader = controllerHolder.findRectController(mainAdSite);
        if (loader == null) {
            Logger.e("OrderTrafficStrategy", "cannot find rect main ad site:" + mainAdSite);
        }
        List<RoundTableAlgorithm.Item<IRectLoader>> list = new ArrayList<>(extraAdSites.size());
        for (TrafficEntity adSite : extraAdSites) {
            IRectLoader extraLoader = controllerHolder.findRectController(adSite.getAdSite());
            // Type 1 matches what MultipleRectLoader reports and what the rect branch of getLoader
            // requests.
            if (extraLoader == null || extraLoader.getLoaderType() != 1) {
                Logger.e("OrderTrafficStrategy", "cannot find rect ad site:" + adSite.getAdSite());
            } else {
                list.add(new RoundTableAlgorithm.Item<>(extraLoader, adSite.getRatio()));
            }
        }
        // The false flag becomes mUseAlgorithm in MultipleRectLoader and is handed to
        // generateOrderItems on every request.
        return new MultipleRectLoader(loader, list, false);
    }

    @Override
    protected ILoader getAdvancedNativeLoader(ControllerHolder controllerHolder) {
        // Returning null here makes BaseTrafficStrategy.getLoader return null for type 4 and keep
        // no cached loader.
        return null;
    }

    @Override
    protected ILoader getRewardedVideoLoader(ControllerHolder controllerHolder) {
        return null;
    }
}
