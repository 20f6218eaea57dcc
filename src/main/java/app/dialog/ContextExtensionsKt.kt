/*
 * Top-level helpers on Context and Activity that share no state of their own and only read
 * AppPref's shared preferences. The font helpers list the files under the asset folder
 * font/regular and load each one as a Typeface inside a KeyboardKeyFontModel. The launch helpers
 * build intents for the app's settings page, its store listing, a share chooser and a restart at
 * SplashActivity, while showNotification posts a notification that opens a given intent when
 * tapped. The remaining members check the dark-mode flag, network validation and the installer
 * package, and delete the Firebase messaging token once ads are removed.
 */
@file:JvmName("ContextExtensionsKt")

package app.dialog

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.graphics.Color
import android.graphics.Typeface
import android.media.RingtoneManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.Gravity
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.common.module.storage.AppPref
import com.google.firebase.messaging.FirebaseMessaging
import com.quaroria.transparentkeyboard.activities.SplashActivity
import com.quaroria.transparentkeyboard.datalayers.models.KeyboardKeyFontModel
import com.module.R

import java.io.File
import java.util.ArrayList

/**
 * Returns bare file names, not paths. A null listing fails the cast, and any other exception also
 * ends in an empty array, so callers get no fonts instead of a crash.
 */
fun listFontFiles(assetManager: AssetManager): Array<String> = try {
    val list = assetManager.list("font/regular") as Array<String>
    list
} catch (e: Exception) {
    e.printStackTrace()
    arrayOf()
}

/**
 * Reads a stored flag rather than the system UI mode, and ignores its Context receiver. When
 * nothing is stored, dark mode counts as active.
 */
val Context.isDarkModeActive: Boolean
    get() = AppPref.getInstance().sharedPreferences.getBoolean("DARK_MODE_IS_ACTIVE", true)

/**
 * True only when the active network reports VALIDATED, meaning the system has confirmed that it
 * reaches the internet. No active network gives null capabilities and so false, and any thrown
 * exception, such as a SecurityException, also gives false.
 */
val Context.hasInternetConnection: Boolean
    get() = try {
        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkCapabilities =
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        networkCapabilities?.run {
            hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        } ?: false
    } catch (e: Exception) {
        try {
            e.printStackTrace()
            false
        } catch (e2: Exception) {
            e2.printStackTrace()
            false
        }
    }

/**
 * The uri has the form package:<packageName>. A positive requestCode starts the screen for a
 * result so the caller's onActivityResult runs on return; zero or a negative value just starts it.
 */
fun Activity.openAppSettings(requestCode: Int) {
    val intent = Intent()
    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
    val uri = Uri.fromParts("package", packageName, null)
    intent.data = uri
    if (requestCode > 0) startActivityForResult(intent, requestCode)
    else startActivity(intent)
}

/**
 * The market: scheme is tried first, and when no app handles it the ActivityNotFoundException
 * switches to the web listing. The flags open the store in a new task and document and keep it off
 * the history stack.
 */
fun Context.openPlayStoreListing() {
    val uri = Uri.parse("market://details?id=$packageName")
    val goToMarket = Intent(Intent.ACTION_VIEW, uri)
    goToMarket.addFlags(
        Intent.FLAG_ACTIVITY_NO_HISTORY or
                Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT
    )
    try {
        startActivity(goToMarket)
    } catch (e: ActivityNotFoundException) {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
            )
        )
    }
}


/**
 * The text sent is shareText, a blank line, then the store URL for this package. The chooser makes
 * the user pick the target app every time.
 */
fun Context.shareAppText(shareText: String) {
    val sendIntent = Intent()
    sendIntent.action = Intent.ACTION_SEND
    val url = "$packageName"
    sendIntent.putExtra(
        Intent.EXTRA_TEXT, "$shareText\n\nhttps://play.google.com/store/apps/details?id=$url"
    )
    sendIntent.type = "text/plain"
    val chooser = Intent.createChooser(sendIntent, "Share")
    startActivity(chooser)
}


/**
 * NEW_TASK with CLEAR_TASK removes the existing task and makes SplashActivity its root, so the app
 * restarts from the splash. The true extra under the launched-from-notification key lets the
 * receiver see how it was started.
 */
fun Context.createSplashIntent(): Intent {
    val intent = Intent(this, SplashActivity::class.java)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
    intent.putExtra(getLaunchedFromNotificationKey(), true)
    return intent
}

/**
 * Reposting with the same notificationId replaces the earlier notification. setAutoCancel
 * dismisses it when it is tapped.
 */
