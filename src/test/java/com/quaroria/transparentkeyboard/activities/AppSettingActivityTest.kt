/*
 * Checks the settings screen against the preferences it stores and the permissions it asks for.
 * Each test empties shared preferences, opens AppSettingActivity fully set up, and then taps rows,
 * switches and dialog buttons by id. It reads back both the switch state and the stored key.
 * Permission flows run through Robolectric shadows: requests are read from the activity shadow and
 * grants set on the application shadow. Returns from other screens are fed in with receiveResult,
 * always as RESULT_CANCELED, so the asserts pass only if the screen re-checks the permission
 * itself.
 */
package com.quaroria.transparentkeyboard.activities

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.ActivityCompat
import com.common.module.storage.AppPref
import com.quaroria.transparentkeyboard.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AppSettingActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Getters, so every read goes through AppPref.getInstance() at the moment of the check.
     */
    private val prefs get() = AppPref.getInstance().sharedPreferences
    private val voiceTyping get() = prefs.getBoolean("IS_VOICE_TYPING_ENABLED", false)

    @Before
    fun freshInstall() {
        prefs.edit().clear().commit()
    }

    private fun open() = Robolectric.buildActivity(AppSettingActivity::class.java).setup().get()

    private fun Activity.click(id: Int) = findViewById<View>(id)!!.performClick()

    private fun Activity.checked(id: Int) = findViewById<SwitchCompat>(id)!!.isChecked

    private fun dialogClick(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id)!!.performClick()

    @Test
    fun eachSwitchIsStoredAndShownWhenReopened() {
        val activity = open()
        assertTrue(activity.checked(R.id.switchPredictiveText) && !activity.checked(R.id.switchVibrate))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layKeyboardOptions)!!.visibility)

        activity.click(R.id.layPredictiveText)
        activity.click(R.id.layVibrate)
        // Two taps on the switch itself cancel out, so vibration ends on from the row tap alone;
        // this shows the row and the switch share one state.
        activity.click(R.id.switchVibrate)
        activity.click(R.id.switchVibrate)
        // Each getBoolean default is the opposite of the expected value, so a missing key fails
        // the check.
        assertFalse(prefs.getBoolean("IS_PREDICTIVE_TEXT_ENABLED", true))
        assertTrue(prefs.getBoolean("vibrate_on_keypress", false))

        // A new activity reads the stored keys again, so the switches it shows come from
        // preferences.
        val reopened = open()
        assertTrue(!reopened.checked(R.id.switchPredictiveText) && reopened.checked(R.id.switchVibrate))
    }

    @Test
    fun voiceTypingAsksForRecordAudioAndWhenRefusedExplainsAndOpensAppSettings() {
        val activity = open()
        activity.click(R.id.layVoiceTyping)
        // The row tap must ask for RECORD_AUDIO and nothing else, while the switch and the stored
        // flag stay off without the permission.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), request.requestedPermissions.toList())
        assertFalse(activity.checked(R.id.switchVoiceTyping) || voiceTyping)
        // A denial shows the explanation dialog, found as the latest dialog by its title view.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        val title = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvPermissionTitle)!!.text.toString()
        assertEquals(app.getString(R.string.audio_permission_title), title)

        dialogClick(R.id.tvAllow)
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // Settings opens on this app's own details page, addressed by a package: URI.
        assertEquals(Uri.parse("package:" + app.packageName), settings.data)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The permission is granted while away, and the cancelled result stands for pressing back
        // from system settings.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null)
        assertTrue(activity.checked(R.id.switchVoiceTyping) && voiceTyping)
    }

    @Test
    fun keyboardOptionsAskForTheirPermissionFirst() {
        // Registered so that the screen can resolve and start this permission editor component.
        val editor = ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(editor)
        val appOps = shadowOf(app.getSystemService(AppOpsManager::class.java))
        // With app op 10021 ignored for this app, a stored true option opens as off and the stored
        // value turns false.
        appOps.setMode(10021, Process.myUid(), app.packageName, AppOpsManager.MODE_IGNORED)
        prefs.edit().putBoolean("is_keyboard_options_enable", true).commit()
        val activity = open()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.layKeyboardOptions)!!.visibility)
        // getBoolean defaults to true here, so only an explicitly stored false passes.
        assertFalse(activity.checked(R.id.switchKeyboardOptions) || prefs.getBoolean("is_keyboard_options_enable", true))

        activity.click(R.id.layKeyboardOptions)
        // Skip closes the dialog without starting anything.
        dialogClick(R.id.tvSkip)
        assertNull(shadowOf(activity).nextStartedActivity)
        activity.click(R.id.layKeyboardOptions)
        dialogClick(R.id.tvAllow)
        val permissionEditor = shadowOf(activity).nextStartedActivity
        assertEquals(editor, permissionEditor.component)
        // The editor is told which package to show through the extra_pkgname string extra.
        assertEquals(app.packageName, permissionEditor.getStringExtra("extra_pkgname"))

        // Allowing the op before the result arrives is what lets the return turn the option on.
        appOps.setMode(10021, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        shadowOf(activity).receiveResult(permissionEditor, Activity.RESULT_CANCELED, null)
        assertTrue(activity.checked(R.id.switchKeyboardOptions) && prefs.getBoolean("is_keyboard_options_enable", false))
    }

    @Test
    fun voiceTypingRowFlipsTheSwitchAndAsksForRecordAudioOnce() {
        var requests = 0
        // Counts each ActivityCompat.requestPermissions call; returning false lets the normal
        // request go ahead after counting.
        ActivityCompat.setPermissionCompatDelegate(object : ActivityCompat.PermissionCompatDelegate {
            override fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) = false.also { requests++ }
            override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) = false
        })
        val activity = open()
        try {
            activity.click(R.id.layVoiceTyping)
        } finally {
            // The delegate is static, so it is cleared in finally to keep it out of later tests,
            // even if the click throws.
            ActivityCompat.setPermissionCompatDelegate(null)
        }
        assertEquals(1, requests)

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // With the permission held, the row toggles directly: one tap turns voice typing on, a
        // second turns it off, in both the switch and the stored flag.
        activity.click(R.id.layVoiceTyping)
        assertTrue(activity.checked(R.id.switchVoiceTyping) && voiceTyping)
        activity.click(R.id.layVoiceTyping)
        assertFalse(activity.checked(R.id.switchVoiceTyping) || voiceTyping)
    }
}
