package com.prisario.adv.base.traffic;

import com.prisario.adv.base.loader.ControllerHolder;
import com.prisario.adv.base.loader.ILoader;

/**
 * Chooses the loader of a type from the registered ad sites.
 */
public interface ITrafficStrategy {

    /**
     * loaderType follows ILoader's numbering; AdvManager casts the result to the matching loader
     * interface.
     */
    ILoader getLoader(int loaderType, ControllerHolder controllerHolder);
}
