/*
 * A LinearLayout that, after the base class handles a size change, passes the new width and height
 * to one optional listener; the old size is dropped.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AdvLayout extends LinearLayout
{

    public AdvLayout(Context context)
    {
        super(context);
    }

    public AdvLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // With no listener set, the size change is handled by the base layout only.
        if (mOnSizeChangeListener != null)
            mOnSizeChangeListener.onSizeChanged(w, h);
    }

    /**
     * Holds at most one listener; each setter call replaces the previous one, and passing null
     * turns the notification off.
     */
    private OnSizeChangeListener mOnSizeChangeListener;

    public void setOnSizeChangeListener(OnSizeChangeListener onSizeChangeListener)
    {
        mOnSizeChangeListener = onSizeChangeListener;
    }

    public interface OnSizeChangeListener
    {
        void onSizeChanged(int w, int h);
    }

}
