package com.quaroria.transparentkeyboard.application

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.work.Configuration
import com.common.module.storage.AppPref
import com.common.module.utils.CommonUtilsKt

/**
 * The manifest's application. It prepares AppPref and the screen size before any screen, service or
 * worker runs, and gives WorkManager its configuration on demand (there is no startup provider).
 */
class BaseApplication : Application(), Configuration.Provider, Application.ActivityLifecycleCallbacks {

    companion object {
        /** The application context, set in onCreate; top-level values of app.dialog read it. */
        lateinit var context: Context

        /** Activities started and not yet stopped. */
        private var startedActivities = 0

        /** True while one of the app's activities is visible. */
        fun isAppInForeground(): Boolean = startedActivities > 0
    }

    override fun onCreate() {
        super.onCreate()
        // Set before AppPref and the window dimensions, so anything reading context during their
        // setup finds it.
        context = this
        startedActivities = 0
        AppPref.initialize(this)
        CommonUtilsKt.setBaseWindowDimensions(this)
        registerActivityLifecycleCallbacks(this)
    }

    /** A new id for each scheduled notification: seconds since the epoch, so later ones do not replace earlier ones. */
    fun getNotificationId(): Int = (System.currentTimeMillis() / 1000L % Int.MAX_VALUE).toInt()

    /**
     * Default configuration, built whenever WorkManager first asks for it.
     */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    override fun onActivityStarted(activity: Activity) {
        // When switching screens, the next activity starts before the previous one stops. The
        // count therefore stays above zero inside the app.
        startedActivities++
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivities--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
