/*
 * Process-wide singleton that schedules periodic local notifications and keeps the helper
 * processes registered. init stores the options, seeds the last-shown time, optionally starts the
 * daemon pair and registers the API-level strategy; after init, each activity start re-registers
 * that strategy and resets the timer. notifyIfDue shows a notification through the options'
 * Notifier, or DefaultNotifier, once the interval has passed since the stored time, kept in the
 * shared "preference_push" file.
 */
package com.prisario.push;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import com.prisario.push.compat.DaemonStrategy;
import com.prisario.push.compat.LegacyStrategy;
import com.prisario.push.compat.LollipopStrategy;
import com.prisario.push.compat.NougatStrategy;
import com.prisario.push.service.DaemonReceiverFirst;
import com.prisario.push.service.DaemonReceiverSecond;
import com.prisario.push.service.DaemonServiceFirst;
import com.prisario.push.service.DaemonServiceSecond;

public class DaemonManager {

    private static volatile DaemonManager instance;

    /**
     * Double-checked locking: the volatile field makes the built instance visible to threads that
     * skip the lock.
     */
    public static DaemonManager getInstance() {
        if (instance == null) {
            synchronized (DaemonManager.class) {
                if (instance == null)
                    instance = new DaemonManager();
            }
        }
        return instance;
    }

    private boolean started = false;
    private PushOptions config;

    private DaemonStrategy strategy;

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            onAppStarted(activity.getApplicationContext());
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    /**
     * Chooses the strategy once by API level: Nougat and up, then Lollipop up to Nougat, otherwise
     * the legacy one.
     */
    private DaemonManager() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            strategy = new NougatStrategy();
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            strategy = new LollipopStrategy();
        else
            strategy = new LegacyStrategy();
    }

    private DaemonConfig buildDaemonConfig() {
        DaemonConfig.ProcessConfig first = new DaemonConfig.ProcessConfig("com.prisario.push:daemon1", DaemonServiceFirst.class.getCanonicalName(),
                DaemonReceiverFirst.class.getCanonicalName());
        DaemonConfig.ProcessConfig second = new DaemonConfig.ProcessConfig("com.prisario.push:daemon2", DaemonServiceSecond.class.getCanonicalName(),
                DaemonReceiverSecond.class.getCanonicalName());
        return new DaemonConfig(first, second);
    }

    private void refreshDaemons(Context context) {
        strategy.unregister(context, config);
        saveLastTime(context);
    }

    /**
     * Runs on each activity start, so the stored time is reset there and the next notification is
     * due a full interval after the latest start, not after the last one shown.
     */
    private void onAppStarted(Context applicationContext) {
        refreshDaemons(applicationContext);
        keepAlive(applicationContext);
    }

    private boolean isIntervalElapsed(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("preference_push", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        // With the one-day default of 86,400,000 ms, a stored 1,000 and now 86,401,000 differ by
        // exactly the interval, so it is due. A true result also stores now, so an immediate
        // second call returns false.
        boolean result = now - preferences.getLong("preference_key_last_time", 0L) >= config.getIntervalMillis();
        if (result)
            preferences.edit().putLong("preference_key_last_time", now).apply();
        return result;
    }

    private void saveLastTime(Context context) {
        context.getSharedPreferences("preference_push", Context.MODE_PRIVATE).edit().putLong("preference_key_last_time", System.currentTimeMillis()).apply();
    }

    /**
     * Sets started even for null options, but then returns before registering callbacks or storing
     * options, so notifyIfDue stays a no-op. A non-positive interval in the caller's options is
     * overwritten with one day.
     */
    public void init(Application application, PushOptions config) {
        started = true;
        if (config == null)
            return;
        if (config.getIntervalMillis() <= 0)
            config.setIntervalMillis(AlarmManager.INTERVAL_DAY);
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        SharedPreferences preferences = application.getSharedPreferences("preference_push", Context.MODE_PRIVATE);
        // Seeding only when absent makes the first notification wait a full interval after first
        // launch.
        if (preferences.getLong("preference_key_last_time", 0L) == 0) {
            preferences.edit().putLong("preference_key_last_time", System.currentTimeMillis()).apply();
        }
        this.config = config;
        if (config.isDaemonEnabled()) {
            new DaemonCheckTask(buildDaemonConfig()).execute(application);
            application.startService(new Intent(application, DaemonServiceFirst.class));
        }
        strategy.register(application, this.config);
    }

    public void notifyIfDue(Context context) {
        if (config == null)
            return;
        if (!isIntervalElapsed(context))
            return;
        Notifier handler = config.getHandler();
        if (handler == null)
            handler = new DefaultNotifier();
        // The interval check has already stored the new time, so the timer restarts even if show
        // draws nothing.
        handler.show(context, config);
    }

    public void keepAlive(Context context) {
        strategy.register(context, config);
    }


    public boolean isStarted() {
        return started;
    }

    /**
     * Registers again only when the strategy reports it is not supported.
     */
    public void keepAliveIfNeeded(Context context) {
        if (!strategy.isSupported()) {
            keepAlive(context);
        }
    }
}
