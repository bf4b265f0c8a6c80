package com.prisario.push.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prisario.push.DaemonManager;

/**
 * Woken by the legacy alarm every interval: shows the reminder when it is due, then registers the
 * schedule again where the system does not keep it.
 */
public class DaemonReceiverFirst extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The due reminder is shown first, then the schedule is set up again.
        DaemonManager.getInstance().notifyIfDue(context);
        DaemonManager.getInstance().keepAliveIfNeeded(context);
    }
}
