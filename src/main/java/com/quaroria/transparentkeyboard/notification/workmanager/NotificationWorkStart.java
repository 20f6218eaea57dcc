/*
 * One-off Worker that schedules the recurring NotificationWorkManager job and then reports
 * success. The job repeats every 12 hours, only while a network connection is available. It is
 * enqueued under a unique name and tag, both equal to that class's name.
 */
package com.quaroria.transparentkeyboard.notification.workmanager;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

public final class NotificationWorkStart extends Worker {
    public NotificationWorkStart(
             Context context,
             WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {

        Constraints constraints=new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        PeriodicWorkRequest periodicWorkRequest=new PeriodicWorkRequest.Builder(NotificationWorkManager.class,12,TimeUnit.HOURS)
                .addTag(NotificationWorkManager.class.getName())
                .setConstraints(constraints).build();

        // With KEEP, running this worker again while the periodic job already exists leaves the
        // existing schedule untouched instead of restarting its 12-hour period.
        WorkManager.getInstance(getApplicationContext())
                .enqueueUniquePeriodicWork(NotificationWorkManager.class.getName(),
                        ExistingPeriodicWorkPolicy.KEEP,periodicWorkRequest);

        // Indicate whether the work finished successfully with the Result
        return Result.success();
    }
}
