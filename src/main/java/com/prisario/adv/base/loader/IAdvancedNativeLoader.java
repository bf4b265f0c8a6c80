/*
 * Loader contract for advanced native ads, type 4 in ILoader's numbering, which returns a view
 * directly or fills a given container.
 */
package com.prisario.adv.base.loader;

import android.view.View;
import android.view.ViewGroup;

public interface IAdvancedNativeLoader extends ILoader {

    View getNativeAdView();

    void loadNativeAdViewAsync(ViewGroup container);

    void preloadAd();

    void setAppAdAllowed(boolean allowed);

    void setMaxCacheCount(int count);
}
