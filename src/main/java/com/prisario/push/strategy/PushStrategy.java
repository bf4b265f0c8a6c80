package com.prisario.push.strategy;

import android.content.Context;
import android.content.Intent;

import com.prisario.push.DaemonConfig;
import com.prisario.push.service.DaemonServiceFirst;

/**
 * Starts and stops the daemon services DaemonCheckTask names, each in the process the manifest
 * gives it.
 */
public class PushStrategy {

    /**
     * Called in the first daemon process: starts both daemon services, so the second daemon
     * process comes up too.
     */
    public void register(Context context, DaemonConfig config) {
        context.startService(new Intent().setClassName(context, config.firstProcess.serviceClassName));
        context.startService(new Intent().setClassName(context, config.secondProcess.serviceClassName));
    }

    /**
     * Called in the second daemon process once the pair is up: stops both started services. The
     * schedule does not need them running; it wakes the receivers and job service itself.
     */
    public void unregister(Context context, DaemonConfig config) {
        context.stopService(new Intent().setClassName(context, config.firstProcess.serviceClassName));
        context.stopService(new Intent().setClassName(context, config.secondProcess.serviceClassName));
    }

    /**
     * Called in the app's own process, which has no config: starts the first daemon service, whose
     * process then registers the pair.
     */
    public void register(Context context) {
        context.startService(new Intent(context, DaemonServiceFirst.class));
    }

    public static class StrategyFactory {

        private static PushStrategy strategy;

        public static synchronized PushStrategy getStrategy() {
            if (strategy == null)
                strategy = new PushStrategy();
            return strategy;
        }
    }
}
