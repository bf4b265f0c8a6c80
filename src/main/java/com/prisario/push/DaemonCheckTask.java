package com.prisario.push;

import android.content.Context;

import com.prisario.push.strategy.PushStrategy;

public class DaemonCheckTask implements ContextTask {

    private DaemonConfig config;

    public DaemonCheckTask(DaemonConfig config) {
        this.config = config;
    }

    /**
     * Does nothing when the "preference_key_daemon" flag in "preference_push" is false or config
     * is null. Missing flag counts as enabled.
     */
    private void handleProcess(Context context) {
        if (isDaemonEnabled(context)) {
            if (config == null)
                return;
            String processName = ProcessUtils.getProcessName(context),
                    packageName = context.getPackageName();
            if (processName == null)
                return;
            // Matches by prefix, so a name that starts with several configured names takes the
            // first branch that fits. Each daemon process registers with the config, so either one
            // brings the other back.
            if (processName.startsWith(config.firstProcess.processName)) {
                PushStrategy.StrategyFactory.getStrategy().register(context, config);
            } else if (processName.startsWith(config.secondProcess.processName)) {
                PushStrategy.StrategyFactory.getStrategy().register(context, config);
            } else if (processName.startsWith(packageName)) {
                // Only a process whose name starts with the package name and is neither daemon
                // gets the no-config register call.
                PushStrategy.StrategyFactory.getStrategy().register(context);
            }
            // Closes the reader that getProcessName left open. It runs on every branch, including
            // when no prefix matched.
            ProcessUtils.closeProcReader();
        }
    }

    private boolean isDaemonEnabled(Context context) {
        return context.getSharedPreferences("preference_push", Context.MODE_PRIVATE).getBoolean("preference_key_daemon", true);
    }

    @Override
    public void execute(Context context) {
        handleProcess(context);
    }

}
