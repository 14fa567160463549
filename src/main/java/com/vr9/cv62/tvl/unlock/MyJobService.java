package com.vr9.cv62.tvl.unlock;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

/**
 * 定时任务: a periodic job that brings KeepService back when it is gone.
 */
public class MyJobService extends JobService {
    /**
     * Scheduling again with this ID replaces the pending job instead of adding one.
     */
    public static final int JOB_ID = 1024;

    /**
     * Schedules the job every 15 minutes (the shortest period JobScheduler allows).
     */
    public static void startJob(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler == null) return;
        JobInfo jobInfo = new JobInfo.Builder(JOB_ID, new ComponentName(context, MyJobService.class))
                .setPeriodic(15 * 60 * 1000)
                .build();
        jobScheduler.schedule(jobInfo);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        BouncedService.reviveKeepService(this);
        // False means the work is already done, so jobFinished is never needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // False means a stopped run is not rescheduled; the periodic schedule stays.
        return false;
    }
}
