/*
 * Builds Facebook interstitial agents for the one unit id given at construction.
 */
package com.prisario.adv.facebook;

import android.content.Context;

import com.prisario.adv.base.agent.IAdAgent;
import com.prisario.adv.base.agent.IAdAgentFactory;

/**
 * Holds one interstitial unit, so only type 0 gives an agent.
 */
public class FacebookInterstitialFactory implements IAdAgentFactory {

    private final Context mContext;
    private final String mUnitId;

    public FacebookInterstitialFactory(Context context, String unitId) {
        mContext = context;
        mUnitId = unitId;
    }

    @Override
    public IAdAgent createAdAgent(int type) {
        // Each type 0 call makes a new agent rather than reusing one; any other type gives null,
        // which callers must handle.
        return type == 0 ? new FacebookInterstitialAdAgent(mContext, mUnitId) : null;
    }
}
