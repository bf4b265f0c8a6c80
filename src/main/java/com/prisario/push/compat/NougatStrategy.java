package com.prisario.push.compat;

import android.app.job.JobInfo;

/**
 * Android 7 on: the same periodic job, run within the last quarter of each interval (the system
 * widens a smaller window to its minimum flex).
 */
public class NougatStrategy extends LollipopStrategy {

    @Override
    protected void setPeriodic(JobInfo.Builder builder, long interval) {
        // The flex is a quarter of the interval. Example: 86,400,000 ms gives 21,600,000, so the
        // job runs in the last 6 hours of each day.
        builder.setPeriodic(interval, interval / 4);
    }
}
