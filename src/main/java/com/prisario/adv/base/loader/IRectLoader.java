package com.prisario.adv.base.loader;

import com.prisario.adv.base.agent.BaseBannerAdAgent;

/**
 * The rect loader, type 1; AdvManager gets the agents for its rect dialogs through
 * getRectAdAgentAsync.
 */
public interface IRectLoader extends ILoader {

    /**
     * A loaded agent, or null.
     */
    BaseBannerAdAgent getRectAdAgent();

    /**
     * A loaded agent when fromCache and one is ready, else one that may still be loading.
     */
    BaseBannerAdAgent getRectAdAgentAsync(boolean fromCache);

    void preloadAd();
}
