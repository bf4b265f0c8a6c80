package com.prisario.push.compat;

import android.content.Context;

import com.prisario.push.PushOptions;

/**
 * Arranges that DaemonManager.notifyIfDue runs every getIntervalMillis() of the options.
 */
public interface DaemonStrategy {

    void register(Context context, PushOptions options);

    /**
     * Cancels the schedule that register set up.
     */
    void unregister(Context context, PushOptions options);

    /**
     * True when the system keeps the schedule by itself (across reboots), so it needs no
     * registering again.
     */
    boolean isSupported();
}
