/*
 * Loader contract for banners, type 2, which fills a container and reports through the listener.
 */
package com.prisario.adv.base.loader;

import android.view.ViewGroup;

import com.prisario.adv.base.OnAdLoadListener;

public interface IBannerLoader extends ILoader {

    void loadBannerAD(ViewGroup container, OnAdLoadListener listener);
}
