/*
 * Checks the app's notification paths under Robolectric. NotificationWorkStart is run directly to
 * enqueue the periodic reminder work, and NotificationWorkManager is run directly to post the
 * reminder. FCMIntentService receives pushed messages. Whatever gets posted is read from the
 * shadowed NotificationManager. Workers get parameters built from the app's WorkManagerImpl, and
 * their doWork runs synchronously on the test thread. Preferences are cleared before each test, so
 * the remove-ads setting starts unset.
 */
package com.quaroria.transparentkeyboard.notification

import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.WorkForegroundUpdater
import androidx.work.impl.utils.WorkProgressUpdater
import com.common.module.storage.AppPref
import com.google.firebase.messaging.RemoteMessage
import com.quaroria.transparentkeyboard.R
import com.quaroria.transparentkeyboard.activities.SplashActivity
import com.quaroria.transparentkeyboard.notification.push.service.FCMIntentService
import com.quaroria.transparentkeyboard.notification.workmanager.NotificationWorkManager
import com.quaroria.transparentkeyboard.notification.workmanager.NotificationWorkStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class NotificationTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read reflects what has been posted up to then.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Before
    fun freshInstall() {
        AppPref.getInstance().sharedPreferences.edit().clear().commit()
    }

    /** Parameters as the app's WorkManager gives a worker it runs. */
    private fun parameters(): WorkerParameters {
        val workManager = WorkManagerImpl.getInstance(app)
        // A random work id, empty input data, no tags and run attempt 0. The executors, worker
        // factory and updaters come from the app's own WorkManager.
        return WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0,
            workManager.configuration.executor, workManager.workTaskExecutor, workManager.configuration.workerFactory,
            WorkProgressUpdater(workManager.workDatabase, workManager.workTaskExecutor),
            WorkForegroundUpdater(workManager.workDatabase, workManager.processor, workManager.workTaskExecutor)
        )
    }

    /**
     * toString on a missing extra gives the string null, so an absent title or text fails the
     * comparison rather than throwing.
     */
    private fun Notification.text(key: String) = extras.getCharSequence(key).toString()

    @Test
    fun workStartSchedulesTheNotificationWorkOnceEveryTwelveHours() {
        val name = NotificationWorkManager::class.java.name
        // Run twice; the single below shows the second run did not enqueue another copy of the
        // unique work.
        repeat(2) { assertEquals(ListenableWorker.Result.success(), NotificationWorkStart(app, parameters()).doWork()) }

        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get().single()
        assertTrue(name in work.tags)
        // The WorkSpec comes from WorkManager's Room database and is read on a worker thread.
        val spec = Executors.newSingleThreadExecutor().submit<androidx.work.impl.model.WorkSpec> {
            WorkManagerImpl.getInstance(app).workDatabase.workSpecDao().getWorkSpec(work.id.toString())
        }.get()
        assertEquals(name, spec.workerClassName)
        // Twelve hours is 43,200,000 ms.
        assertEquals(TimeUnit.HOURS.toMillis(12), spec.intervalDuration)
        assertEquals(NetworkType.CONNECTED, spec.constraints.requiredNetworkType)
    }

    @Test
    fun scheduledWorkPostsTheNotificationThatOpensSplashUnlessAdsAreRemoved() {
        assertEquals(ListenableWorker.Result.success(), NotificationWorkManager(app, parameters()).doWork())
        val notification = notifications.single()
        assertEquals(app.getString(R.string.app_name), notification.text(Notification.EXTRA_TITLE))
        assertEquals(app.getString(R.string.notification_description), notification.text(Notification.EXTRA_TEXT))
        val opens = shadowOf(notification.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, opens.component!!.className)

        // The first notification is cleared first, so a size of 0 shows the second run posted
        // nothing.
        app.getSystemService(NotificationManager::class.java)!!.cancelAll()
        AppPref.getInstance().setValue("REMOVE_ADS_KEY", true)
        assertEquals(ListenableWorker.Result.success(), NotificationWorkManager(app, parameters()).doWork())
        assertEquals(0, notifications.size)
    }

    @Test
    fun pushedMessagePostsItsTitleAndBody() {
        val service = Robolectric.buildService(FCMIntentService::class.java).create().get()
        // A message carrying only a sender and no notification part posts nothing.
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("from", "sender") }))
        assertEquals(0, notifications.size)

        val pushed = Bundle().apply {
            // The gcm.n. keys form the message's notification part, whose title and body the
            // service is expected to post.
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "New themes")
            putString("gcm.n.body", "Ten more to try")
        }
        service.onMessageReceived(RemoteMessage(pushed))
        val notification = notifications.single()
        assertEquals("New themes", notification.text(Notification.EXTRA_TITLE))
        assertEquals("Ten more to try", notification.text(Notification.EXTRA_TEXT))
    }
}
