/*
 * Keeps one preloaded rectangle agent and swaps in a fresh one when it is taken. preloadAd starts
 * a load when none is loading or loaded. getRectAdAgent returns the held agent only if it has
 * finished and, unless a load is running, begins the next one. getRectAdAgentAsync can instead
 * return a brand-new agent that is still loading. There is no fallback agent and no limit on
 * repeat loads.
 */
package com.prisario.adv.base.loader;

import com.prisario.adv.Logger;
import com.prisario.adv.base.OnAdLoadListener;
import com.prisario.adv.base.agent.BaseBannerAdAgent;
import com.prisario.adv.base.agent.IAdAgentFactory;

public class DefaultRectLoader implements IRectLoader {

    private IAdAgentFactory mFactory;
    private BaseBannerAdAgent mAdAgent;

    /**
     * False until setAllowed(true), so a new loader loads nothing.
     */
    private boolean mAllowed;

    public DefaultRectLoader(IAdAgentFactory factory) {
        mFactory = factory;
    }

    private BaseBannerAdAgent getNewAgent() {
        BaseBannerAdAgent adAgent = (BaseBannerAdAgent) mFactory.createAdAgent(0);
        adAgent.loadAd();
        adAgent.setOnAdLoadListener(new OnAdLoadListener() {
            @Override
            public void onFailed(String reason) {
                super.onFailed(reason);
                Logger.d("DefaultRectLoader--> onFailed:" + reason);
            }

            @Override
            public void onLoaded() {
                super.onLoaded();
                Logger.d("DefaultRectLoader--> onLoaded");
            }
        });
        return adAgent;
    }

    @Override
    public int getLoaderType() {
        return 1;
    }

    @Override
    public void preloadAd() {
        Logger.d("DefaultRectLoader--> preloadAd ");
        if (!mAllowed) {
            return;
        }
        if (mAdAgent != null && (mAdAgent.isLoading() || mAdAgent.isLoaded())) {
            Logger.d("DefaultRectLoader--> preloadAd loading");
            return;
        }
        Logger.d("DefaultRectLoader--> preloadAd getNewAgent");
        mAdAgent = getNewAgent();
    }

    @Override
    public BaseBannerAdAgent getRectAdAgent() {
        Logger.d("DefaultRectLoader--> getRectAdAgent");
        if (!mAllowed) {
            return null;
        }
        if (mAdAgent != null && mAdAgent.isLoading()) {
            Logger.d("DefaultRectLoader--> getRectAdAgent failed because loading");
            return null;
        }
        // The held agent is set aside before replacement and returned only if loaded; an unloaded
        // or failed one is discarded.
        BaseBannerAdAgent temp = mAdAgent;
        mAdAgent = getNewAgent();
        if (temp == null || !temp.isLoaded()) {
            Logger.d("DefaultRectLoader--> getRectAdAgent failed");
            return null;
        }
        return temp;
    }

    @Override
    public BaseBannerAdAgent getRectAdAgentAsync(boolean fromCache) {
        Logger.d("DefaultRectLoader--> getRectAdAgentAsync " + fromCache);
        if (!mAllowed) {
            return null;
        }
        // With fromCache false, or when no loaded agent is held, a new agent is returned right
        // after its load starts; that agent is not stored in mAdAgent.
        BaseBannerAdAgent agent = fromCache ? getRectAdAgent() : null;
        return agent != null ? agent : getNewAgent();
    }

    @Override
    public void setAllowed(boolean allowed) {
        mAllowed = allowed;
        if (!mAllowed) {
            // Dropping the agent makes the next allowed call start a fresh load.
            mAdAgent = null;
        }
    }

}
