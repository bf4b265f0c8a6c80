package com.prisario.adv.base.loader;

/**
 * Loader of one ad kind; getLoaderType() gives 1 rect, 2 banner, 3 interstitial, 4 advanced native.
 */
public interface ILoader {

    /**
     * Strategies look loaders up by this number; AdvManager asks for 1 and 3.
     */
    int getLoaderType();

    void setAllowed(boolean allowed);
}
