/*
 * Walks the user through turning on KeyboardService as an input method and then making it the
 * default, showing either the enable layout or the select layout. checkKeyboardState makes every
 * decision. It runs at start, again when the system input-method settings screen returns through
 * settingsLauncher, and every 200 ms on the main-looper handler after the picker is shown. Once
 * this package owns the default input method it clears checking, which ends the polling, and moves
 * on to MainActivity. It goes there directly, or behind a confirmation dialog when the picker was
 * used.
 */
package com.quaroria.transparentkeyboard.activities

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.contract.ActivityResultContracts
import base.BaseActivity
import app.binding.ActivityCheckPermissionBinding
import com.quaroria.transparentkeyboard.services.KeyboardService
import kotlin.jvm.internal.Ref
import listeners.AdCompletionListener
import app.dialog.DialogsKt.showOkDialog
import app.dialog.setFlag

class CheckPermissionActivity :
    BaseActivity<ActivityCheckPermissionBinding>(ActivityCheckPermissionBinding::inflate),
    AdCompletionListener, View.OnClickListener {
    override fun getAdCompletionListener(): AdCompletionListener = this
    /**
     * Cleared once this package owns the default input method; recheckPermission reposts only
     * while it is true, and no shown code sets it back to true.
     */
    private var checking = true
    /**
     * Set by the select button so that a later success shows the confirmation dialog instead of
     * leaving at once; reset when that dialog is shown.
     */
    private var pickerRequested = false
    /** Runs the picker polling; its pending checks are dropped on a new tap and at destroy. */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Registered as a property initializer so the launcher exists before the activity starts, as
     * the Activity Result API requires; the result is not read, only used as the cue to recheck.
     */
    private val settingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onSettingsResult()
        }

    /**
     * Three outcomes: not enabled shows the enable layout, enabled but not default shows the
     * select layout, and default ends the flow. Example: enabled and default with pickerRequested
     * false clears checking and opens MainActivity at once.
     */
    private fun checkKeyboardState() {
        if (!isKeyboardEnabled()) showEnablePrompt()
        else {
            if (!isDefaultKeyboard(this)) {
                showEnabledState()
            } else {
                checking = false
                if (pickerRequested) {
                    pickerRequested = false
                    showOkDialog(this) { openMainActivity(it) }
                } else {
                    val intent = Intent(applicationContext, MainActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                    finish()
                }
            }
        }
    }

    private fun openMainActivity(it: View?) {
        val intent = Intent(applicationContext, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    private fun isKeyboardEnabled(): Boolean {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        val enabledList = imm.enabledInputMethodList
        // Matches when an IME of this package has the keyboard service's class name.
        // Any exception while comparing counts as no match rather than failing the check.
        return enabledList.any {
            try {
                val keyboardClassName = KeyboardService::class.java.canonicalName
                it.packageName == packageName && keyboardClassName == it.serviceName
            } catch (e: Exception) {
                false
            }
        }
    }

    /**
     * Compares only the package of the system's default input method id, so any input method from
     * this package counts, not only KeyboardService; a null context or an unset setting yields
     * false.
     */
    private fun isDefaultKeyboard(context: Context?): Boolean {
        if (context == null) return false

        val defaultImeId = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.DEFAULT_INPUT_METHOD
        )

        return isComponentFromPackage(defaultImeId, context.packageName)
    }

    private fun isComponentFromPackage(componentName: String?, packageName: String): Boolean {
        return if (!TextUtils.isEmpty(componentName)) {
            // The id is a flattened component such as "pkg/.Service", and the part before the
            // slash is compared; a string without a slash makes unflattenFromString return null,
            // and the !! then throws.
            val fullComponentName = ComponentName.unflattenFromString(componentName!!)
            fullComponentName!!.packageName == packageName
        } else {
            false
        }

    }

    // Polls until the keyboard has been chosen as the default input method
    private fun recheckPermission(
        permissionChecking: Ref.ObjectRef<Runnable>, handler: Handler
    ) {
        // checkKeyboardState may clear checking, so the flag is read after it; while still set,
        // the runnable reposts itself 200 ms later, about five checks a second.
        checkKeyboardState()
        if (checking) permissionChecking.element?.let {
            handler.postDelayed(it, 200)
        }
    }

    private fun onSettingsResult() {
        setFlag(false)
        checkKeyboardState()
    }

    private fun showEnablePrompt() {
        binding.layoutEnableKeyboard.visibility = View.VISIBLE
        binding.layoutSelectKeyboard.visibility = View.GONE
    }

    private fun showEnabledState() {
        binding.layoutEnableKeyboard.visibility = View.GONE
        binding.layoutSelectKeyboard.visibility = View.VISIBLE
    }

    private fun setClickListeners() {
        binding.btnEnableKeyboard.setOnClickListener(this)
        binding.btnSelectKeyboard.setOnClickListener(this)
    }

    fun init() {
        showSmallNativeAd(binding.tbMain)
        setClickListeners()
        checkKeyboardState()
    }

    override fun onComplete() {

    }

    override fun onClick(v: View?) {
        when (v) {
            binding.btnEnableKeyboard -> {
                val intent = Intent(Settings.ACTION_INPUT_METHOD_SETTINGS)
                settingsLauncher.launch(intent)
            }

            binding.btnSelectKeyboard -> {
                pickerRequested = true
                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showInputMethodPicker()
                handler.removeCallbacksAndMessages(null)
                // The runnable has to pass itself to recheckPermission to be reposted, so it lives
                // in a mutable holder that the lambda captures and reads when it runs.
                val permissionChecking = Ref.ObjectRef<Runnable>()
                permissionChecking.element = Runnable { recheckPermission(permissionChecking, handler) }
                handler.postDelayed(permissionChecking.element!!, 200)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

}
