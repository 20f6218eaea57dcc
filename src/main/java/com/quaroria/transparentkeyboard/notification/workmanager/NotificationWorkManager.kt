/*
 * Worker that posts a fixed notification titled with the app name, using the
 * notification_description text and opening the splash intent. It uses channel packageName plus
 * "ANDROID", apart from the push channel's "PUSH" suffix, and skips posting when REMOVE_ADS_KEY is
 * true. It returns success either way, so WorkManager never retries it.
 */
package com.quaroria.transparentkeyboard.notification.workmanager

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.dialog.createSplashIntent
import app.dialog.showNotification
import com.common.module.storage.AppPref
import com.quaroria.transparentkeyboard.R
import com.quaroria.transparentkeyboard.application.BaseApplication

class NotificationWorkManager(
    val context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {

    override fun doWork(): Result {
        val channelId = context.packageName + "ANDROID"
        val splashIntent = context.createSplashIntent()
        val title = context.resources.getString(R.string.app_name)
        val description = context.resources.getString(R.string.notification_description)

        val removeAds = AppPref.getInstance().sharedPreferences
            .getBoolean("REMOVE_ADS_KEY", false)
        if (!removeAds) {
            // The cast expects the application object to be BaseApplication; the notification id
            // comes from there.
            val b = (applicationContext as BaseApplication)
            context.showNotification(
                channelId,
                b.getNotificationId(),
                title,
                description,
                splashIntent
            )
        }

        return Result.success()
    }
}
