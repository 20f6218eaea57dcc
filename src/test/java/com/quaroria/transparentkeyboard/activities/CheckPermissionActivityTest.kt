/*
 * Checks CheckPermissionActivity's enable-then-select flow by faking input method state. The
 * enabled list lives in the InputMethodManager shadow and the default keyboard in Settings.Secure.
 * The screen shows either the enable layout or the select layout, and the tests change the fake
 * state between returns from settings to see it switch. After the select button, the screen keeps
 * checking the default on the main looper. The tests advance fake time with idleFor to see the
 * change noticed within 200 ms and a dialog shown. They also check that the checking stops after
 * OK and when the activity is destroyed.
 */
package com.quaroria.transparentkeyboard.activities

import android.app.Activity
import android.content.ComponentName
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import com.common.module.storage.AppPref
import com.quaroria.transparentkeyboard.R
import com.quaroria.transparentkeyboard.services.KeyboardService
import org.junit.Assert.assertEquals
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CheckPermissionActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Built from the service class, so flattenToShortString gives the id this keyboard has as the
     * default.
     */
    private val service = ComponentName(app, KeyboardService::class.java)

    @Before
    fun freshInstall() {
        AppPref.getInstance().sharedPreferences.edit().clear().commit()
    }

    /**
     * Writing another app's id leaves this keyboard enabled but not the current one.
     */
    private fun setDefaultInputMethod(id: String) = Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, id)

    private fun shown(activity: Activity, id: Int) = activity.findViewById<View>(id)!!.visibility == View.VISIBLE

    /**
     * Runs the main-looper tasks that fall due within the given span of fake time.
     */
    private fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun enableInSettingsThenSelectInThePickerThenOkOpensHome() {
        val activity = Robolectric.buildActivity(CheckPermissionActivity::class.java).setup().get()
        assertTrue(shown(activity, R.id.layoutEnableKeyboard) && !shown(activity, R.id.layoutSelectKeyboard))

        activity.findViewById<View>(R.id.btnEnableKeyboard)!!.performClick()
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, settings.action)
        // Back from settings with this keyboard enabled while another one stays the default.
        shadowOf(app.getSystemService(InputMethodManager::class.java))
            .setEnabledInputMethodInfoList(listOf(InputMethodInfo(app.packageName, service.className, "Transparent Keyboard", null)))
        setDefaultInputMethod("com.other.keyboard/.OtherIme")
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null)
        assertTrue(shown(activity, R.id.layoutSelectKeyboard) && !shown(activity, R.id.layoutEnableKeyboard))

        activity.findViewById<View>(R.id.btnSelectKeyboard)!!.performClick()
        // A full second with another keyboard still the default brings no dialog.
        idleFor(1000)
        assertNull(ShadowDialog.getLatestDialog())
        setDefaultInputMethod(service.flattenToShortString())
        // 200 ms after the default changes is enough for the check to show the dialog, and nothing
        // has been started yet.
        idleFor(200)
        assertNull(shadowOf(activity).nextStartedActivity)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)

        dialog.findViewById<View>(R.id.tvOk)!!.performClick()
        // OK starts Home, finishes this screen and dismisses the dialog.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing && !dialog.isShowing)
        idleFor(1000)
        // A further second starting nothing shows the check stopped once Home opened.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun anotherKeyboardDoesNotCountAsEnabledAndLeavingStopsThePickerCheck() {
        val imm = shadowOf(app.getSystemService(InputMethodManager::class.java))
        // Same class name under another package; the enable layout must still show, so the screen
        // has to compare packages too.
        imm.setEnabledInputMethodInfoList(listOf(InputMethodInfo("com.other.keyboard", "KeyboardService", "Other", null)))
        assertTrue(shown(Robolectric.buildActivity(CheckPermissionActivity::class.java).setup().get(), R.id.layoutEnableKeyboard))

        imm.setEnabledInputMethodInfoList(listOf(InputMethodInfo(app.packageName, service.className, "Transparent Keyboard", null)))
        setDefaultInputMethod("com.other.keyboard/.OtherIme")
        val left = Robolectric.buildActivity(CheckPermissionActivity::class.java).setup()
        left.get().findViewById<View>(R.id.btnSelectKeyboard)!!.performClick()
        left.pause().stop().destroy()
        idleFor(1000)
        // ZERO as the next scheduled time means no task is queued on the main looper, so
        // destroying the screen also ended its pending check.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).nextScheduledTaskTime)
    }
}
