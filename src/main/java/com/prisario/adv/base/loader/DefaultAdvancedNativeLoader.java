/*
 * Keeps a small cache of native ad agents from the factory, filled up to a maximum count by
 * preloadAd. An agent leaves the cache when its load fails or when it is taken as the first loaded
 * one.
 */
package com.prisario.adv.base.loader;

import android.view.View;
import android.view.ViewGroup;

import com.prisario.adv.base.OnAdLoadListener;
import com.prisario.adv.base.agent.BaseAdvancedNativeAdAgent;
import com.prisario.adv.base.agent.IAdAgentFactory;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DefaultAdvancedNativeLoader implements IAdvancedNativeLoader {

    private boolean isAppAdAllowed;
    private IAdAgentFactory mFactory;

    private final List<BaseAdvancedNativeAdAgent> mNativeAdCache = new LinkedList<>();
    /**
     * Defaults to one; zero turns loading off entirely.
     */
    private int mMaxCacheCount = 1;
    private boolean mAllowed = true;

    private AtomicInteger mTaskCount = new AtomicInteger();

    public DefaultAdvancedNativeLoader(IAdAgentFactory factory) {
        this.mFactory = factory;
    }

    private void checkAndLoadNativeAd() {
        if (mMaxCacheCount == 0 || !mAllowed) {
            return;
        }
        // Fills the cache in one pass: each agent is added before loadAd, so it counts toward the
        // size at once. A failed agent removes itself, and the gap is refilled only on the next
        // preloadAd.
        while (mNativeAdCache.size() < mMaxCacheCount) {
            BaseAdvancedNativeAdAgent adAgent = (BaseAdvancedNativeAdAgent) mFactory.createAdAgent(0);
            // Only failure is handled here; a loaded agent stays cached until
            // findLoadedAdFromCache takes it.
            adAgent.setOnAdLoadListener(new OnAdLoadListener() {
                @Override
                public void onFailed(String reason) {
                    super.onFailed(reason);
                    mNativeAdCache.remove(adAgent);
                }
            });
            mNativeAdCache.add(adAgent);
            adAgent.loadAd();
        }
    }

    /**
     * Removes and returns the first agent reporting loaded, in insertion order, or null if none
     * has finished; agents still loading stay in place.
     */
    private BaseAdvancedNativeAdAgent findLoadedAdFromCache() {
        int index = -1;
        for (int i = 0; i < mNativeAdCache.size(); i++) {
            if (mNativeAdCache.get(i).isLoaded()) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            return mNativeAdCache.remove(index);
        }
        return null;
    }

    @Override
    public int getLoaderType() {
        // Type code 4 here, beside 1, 2 and 3 returned by the rect, banner and interstitial
        // loaders.
        return 4;
    }

    @Override
    public View getNativeAdView() {
        findLoadedAdFromCache();
        return null;
    }

    @Override
    public void loadNativeAdViewAsync(final ViewGroup container) {
        findLoadedAdFromCache();
    }

    @Override
    public void preloadAd() {
        checkAndLoadNativeAd();
    }

    @Override
    public void setAllowed(boolean allowed) {
        this.mAllowed = allowed;
    }

    @Override
    public void setAppAdAllowed(boolean allowed) {
        this.isAppAdAllowed = allowed;
    }

    @Override
    public void setMaxCacheCount(int count) {
        this.mMaxCacheCount = count;
    }

}
