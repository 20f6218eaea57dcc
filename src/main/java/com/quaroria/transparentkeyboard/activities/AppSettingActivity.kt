/*
 * Runs the keyboard's settings screen, which has four switches: predictive text, voice typing,
 * vibrate on keypress and keyboard options. Each switch is stored as a boolean in AppPref's shared
 * preferences. Tapping a row or a switch flips the state. Turning voice typing on is gated on the
 * RECORD_AUDIO runtime permission, and keyboard options on an app-op check made through
 * reflection. When a permission is missing, dialogs and activity-result launchers send the user to
 * system settings, and the result callbacks rewrite both the switch and the stored value. onResume
 * re-checks the app op on every resume, and ignoreOptionChanges mutes the keyboard-options
 * listener during these programmatic resets.
 */
package com.quaroria.transparentkeyboard.activities

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.CompoundButton
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import base.BaseActivity
import com.common.module.storage.AppPref
import com.quaroria.transparentkeyboard.R
import app.binding.ActivityAppSettingBinding
import listeners.AdCompletionListener
import app.dialog.AdUtils
import app.dialog.PackageUtils
import app.dialog.PermissionUtils
import app.dialog.getRequestCode
import app.dialog.setFlag
import app.dialog.DialogsKt.showPermissionDialog
import app.dialog.DialogsKt.showRecordAudioPermissionDialog

