package com.prisario.push.service;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.prisario.push.DaemonManager;

/**
 * The job the JobScheduler strategies run every interval (Android 5 on only, so the daemons stay
 * loadable before it): shows the reminder when it is due.
 */
public class DaemonJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        // onStartJob runs on the main thread, so notifyIfDue runs there too.
        DaemonManager.getInstance().notifyIfDue(this);
        // Returns false because the work is finished on return, so jobFinished is never called.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returns false, so a stopped run is not retried; the next period still comes.
        return false;
    }
}
