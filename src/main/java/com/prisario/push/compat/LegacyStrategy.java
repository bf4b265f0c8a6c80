package com.prisario.push.compat;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.prisario.push.PushOptions;
import com.prisario.push.service.DaemonReceiverFirst;

/**
 * Before Android 5: a repeating alarm wakes DaemonReceiverFirst every interval, the first time one
 * interval from now. Alarms are lost on reboot, so the receivers register again.
 */
public class LegacyStrategy implements DaemonStrategy {

    private PendingIntent createIntent(Context context) {
        // Request code 0 and an equal intent every time mean register replaces the earlier alarm
        // and unregister cancels it.
        return PendingIntent.getBroadcast(context, 0, new Intent(context, DaemonReceiverFirst.class), 0);
    }

    @Override
    public void register(Context context, PushOptions options) {
        // The interval is in milliseconds, on the wall clock, and wakes the device. Example:
        // 86,400,000 fires first 24 hours after register, then daily.
        long interval = options.getIntervalMillis();
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + interval, interval, createIntent(context));
    }

    @Override
    public void unregister(Context context, PushOptions options) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(createIntent(context));
    }

    @Override
    public boolean isSupported() {
        // Returns false, so the receivers and services register the alarm again after a reboot.
        return false;
    }
}
