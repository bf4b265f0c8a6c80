package com.prisario.adv.base.loader;

import com.prisario.adv.base.agent.BaseInterstitialAdAgent;

/**
 * The interstitial loader, type 3; AdvManager casts the strategy's type 3 loader to this
 * interface.
 */
public interface IInterstitialLoader extends ILoader {

    /**
     * A loaded agent, or null.
     */
    BaseInterstitialAdAgent getInterstitialAd();

    /**
     * A loaded agent, else one that may still be loading.
     */
    BaseInterstitialAdAgent getInterstitialAdAsync();

    boolean isPrepared();

    void preloadAd();

    void setRepeatLoadAllowed(boolean allowed);
}
