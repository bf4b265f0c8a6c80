package com.prisario.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.prisario.push.DaemonManager;

/**
 * The first daemon, in its own process: each start registers the schedule again where the system
 * does not keep it.
 */
public class DaemonServiceFirst extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start, the sticky restart included, registers again where the system does not keep
        // the schedule.
        DaemonManager.getInstance().keepAliveIfNeeded(this);
        // After a kill the system restarts the service with a null intent, which is fine because
        // the intent is unused.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service cannot be bound.
        return null;
    }
}
