package com.prisario.adv.base.agent;

import com.prisario.adv.base.OnAdLoadListener;

/**
 * One ad of one network: loads it and reports through the listener.
 */
public interface IAdAgent {

    boolean isLoaded();

    boolean isLoading();

    void loadAd();

    /**
     * AdvManager sets a new listener on each show attempt.
     */
    void setOnAdLoadListener(OnAdLoadListener listener);
}
