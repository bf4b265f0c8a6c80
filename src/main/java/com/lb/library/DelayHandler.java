package com.lb.library;

import android.os.Handler;
import android.os.Looper;

/**
 * One handler on the main looper for delayed work.
 */
public class DelayHandler extends Handler {

    private static DelayHandler sInstance;

    /**
     * Bound to the main looper, so posted work always runs on the UI thread.
     */
    private DelayHandler() {
        super(Looper.getMainLooper());
    }

    public static DelayHandler getInstance() {
        if (sInstance == null) {
            sInstance = new DelayHandler();
        }
        return sInstance;
    }
}
