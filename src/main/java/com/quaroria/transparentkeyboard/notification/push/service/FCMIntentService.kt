/*
 * Turns incoming Firebase Cloud Messaging messages that carry a notification payload into local
 * notifications. onMessageReceived writes channelId and NOTIFICATION_ID on each message before
 * calling sendOtherNotification, which reads both fields, so that order must hold.
 * sendOtherNotification takes the title and body, picks the tap intent by whether the app is in
 * the foreground, and posts through showNotification. Nothing is posted when the REMOVE_ADS_KEY
 * preference is true.
 */
package com.quaroria.transparentkeyboard.notification.push.service

import android.content.Intent
import app.dialog.createSplashIntent
import app.dialog.showNotification
import com.common.module.storage.AppPref
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.quaroria.transparentkeyboard.activities.SplashActivity
import com.quaroria.transparentkeyboard.application.BaseApplication
import java.util.Date
import java.util.Random

class FCMIntentService : FirebaseMessagingService() {
    private var NOTIFICATION_ID = 0
    private var channelId: String? = null
    override fun onNewToken(s: String) {
        super.onNewToken(s)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        channelId = "${packageName}PUSH"
        try {
            // Seconds since the epoch keep the id distinct between messages
            NOTIFICATION_ID =
                (Date().time / 1000L % Int.MAX_VALUE).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            // nextInt(8999) plus 10 gives an id from 10 to 9008.
            NOTIFICATION_ID = Random().nextInt(9000 - 1) + 10
        }
        sendOtherNotification(message)
    }

    private fun sendOtherNotification(remoteMessage: RemoteMessage) {
        // Data-only messages have no notification part and are dropped here.
        val notification = remoteMessage.notification ?: return
        val title = notification.title
        val description = notification.body
        // Starts as true, so if the foreground check throws, the plain SplashActivity intent is
        // used.
        var isAppInForeground = true
        try {
            isAppInForeground =
                BaseApplication.isAppInForeground()
        } catch (e: ExceptionInInitializerError) {
            e.printStackTrace()
        } catch (e: NoClassDefFoundError) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val activityToOpen: Intent = if (isAppInForeground) {
            Intent(
                applicationContext,
                SplashActivity::class.java
            )
        } else {
            // In the background the tap starts the app afresh from SplashActivity in a new task.
            applicationContext.createSplashIntent()
        }
        // Shares the REMOVE_ADS_KEY flag with NotificationWorkManager and defaults to false, so
        // notifications show unless the flag was stored as true.
        val removeAds = AppPref.getInstance().sharedPreferences
            .getBoolean("REMOVE_ADS_KEY", false)
        // A missing title or body means no notification at all.
        if (!removeAds && channelId != null && title != null && description != null) {
            showNotification(
                channelId!!,
                NOTIFICATION_ID,
                title,
                description,
                activityToOpen
            )
        }
    }
}
