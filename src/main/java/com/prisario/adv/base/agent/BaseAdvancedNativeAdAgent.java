package com.prisario.adv.base.agent;

import android.content.Context;
import android.view.View;

/**
 * Base for advanced native agents; a transformation turns a loaded agent into a view.
 */
public abstract class BaseAdvancedNativeAdAgent implements IAdAgent {

    public BaseAdvancedNativeAdAgent(Context context) {

    }

    public abstract View getAdView();

    public interface IAdvanceNativeTransformation {
        /**
         * Builds the view for a loaded agent; the context is supplied with each call.
         */
        View transformView(Context context, BaseAdvancedNativeAdAgent agent);
    }
}
