package com.prisario.adv.base.provider;

import android.content.Context;

import com.prisario.adv.base.loader.ControllerHolder;

/**
 * Unit ids of one ad network, registered as loaders in a ControllerHolder.
 */
public interface IUnitIdProvider {

    String getAdPlatform();

    /**
     * Adds this network's loaders to the given holder.
     */
    void writeControllerHolder(Context context, ControllerHolder holder);
}
