/*
 * Builds Admob banner agents at the standard banner size for the one unit id given at
 * construction.
 */
package com.prisario.adv.admob;

import android.content.Context;

import com.prisario.adv.base.agent.BaseBannerAdAgent;
import com.prisario.adv.base.agent.IAdAgent;
import com.prisario.adv.base.agent.IAdAgentFactory;

/**
 * Holds one banner unit, so only type 0 gives an agent.
 */
public class AdmobBannerFactory implements IAdAgentFactory {

    private final Context mContext;
    private final String mUnitId;

    public AdmobBannerFactory(Context context, String unitId) {
        mContext = context;
        mUnitId = unitId;
    }

    @Override
    public IAdAgent createAdAgent(int type) {
        // Each type 0 call makes a new agent rather than reusing one; any other type gives null,
        // which callers must handle.
        return type == 0 ? new AdmobBannerAdAgent(mContext, mUnitId, BaseBannerAdAgent.SIZE_BANNER) : null;
    }
}
