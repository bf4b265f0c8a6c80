/*
 * Builds InMobi rect agents for the one unit id given at construction.
 */
package com.prisario.adv.inmobi;

import android.content.Context;

import com.prisario.adv.base.agent.BaseBannerAdAgent;
import com.prisario.adv.base.agent.IAdAgent;
import com.prisario.adv.base.agent.IAdAgentFactory;

/**
 * Holds one rect unit, so only type 0 gives an agent.
 */
public class InmobiRectFactory implements IAdAgentFactory {

    private final Context mContext;
    private final String mUnitId;

    public InmobiRectFactory(Context context, String unitId) {
        mContext = context;
        mUnitId = unitId;
    }

    @Override
    public IAdAgent createAdAgent(int type) {
        // Reuses the banner agent class with SIZE_RECT, so rect and banner agents differ only by
        // that size constant; any other type gives null.
        return type == 0 ? new InmobiBannerAdAgent(mContext, mUnitId, BaseBannerAdAgent.SIZE_RECT) : null;
    }
}