class AppSettingActivity :
        BaseActivity<ActivityAppSettingBinding>(ActivityAppSettingBinding::inflate),
    AdCompletionListener,
    View.OnClickListener {
  /**
   * Set from the launch extra in onCreate and cleared in onPause, so only the first onResume after
   * launch calls setFlag(false).
   */
  private var isFromKeyboardLaunch = false
  private var openedFromKeyboard = false
  /**
   * While true, onKeyboardOptionsCheckedChanged returns at once, so code that forces the switch
   * off does not open the permission dialog.
   */
  private var ignoreOptionChanges = false
  private val audioPermissions = arrayOf(Manifest.permission.RECORD_AUDIO)
  /**
   * Returns from the app-details settings screen opened by the audio rationale dialog; the
   * callback re-checks the microphone permission.
   */
  private val audioSettingsLauncher =
      registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onAudioSettingsResult()
      }
  private val keyboardOptionsLauncher =
      registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onKeyboardOptionsResult()
      }

  /**
   * The defaults when nothing is stored are predictive text on and the other three off. The
   * vibrate switch gets its value after its listener is attached, so a stored true fires
   * onVibrateCheckedChanged, which writes the same value back.
   */
  private fun initSwitches() {
    binding.incToolbar.tvTitle.text = getString(R.string.setting)
    binding.switchPredictiveText.isChecked =
        AppPref.getInstance().sharedPreferences.getBoolean(
            "IS_PREDICTIVE_TEXT_ENABLED", true)
    binding.switchVoiceTyping.isChecked =
        AppPref.getInstance().sharedPreferences.getBoolean(
            "IS_VOICE_TYPING_ENABLED", false)
    binding.switchPredictiveText.setOnCheckedChangeListener { buttonView, isChecked ->
      onPredictiveTextCheckedChanged(buttonView, isChecked)
    }
    binding.switchVoiceTyping.setOnCheckedChangeListener { buttonView, isChecked ->
      onVoiceTypingCheckedChanged(buttonView, isChecked)
    }
    binding.switchVibrate.setOnCheckedChangeListener { buttonView, isChecked ->
      onVibrateCheckedChanged(buttonView, isChecked)
    }
    binding.switchVibrate.isChecked =
        AppPref.getInstance().sharedPreferences.getBoolean(
            "vibrate_on_keypress", false)
    binding.switchKeyboardOptions.isChecked =
        AppPref.getInstance().sharedPreferences.getBoolean(
            "is_keyboard_options_enable", false)
    // When keyboard options are unavailable, the switch gets no listener, and onResume also hides
    // its row.
    if (PackageUtils.isKeyboardOptionsAvailable(this)) {
      binding.switchKeyboardOptions.setOnCheckedChangeListener { buttonView, isChecked ->
        onKeyboardOptionsCheckedChanged(buttonView, isChecked)
      }
    }
  }

  /**
   * Reads the switch rather than isChecked; both hold the same value when the listener runs.
   */
  private fun onPredictiveTextCheckedChanged(
      buttonView: CompoundButton?,
      isChecked: Boolean
  ) {
    AppPref.getInstance().setValue(
        "IS_PREDICTIVE_TEXT_ENABLED", binding.switchPredictiveText.isChecked)
  }

  private fun onVoiceTypingCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
    updateVoiceTyping()
  }

  private fun onVibrateCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
    AppPref.getInstance().setValue("vibrate_on_keypress", isChecked)
  }

  /**
   * If the app op is denied, nothing is stored and the permission dialog opens; the dialog
   * callbacks then force the switch off.
   */
  private fun onKeyboardOptionsCheckedChanged(
      buttonView: CompoundButton?,
      isChecked: Boolean
  ) {
    if (ignoreOptionChanges) return
    if (isAppOpAllowed()) {
      AppPref.getInstance().setValue(
          "is_keyboard_options_enable", isChecked)
    } else {
      requestKeyboardOptionsPermission()
    }
  }

  /**
   * ensureAudioPermission both checks and starts the request. A later grant is applied in
   * onRequestPermissionsResult, which turns the switch back on.
   */
  private fun updateVoiceTyping() {
    // Turning voice typing off needs no permission, so only turning it on asks for one.
    if (!binding.switchVoiceTyping.isChecked || ensureAudioPermission()) {
      AppPref.getInstance().setValue(
          "IS_VOICE_TYPING_ENABLED", binding.switchVoiceTyping.isChecked)
    } else {
      // Revert the checkbox if permission is not yet granted
      AppPref.getInstance().setValue("IS_VOICE_TYPING_ENABLED", false)
      // Unchecking fires onVoiceTypingCheckedChanged again, which re-enters this method and
      // stores false without asking again.
      binding.switchVoiceTyping.isChecked = false
    }
  }

  private fun init() {
    setToolbar(binding.incToolbar.toolbar)
    openedFromKeyboard =
        intent.getBooleanExtra("IS_OPEN_APP_FROM_KEYBOARD", false)
    initSwitches()
    loadNativeAd()
    setUpClickListeners()
  }

  /**
   * Runs on a row tap and after returning from the app-op settings screen. Trace:
   * onKeyboardOptionsAllowed forces the switch to false before leaving, so if the op is now
   * allowed this flips it to true and stores true.
   */
  private fun toggleKeyboardOptions() {
    if (isAppOpAllowed()) {
      val isChecked = !binding.switchKeyboardOptions.isChecked
      binding.switchKeyboardOptions.isChecked = isChecked
      AppPref.getInstance().setValue(
          "is_keyboard_options_enable", isChecked)
    } else {
      requestKeyboardOptionsPermission()
      binding.switchKeyboardOptions.isChecked = false
      AppPref.getInstance().setValue("is_keyboard_options_enable", false)
    }
  }

  private fun onKeyboardOptionsResult() {
    setFlag(false)
    toggleKeyboardOptions()
  }

  /**
   * The op code, the caller's uid and the package name are passed to checkOpNoThrow. Any
   * exception, such as a missing method or a failed cast, yields false, so keyboard options count
   * as not permitted.
   */
  private fun isAppOpAllowed(): Boolean {
    return try {
      val appOpsManager = getSystemService("appops") as AppOpsManager
      // Hidden app op, queried through reflection
      val result =
          AppOpsManager::class
              .java
              .getMethod(
                  "checkOpNoThrow",
                  Int::class.javaPrimitiveType,
                  Int::class.javaPrimitiveType,
                  String::class.java
              )
              .invoke(
                  appOpsManager,
                  10021,
                  Process.myUid(),
                  packageName
              ) as
              Int
      result == AppOpsManager.MODE_ALLOWED
    } catch (e: Exception) {
      e.printStackTrace()
      false
    }
  }

  /**
   * Returns true only when the permission is already held. Otherwise it starts the system request,
   * whose answer arrives in onRequestPermissionsResult, and returns false.
   */
  private fun requestAudioPermission(): Boolean {
    setFlag(false)
    return if (!PermissionUtils.hasPermissions(this, audioPermissions)) {
      PermissionUtils.requestPermissions(this, audioPermissions, getRequestCode())
      false
    } else {
      true
    }
  }

  private fun setUpClickListeners() {
    // The ?. call skips the back icon when the toolbar layout has no ivBack view.
    binding
        .incToolbar
        .toolbar
        .findViewById<AppCompatImageView>(R.id.ivBack)
        ?.setOnClickListener(
            this
        )
    binding.layPredictiveText.setOnClickListener(this)
    binding.layVoiceTyping.setOnClickListener(this)
    binding.layVibrate.setOnClickListener(this)
    binding.layKeyboardOptions.setOnClickListener(this)
  }

  /**
   * Called from init and again from onComplete.
   */
  private fun loadNativeAd() {
    val adContainer = binding.flNativeAd
    AdUtils.showNativeAd(this, adContainer, true)
    AdUtils.loadInterstitialAd(this)
  }

  private fun toggleVibrate() {
    val isChecked = !binding.switchVibrate.isChecked
    binding.switchVibrate.isChecked = isChecked
    AppPref.getInstance().setValue("vibrate_on_keypress", isChecked)
  }

  private fun onRationaleAllowClick(view: View) {
  }

  private fun onRationaleSkipClick(view: View) {
  }

  /**
   * The first lambda runs on allow and the second on deny.
   */
  private fun requestKeyboardOptionsPermission() {
    showPermissionDialog(
        this,
        { view -> onKeyboardOptionsAllowed(view) },
        { view -> onKeyboardOptionsDenied(view) }
    )
  }

  /**
   * The switch is forced off with the listener muted, so onKeyboardOptionsResult can flip it on.
   * launch only starts the settings screen, so the flag is cleared before the result comes back.
   */
  private fun onKeyboardOptionsAllowed(view: View) {
    ignoreOptionChanges = true
    binding.switchKeyboardOptions.isChecked = false
    AppPref.getInstance().setValue("is_keyboard_options_enable", false)

    keyboardOptionsLauncher.launch(PackageUtils.getPermissionSettingsIntent(packageName))
    ignoreOptionChanges = false
  }

  private fun onKeyboardOptionsDenied(view: View) {
    ignoreOptionChanges = true
    binding.switchKeyboardOptions.isChecked = false
    AppPref.getInstance().setValue(
        "is_keyboard_options_enable", false)
    ignoreOptionChanges = false
  }

  /**
   * The switch's own listener also stores this value, so the same key is written twice with the
   * same value.
   */
  private fun togglePredictiveText() {
    binding.switchPredictiveText.isChecked = !binding.switchPredictiveText.isChecked
    AppPref.getInstance().setValue(
        "IS_PREDICTIVE_TEXT_ENABLED", binding.switchPredictiveText.isChecked)
  }

  /**
   * If the permission is still missing, requestAudioPermission asks again and returns false. Trace
   * for a grant while the switch is off: false is stored first, then setting the switch to true
   * fires its listener, which stores true.
   */
  private fun onAudioSettingsResult() {
    setFlag(false)
    if (requestAudioPermission()) {
      // permission granted
      AppPref.getInstance().setValue(
          "IS_VOICE_TYPING_ENABLED", binding.switchVoiceTyping.isChecked)
      binding.switchVoiceTyping.isChecked = true
    } else {
      // permission still not granted
      AppPref.getInstance().setValue("IS_VOICE_TYPING_ENABLED", false)
      binding.switchVoiceTyping.isChecked = false
    }
  }

  override fun getAdCompletionListener(): AdCompletionListener = this

  /**
   * Same check-then-request as requestAudioPermission. A false result means a request is now
   * pending.
   */
  private fun ensureAudioPermission(): Boolean {
    setFlag(false)

    if (!PermissionUtils.hasPermissions(this, audioPermissions)) {
      PermissionUtils.requestPermissions(this, audioPermissions, getRequestCode())
      return false
    }

    return true
  }

  /**
   * When launched from the keyboard, this starts MainActivity with both extras instead of
   * returning to the previous screen. The interstitial is shown after either branch.
   */
  override fun onBackPressed() {
    if (intent.getBooleanExtra("IS_OPEN_APP_FROM_KEYBOARD", false)) {
      val intent = Intent(this, MainActivity::class.java)
      intent.putExtra(
          "KEYBOARD_PREVIEW_CAN_SHOW_INTERSTITIAL_ADS", false)
      intent.putExtra("IS_OPEN_APP_FROM_KEYBOARD", openedFromKeyboard)
      setResult(Activity.RESULT_CANCELED, intent)
      startActivity(intent)
      finish()
    } else {
      super.onBackPressed()
    }
    AdUtils.showInterstitialAd(this)
  }

  /**
   * Views are compared by identity. The voice row flips the switch and leaves storing to the
   * switch listener, unlike the other rows.
   */
  override fun onClick(v: View) {
    if (v == binding
            .incToolbar
            .toolbar
            .findViewById<AppCompatImageView>(R.id.ivBack)
    ) {
      onBackPressed()
    } else if (v == binding.layPredictiveText) {
      togglePredictiveText()
    } else if (v == binding.layVoiceTyping) {
      // Flipping the switch runs its listener, which stores the new state.
      binding.switchVoiceTyping.isChecked = !binding.switchVoiceTyping.isChecked
    } else if (v == binding.layVibrate) {
      toggleVibrate()
    } else if (v == binding.layKeyboardOptions) {
      toggleKeyboardOptions()
    }
  }

  /**
   * Ad completion reloads the native and interstitial ads.
   */
  override fun onComplete() {
    loadNativeAd()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // The extra is read before super.onCreate and init, so the flag is set before any resume.
    isFromKeyboardLaunch = intent.getBooleanExtra("IS_OPEN_APP_FROM_KEYBOARD", false)
    super.onCreate(savedInstanceState)
    init()
  }

  override fun onPause() {
    isFromKeyboardLaunch = false
    super.onPause()
  }

  /**
   * Only answers that carry this screen's request code are handled.
   */
  override fun onRequestPermissionsResult(
      requestCode: Int,
      permissions: Array<String>,
      grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    if (requestCode == getRequestCode()) {
      if (!PermissionUtils.hasPermissions(this, audioPermissions)) {
        val isShouldShowRationale =
                PermissionUtils.shouldShowRationale(this, audioPermissions)
        val onAllowBlock: () -> Unit
        val onSkipClickListener: View.OnClickListener
        // Without a rationale to show, allow opens the app-details settings page through
        // audioSettingsLauncher. With a rationale, allow asks for the permission again.
        if (!isShouldShowRationale) {
          onAllowBlock = {
            audioSettingsLauncher.launch(
                Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse(
                            getString(R.string.package_col) +
                                    "com.quaroria.transparentkeyboard"
                        )
                    )
                    .putExtra(
                        "IS_COME_FROM_STORAGE_PERMISSION",
                        true
                    )
            )
          }
          onSkipClickListener =
                  View.OnClickListener { view -> onRationaleSkipClick(view) }
        } else {
          // The return value is ignored; the answer comes back through this callback again.
          onAllowBlock = { requestAudioPermission() }
          onSkipClickListener =
                  View.OnClickListener { view -> onRationaleAllowClick(view) }
        }
        showRecordAudioPermissionDialog(
            this,
            onAllowBlock,
            onSkipClickListener,
            getString(R.string.audio_permission_title),
            getString(R.string.audio_permission_description)
        )
      } else {
        // On a grant, the switch is turned on and true is stored, which completes an update that
        // updateVoiceTyping had rejected.
        binding.switchVoiceTyping.isChecked = true
        AppPref.getInstance().setValue(
            "IS_VOICE_TYPING_ENABLED", binding.switchVoiceTyping.isChecked)
      }
    }
  }

  /**
   * The app op can change in system settings while this screen is paused, so it is re-checked
   * here. If it is denied, the switch and stored value are forced off with the listener muted.
   */
  override fun onResume() {
    if (isFromKeyboardLaunch) {
      setFlag(false)
    }
    super.onResume()
    if (PackageUtils.isKeyboardOptionsAvailable(this)) {
      binding.layKeyboardOptions.visibility = View.VISIBLE
      if (!isAppOpAllowed()) {
        ignoreOptionChanges = true
        binding.switchKeyboardOptions.isChecked = false
        AppPref.getInstance().setValue(
            "is_keyboard_options_enable", false)
        ignoreOptionChanges = false
      }
    } else {
      binding.layKeyboardOptions.visibility = View.GONE
    }
  }
}
