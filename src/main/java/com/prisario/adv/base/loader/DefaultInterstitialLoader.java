/*
 * Holds at most one interstitial agent at a time and replaces it after handing it out.
 * loadNewAgent creates an agent for argument 0; if that agent fails while still current, it swaps
 * in an agent for argument 2. loadNewAgent runs only for the first load or when repeat loading is
 * allowed. preloadAd starts a load when nothing is loading or loaded. getInterstitialAd hands out
 * a loaded agent and starts the next load, and getInterstitialAdAsync falls back to the current
 * agent, which may still be loading.
 */
package com.prisario.adv.base.loader;

import com.prisario.adv.Logger;
import com.prisario.adv.base.OnAdLoadListener;
import com.prisario.adv.base.agent.BaseInterstitialAdAgent;
import com.prisario.adv.base.agent.IAdAgentFactory;

public class DefaultInterstitialLoader implements IInterstitialLoader {

    private IAdAgentFactory mFactory;

    /**
     * Both flags start false, so nothing loads until they are configured.
     */
    private boolean mAllowed;
    private boolean mRepeatLoadAllowed;

    /**
     * Set by the first load; with repeat loading off, it blocks every later load.
     */
    private boolean mUsed;

    private BaseInterstitialAdAgent mAdAgent;

    public DefaultInterstitialLoader(IAdAgentFactory factory) {
        mFactory = factory;
    }

    private void loadNewAgent() {
        if (mRepeatLoadAllowed || !mUsed) {
            mUsed = true;
            final BaseInterstitialAdAgent adAgent = (BaseInterstitialAdAgent) mFactory
                    .createAdAgent(0);
            adAgent.setOnAdLoadListener(new OnAdLoadListener() {
                @Override
                public void onLoaded() {
                    super.onLoaded();
                    Logger.d("DefaultInterstitialLoader--> loadNewAgent first succeed");
                }

                @Override
                public void onFailed(String reason) {
                    Logger.d("DefaultInterstitialLoader--> loadNewAgent first failed : " + reason);
                    // Only the current agent may trigger the fallback; a failure from an agent
                    // already replaced is ignored.
                    if (mAdAgent == adAgent) {
                        final BaseInterstitialAdAgent subAgent = (BaseInterstitialAdAgent) mFactory
                                .createAdAgent(2);
                        if (subAgent != null) {
                            Logger.d("DefaultInterstitialLoader--> loadNewAgent second");
                            mAdAgent = subAgent;
                            subAgent.loadAd();
                        } else {
                            Logger.d("DefaultInterstitialLoader--> loadNewAgent no second");
                        }
                    } else {
                        Logger.d("DefaultInterstitialLoader--> loadNewAgent second interrupt");
                    }
                }
            });
            adAgent.loadAd();
            mAdAgent = adAgent;
            Logger.d("DefaultInterstitialLoader--> loadNewAgent first");
        }
    }

    public IAdAgentFactory getAdAgentFactory() {
        return mFactory;
    }

    @Override
    public int getLoaderType() {
        return 3;
    }

    @Override
    public boolean isPrepared() {
        return mAdAgent != null && mAdAgent.isLoaded();
    }

    @Override
    public void preloadAd() {
        if (!mAllowed) {
            return;
        }
        // Keeps an agent that is loading or already ready instead of replacing it.
        if (mAdAgent != null && (mAdAgent.isLoading() || mAdAgent.isLoaded())) {
            return;
        }
        loadNewAgent();
    }

    @Override
    public BaseInterstitialAdAgent getInterstitialAd() {
        Logger.d("DefaultInterstitialLoader--> getInterstitialAd");
        if (!mAllowed) {
            return null;
        }
        // While a load is running, nothing is handed out and no new load starts.
        if (mAdAgent != null && mAdAgent.isLoading()) {
            return null;
        }
        // The held agent is set aside before loadNewAgent replaces mAdAgent, then returned only if
        // loaded. With repeat loading off after the first load, loadNewAgent does nothing, so a
        // loaded agent stays held and is returned again on the next call.
        BaseInterstitialAdAgent tmp = mAdAgent;
        loadNewAgent();
        if (tmp == null || !tmp.isLoaded()) {
            return null;
        }
        return tmp;
    }

    @Override
    public BaseInterstitialAdAgent getInterstitialAdAsync() {
        Logger.d("DefaultInterstitialLoader--> getInterstitialAdAsync");
        if (!mAllowed) {
            return null;
        }
        BaseInterstitialAdAgent agent = getInterstitialAd();
        if (agent != null) {
            Logger.d("DefaultInterstitialLoader--> getInterstitialAdAsync succeed from cache");
            return agent;
        }
        // Starts a new agent only when none is loading or loaded, so an in-flight load is kept.
        preloadAd();
        // May be an agent still loading, or null when no load could start, e.g. after being
        // disallowed and re-allowed with repeat loading off.
        return mAdAgent;
    }

    @Override
    public void setAllowed(boolean allowed) {
        mAllowed = allowed;
        // Dropping the agent means a later setAllowed(true) starts fresh; a pending failure from
        // the dropped agent then skips its fallback, since it is no longer current.
        if (!mAllowed) {
            mAdAgent = null;
        }
    }

    @Override
    public void setRepeatLoadAllowed(boolean allowed) {
        mRepeatLoadAllowed = allowed;
    }
}
