/*
 * Holds a main ad site plus weighted extra ad sites and turns them into a loader for a requested
 * format, leaving the per-format construction to subclasses. getLoader caches one loader and
 * returns it again while the same type is requested.
 */
package com.prisario.adv.base.traffic;

import com.prisario.adv.base.loader.ControllerHolder;
import com.prisario.adv.base.loader.ILoader;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTrafficStrategy implements ITrafficStrategy {
    private ILoader mLoader;
    protected String mainAdSite;
    /**
     * Entries stay in the order they were added, and the same site can be added more than once.
     */
    protected final List<TrafficEntity> extraAdSites = new ArrayList<>(2);

    public BaseTrafficStrategy addExtraAdSite(String adSite, int weight) {
        extraAdSites.add(new TrafficEntity(adSite, weight));
        return this;
    }

    protected abstract ILoader getAdvancedNativeLoader(ControllerHolder controllerHolder);

    protected abstract ILoader getBannerLoader(ControllerHolder controllerHolder);

    protected abstract ILoader getInterstitialLoader(ControllerHolder controllerHolder);

    @Override
    public ILoader getLoader(int loaderType, ControllerHolder controllerHolder) {
        // A request for another type discards the cached loader. For example, getLoader(3) and
        // then getLoader(1) builds a rect loader, and a later getLoader(3) builds a new
        // interstitial loader instead of reusing the first one. A type outside 1 to 5 leaves
        // mLoader null, so null is returned.
        if (!(mLoader == null || mLoader.getLoaderType() == loaderType)) {
            mLoader = null;
        }
        if (mLoader == null) {
            if (loaderType == 2) {
                mLoader = getBannerLoader(controllerHolder);
            } else if (loaderType == 3) {
                mLoader = getInterstitialLoader(controllerHolder);
            } else if (loaderType == 1) {
                mLoader = getRectLoader(controllerHolder);
            } else if (loaderType == 4) {
                mLoader = getAdvancedNativeLoader(controllerHolder);
            } else if (loaderType == 5) {
                mLoader = getRewardedVideoLoader(controllerHolder);
            }
        }
        return mLoader;
    }

    public String getMainAdSite() {
        return mainAdSite;
    }

    protected abstract ILoader getRectLoader(ControllerHolder controllerHolder);

    protected abstract ILoader getRewardedVideoLoader(ControllerHolder controllerHolder);

    public BaseTrafficStrategy setMainAdSite(String adSite) {
        mainAdSite = adSite;
        return this;
    }
}
