package app.dialog

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/** Runtime permission checks and requests for a set of permissions at once. */
object PermissionUtils {
    /** True when every one of permissions is granted. */
    fun hasPermissions(context: Context, permissions: Array<String>): Boolean = permissions.all {
        // An empty array counts as all granted.
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    /** Asks for permissions; the answer comes to activity's onRequestPermissionsResult with requestCode. */
    fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) {
        // requestCode should be 0 or more so it can be matched in the result.
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
    }

    /** True when the system advises explaining any of permissions before asking again. */
    fun shouldShowRationale(activity: Activity, permissions: Array<String>): Boolean = permissions.any {
        // An empty array gives false.
        ActivityCompat.shouldShowRequestPermissionRationale(activity, it)
    }
}
