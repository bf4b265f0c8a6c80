/*
 * Base for agents that show a banner or rectangle view. Subclasses attach the view to a container
 * and expose it, and they get helpers for screen width and dp-to-pixel conversion read from the
 * context's display metrics.
 */
package com.prisario.adv.base.agent;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseBannerAdAgent implements IAdAgent {

    public static final int SIZE_BANNER = 0;
    public static final int SIZE_RECT = 1;

    /**
     * 将banner或rectangle添加至指定容器，在调用loadAd方法之前执行
     *
     * @param container 指定容器
     */
    public abstract void attachToParent(ViewGroup container);

    public abstract View getAdView();

    public BaseBannerAdAgent(Context context) {

    }

    protected int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * Scales by the display density and truncates toward zero, e.g. 50 dp at density 2.75 gives
     * 137.
     */
    protected int dp2px(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }

}
