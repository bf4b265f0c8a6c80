package com.prisario.push.compat;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import com.prisario.push.PushOptions;
import com.prisario.push.service.DaemonJobService;

/**
 * Android 5 and 6: a persisted periodic job runs DaemonJobService every interval. The system
 * keeps it across reboots.
 */
public class LollipopStrategy implements DaemonStrategy {

    /**
     * A fixed id means scheduling again replaces the existing job, and cancel(JOB_ID) removes it.
     */
    private static final int JOB_ID = 963853;

    protected void setPeriodic(JobInfo.Builder builder, long interval) {
        builder.setPeriodic(interval);
    }

    /**
     * Every process of the app registers when it starts, the job's own included; a job already
     * pending with this interval is kept, as replacing it would cancel the run that woke the process.
     */
    @Override
    public void register(Context context, PushOptions options) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The job is kept only when both the id and the interval match. A changed interval in the
        // options reschedules it.
        for (JobInfo job : scheduler.getAllPendingJobs())
            if (job.getId() == JOB_ID && job.getIntervalMillis() == options.getIntervalMillis())
                return;
        JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, new ComponentName(context, DaemonJobService.class));
        setPeriodic(builder, options.getIntervalMillis());
        // A persisted job requires the RECEIVE_BOOT_COMPLETED permission, or scheduling it fails.
        builder.setPersisted(true);
        scheduler.schedule(builder.build());
    }

    @Override
    public void unregister(Context context, PushOptions options) {
        ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).cancel(JOB_ID);
    }

    @Override
    public boolean isSupported() {
        // Returns true because the job survives reboots on its own.
        return true;
    }
}
