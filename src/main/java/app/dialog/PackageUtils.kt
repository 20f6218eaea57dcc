package app.dialog

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

/**
 * The "keyboard options" permission (the app op AppSettingActivity checks) exists only on systems
 * whose security app has a per-app permission editor; these helpers find and open that editor.
 */
object PackageUtils {
    /**
     * The package that both the install check and the editor intent point to.
     */
    private const val SECURITY_APP_PACKAGE = "com.miui.securitycenter"

    /** True when the system security app that holds the keyboard options permission is installed. */
    fun isAppInstalled(context: Context): Boolean = try {
        // Flags 0, because only whether the package exists matters here.
        context.packageManager.getPackageInfo(SECURITY_APP_PACKAGE, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** True when this system can open the permission editor that grants keyboard options. */
    fun isKeyboardOptionsAvailable(context: Context): Boolean = isAppInstalled(context) &&
        getPermissionSettingsIntent(context.packageName).resolveActivity(context.packageManager) != null

    /** Opens the security app's permission editor for packageName. */
    fun getPermissionSettingsIntent(packageName: String): Intent =
        Intent("miui.intent.action.APP_PERM_EDITOR")
            .setClassName(SECURITY_APP_PACKAGE, "com.miui.permcenter.permissions.PermissionsEditorActivity")
            .putExtra("extra_pkgname", packageName)
}