fun Context.showNotification(
    channelId: String,
    notificationId: Int,
    title: String,
    message: String,
    intent: Intent
) {
    val type = getString(R.string.scheduled_notification)
    val notificationManager = (
            getSystemService(Context.NOTIFICATION_SERVICE)
                    as NotificationManager
            )
    // The notification id is the request code, so each notification keeps its own pending intent.
    // FLAG_IMMUTABLE is required on API 31 and later, and FLAG_ONE_SHOT lets the intent fire only
    // once.
    val pendingIntent = PendingIntent.getActivity(
        this,
        notificationId, intent,
        PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
    )
    val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    val color = ContextCompat.getColor(this, R.color.colorPrimary)
    // Notification channels exist only from API 26. Creating a channel that already exists does
    // not reset settings the user has changed, so this can run before every post. Both the name
    // and the description come from the scheduled_notification string.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val notificationChannel = NotificationChannel(
            channelId,
            type, NotificationManager.IMPORTANCE_DEFAULT
        )
        notificationChannel.description = type
        notificationChannel.enableLights(true)
        notificationChannel.lightColor = Color.BLUE
        notificationChannel.enableVibration(true)
        notificationChannel.setShowBadge(true)
        notificationManager.createNotificationChannel(notificationChannel)
    }
    val builder = NotificationCompat.Builder(this, channelId)
    builder.setSmallIcon(com.quaroria.transparentkeyboard.R.mipmap.ic_launcher_round)
    builder.setContentTitle(title)
        .setContentText(message)
    builder.setStyle(
        NotificationCompat.BigTextStyle().bigText(message)
    )
    builder.setAutoCancel(true)
    builder.setSound(soundUri)
    // DEFAULT_ALL requests the default sound, vibration and lights, but on API 26 and later the
    // channel's settings govern instead.
    builder.setDefaults(Notification.DEFAULT_ALL)
    builder.color = color
    builder.setContentIntent(pendingIntent)
    val notification = builder.build()
    notificationManager.notify(notificationId, notification)
}

/**
 * Each listed name is joined to the folder with the platform separator, so "a.ttf" becomes
 * "font/regular/a.ttf". The models follow the asset listing order, and an empty listing gives an
 * empty list.
 */
fun getFontModels(context: Context): ArrayList<KeyboardKeyFontModel> {
    val models: ArrayList<KeyboardKeyFontModel> = ArrayList()
    val fileNames: Array<String> = listFontFiles(context.assets)
    for (name in listFontFiles(context.assets)) {
        models.add(
            KeyboardKeyFontModel(
                fontFamily = Typeface.createFromAsset(context.assets, "font/regular${File.separator}$name")
            )
        )
    }
    return models
}

/**
 * Posting to the main looper after 100 ms lets this be called from any thread. Nothing is shown
 * unless show is true, and show defaults to false.
 */
fun Context.showToastDelayed(
    message: String,
    show: Boolean = false,
    toastLength: Int = Toast.LENGTH_LONG,
    gravity: Int = Gravity.CENTER,
) {
    Handler(Looper.getMainLooper()).postDelayed({
        if (show) {
            val toast = Toast.makeText(
                this,
                message,
                toastLength
            )
            toast.setGravity(
                gravity,
                0,
                0
            )
            toast.show()
        }
    }, 100)
}

/**
 * On API 30 and later the initiating package from getInstallSourceInfo is checked; older versions
 * use getInstallerPackageName. A match is a substring test, so "com.android.vending" matches its
 * own entry, and a short entry matches any installer name containing it. A null installer or
 * NameNotFoundException gives false.
 */
@Suppress("DEPRECATION")
val Context.isInstalledFromStore: Boolean
    get() {
        val historyInstallerSources = arrayListOf(
            "com.android.vending", // Google Play
            "com.google.android.feedback", // Google Play
            "com.sec.android.app.samsungapps", // Samsung app
            "com.realmestore.app", // Realme store
            "com.amazon.venezia", // Amazon store
            "vivo",
            "xiaomi",
            "com.heytap.market" // Oppo store.
        )
        return try {
            val installerPackageName =
                if (Build.VERSION.SDK_INT >= 30) this.packageManager?.getInstallSourceInfo(this.packageName)?.initiatingPackageName
                else this.packageManager?.getInstallerPackageName(this.packageName)
            return if (installerPackageName == null) false
            else historyInstallerSources.any {
                installerPackageName.contains(it)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            (false)
        }
    }

/**
 * When REMOVE_ADS_KEY is true (default false), the device's messaging token is deleted so messages
 * sent to that token no longer arrive. The returned task is not awaited.
 */
fun deleteTokenIfAdsRemoved() {
    AppPref.getInstance().sharedPreferences.getBoolean(
        "REMOVE_ADS_KEY",
        false
    ).let { isAdsRemoved ->
        if (isAdsRemoved) {
            FirebaseMessaging.getInstance().deleteToken();
        }
    }

}
