/*
 * AdvManager calls show at once when isLoaded is true, or otherwise from the agent's onLoaded
 * callback.
 */
package com.prisario.adv.base.agent;

import android.content.Context;

/**
 * Base for interstitial agents.
 */
public abstract class BaseInterstitialAdAgent implements IAdAgent {

    public BaseInterstitialAdAgent(Context context) {

    }

    public abstract void show();
}
