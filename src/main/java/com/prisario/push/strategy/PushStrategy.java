package com.prisario.push.strategy;

import android.content.Context;
import android.content.Intent;

import com.prisario.push.DaemonConfig;
import com.prisario.push.service.DaemonServiceFirst;

/**
 * Starts the daemon services DaemonCheckTask names, each in the process the manifest gives it.
 */
public class PushStrategy {

    /**
     * Called in each daemon process: starts both daemon services, so the other daemon process
     * comes up too.
     */
    public void register(Context context, DaemonConfig config) {
        // Classes are named by string, so they must match manifest entries. A service that is
        // already running gets onStartCommand again instead of a second instance.
        context.startService(new Intent().setClassName(context, config.firstProcess.serviceClassName));
        context.startService(new Intent().setClassName(context, config.secondProcess.serviceClassName));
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

        /**
         * Synchronized and lazy, so every caller shares one instance.
         */
        public static synchronized PushStrategy getStrategy() {
            if (strategy == null)
                strategy = new PushStrategy();
            return strategy;
        }
    }
}
