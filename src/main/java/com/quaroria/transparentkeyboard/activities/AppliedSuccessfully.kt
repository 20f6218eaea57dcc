/*
 * Shows a read-only preview of the keyboard theme the user selected, and handles leaving the
 * screen with an interstitial ad. onCreate runs init, which makes sure a default keyboard position
 * is stored and then waits for the container's layout. Once the container has a nonzero size,
 * createKeyboardView builds a MyKeyboardView to fit it. 100 ms later the stored theme is applied,
 * followed by any theme passed in the launching intent. The keyboardView field and the shared
 * preference keys link these steps.
 */
package com.quaroria.transparentkeyboard.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import app.binding.ActivityAppliedSuccessfullyBinding
import app.dialog.AdUtils
import app.dialog.applyDefaultTheme
import app.dialog.applyKeyboardTheme
import keyboard.KeyboardLayout
import listeners.AdCompletionListener
import com.common.module.storage.AppPref
import com.quaroria.transparentkeyboard.R
import com.quaroria.transparentkeyboard.datalayers.databases.ClipsDatabase
import com.quaroria.transparentkeyboard.view.MyKeyboardView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import base.BaseActivity

class AppliedSuccessfully : BaseActivity<ActivityAppliedSuccessfullyBinding>(ActivityAppliedSuccessfullyBinding::inflate), View.OnClickListener, AdCompletionListener {

    /**
     * Hands this activity to the base class as its ad completion listener; onComplete below does
     * nothing.
     */
    override fun getAdCompletionListener(): AdCompletionListener = this

    private var keyboardView: MyKeyboardView? = null
    private var keyboard: KeyboardLayout? = null
    /**
     * Becomes true only after the container reports a nonzero width and height; until then every
     * layout pass rebuilds the preview.
     */
    private var isKeyboardSized = false
    private var isKeyboardSetupPending = false
    /**
     * Defaults to true when the extra is missing, so the back press then only finishes this
     * screen.
     */
    private var isComeFromMainActivity = false
    /**
     * prepareKeyboardLayout has to store the fallback position before the first layout pass,
     * because restoreSelectedKeyboard reads that preference once the view exists.
     */
    fun init() {
        setToolbar(binding.tbMain)
        loadInterstitialAd()
        readComeFromMainExtra()
        registerBackPressHandler()
        prepareKeyboardLayout()
        bindClickListeners()
    }

    private fun readComeFromMainExtra() {
        isComeFromMainActivity = intent.getBooleanExtra("IS_COME_FROM_MAIN_ACTIVITY", true)
    }



    private fun loadInterstitialAd() {
        AdUtils.loadInterstitialAd(this)
    }

    private fun bindClickListeners() {
        binding.btnBack.setOnClickListener(this)
    }


    private fun prepareKeyboardLayout() {
        isKeyboardSetupPending = false
        val prefs = AppPref.getInstance()
        // -1 and -1L mark values that were never stored.
        val position = prefs.sharedPreferences.getInt("SELECTED_DEFAULT_KEYBOARD_POSITION", -1)
        if (position == -1) {
            val keyboardId = prefs.sharedPreferences.getLong("SELECTED_CUSTOM_KEYBOARD_ID", -1L)
            if (keyboardId == -1L) {
                // When neither a default position nor a custom id is stored, position 0 is
                // written, so the restore step later applies default theme 0.
                AppPref.getInstance().setValue("SELECTED_DEFAULT_KEYBOARD_POSITION",0)
            }
        }
        // This listener is never removed, so it fires on every layout pass; onLayoutReady acts
        // only while isKeyboardSized is still false.
        binding.keyboardContainer.viewTreeObserver.addOnGlobalLayoutListener { onLayoutReady(this) }
    }

    private fun registerBackPressHandler() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val intent = Intent(this@AppliedSuccessfully, MainActivity::class.java)
                intent.putExtra("IS_FROM_SUCCESSFULLY_APPLYED_SCREEN", true)
                setResult(RESULT_OK, intent)
                // Opened from the main screen, this closes back onto it with the result. Otherwise
                // the main screen is started fresh with the same extra and this closes too; the
                // ad is shown in both cases.
                if (isComeFromMainActivity) {
                    finish()
                } else {
                    startActivity(intent)
                    finish()
                }
                AdUtils.showInterstitialAd(this@AppliedSuccessfully)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    private fun onLayoutReady(successfully: AppliedSuccessfully) {
        // If the container is still 0 wide or high, the flag stays false, so the next pass
        // rebuilds the view and schedules another restore.
        if (!successfully.isKeyboardSized) {
            successfully.createKeyboardView(
                successfully.binding.keyboardContainer.width,
                successfully.binding.keyboardContainer.height
            )
            // Posts the theme steps 100 ms later on the main thread, after the new view has been
            // added to the container.
            Handler(Looper.getMainLooper()).postDelayed({ onKeyboardReady(successfully) }, 100)
        }
    }

    private fun onKeyboardReady(successfully: AppliedSuccessfully) {
        // The intent extras are applied second, so they override a default theme restored here. A
        // custom theme from the database lands later, once the IO query posts back to the UI
        // thread.
        successfully.restoreSelectedKeyboard()
        successfully.refreshKeyboardFromIntent()
    }

    private fun restoreSelectedKeyboard() {
        val prefs = AppPref.getInstance()
        val isDefaultSelected = prefs.sharedPreferences.getBoolean("CURRENT_SELECTED_KEYBOARD_IS_DEFAULT_KEYBOARD", true)
        // In the default-keyboard case a stored position is applied directly. Otherwise a stored
        // custom id leads to loadSavedKeyboardTheme, and with no id the preview keeps its unthemed
        // look.
        if (isDefaultSelected) {
            val defaultPosition = prefs.sharedPreferences.getInt("SELECTED_DEFAULT_KEYBOARD_POSITION", -1)
            if (defaultPosition != -1) {
                applyDefaultTheme(this, keyboardView!!, prefs.sharedPreferences.getInt("SELECTED_DEFAULT_KEYBOARD_POSITION", -1))
                return
            }
            val savedKeyboardId = prefs.sharedPreferences.getLong("SELECTED_CUSTOM_KEYBOARD_ID", -1L)
            if (savedKeyboardId == -1L) {
                return
            }
        } else {
            val savedKeyboardId = prefs.sharedPreferences.getLong("SELECTED_CUSTOM_KEYBOARD_ID", -1L)
            if (savedKeyboardId == -1L) {
                return
            }
        }
        loadSavedKeyboardTheme()
    }

    private fun loadSavedKeyboardTheme() {
        val prefs = AppPref.getInstance()
        // Here the flag defaults to false, so an unset flag goes on to the database lookup.
        val isDefaultSelected = prefs.sharedPreferences.getBoolean("CURRENT_SELECTED_KEYBOARD_IS_DEFAULT_KEYBOARD", false)
        if (isDefaultSelected) {
            return
        }
        // Reads all keyboards on an IO thread. Each row whose id matches is themed on the UI
        // thread, and the view is re-attached. If no row matches, the preview is left unchanged.
        CoroutineScope(Dispatchers.IO).launch {
            val selectedKeyboardId = AppPref.getInstance().sharedPreferences.getLong("SELECTED_CUSTOM_KEYBOARD_ID", -1L)
            for (keyboard in ClipsDatabase.getInstance(this@AppliedSuccessfully).ClipsDao().getAllKeyboard()) {
                if (selectedKeyboardId != keyboard.id) continue
                runOnUiThread {
                    keyboardView?.let { applyKeyboardTheme(this@AppliedSuccessfully, it, keyboard, true) }
                    binding.keyboardContainer.removeAllViews()
                    binding.keyboardContainer.addView(keyboardView)
                }
            }
        }
    }

    private fun refreshKeyboardFromIntent() {
        // These extras are read only when the screen was opened from the keyboard itself.
        if (intent.getBooleanExtra("IS_OPEN_APP_FROM_KEYBOARD", false)) {
            if (getIntent().getBooleanExtra("IS_RESULT_CANCELED", false)) {
                val keyboardId = getIntent().getLongExtra("SAVED_KEYBOARD_ID", -1L)
                val intExtra = getIntent().getIntExtra("SELECTED_ITEM_POSITION", -1)
                // Falls back to the first default keyboard when neither extra is set
                val selectedPosition = if (keyboardId != -1L || intExtra != -1) intExtra else 0
                // Example: id -1 with position 3 applies default theme 3; id -1 with position -1
                // applies theme 0; any saved id skips the default theme here.
                if (keyboardId == -1L) {
                    applyDefaultTheme(this, keyboardView!!, selectedPosition)
                }
            } else {
                // When not cancelled, a theme is applied only if a position was passed.
                val selectedPosition = getIntent().getIntExtra("SELECTED_ITEM_POSITION", -1)
                if (selectedPosition != -1) {
                    applyDefaultTheme(this, keyboardView!!, selectedPosition)
                }
            }
            // Runs whether or not a theme was applied above.
            resetKeyboardView()
        }
    }

    /**
     * Redraws the keys, so the redraw uses the new theme.
     */
    private fun resetKeyboardView() {
        keyboardView?.invalidateAllKeys()
        keyboardView?.invalidate()
    }

    /**
     * Nothing happens on ad completion; the back handler has already navigated before it shows the
     * ad.
     */
    override fun onComplete() {

    }




    override fun onClick(v: View?) {
        // Sends the toolbar back button through the dispatcher, so it takes the same path as a
        // system back press.
        if (v == binding.btnBack) {
            onBackPressedDispatcher.onBackPressed()
        }
    }


    /**
     * Both size helpers read the default display's pixel metrics; they are used only for the
     * exact-size check in createKeyboardView.
     */
    private fun getScreenWidth(): Int {
        val windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }

    private fun getScreenHeight(): Int {
        val windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

    private fun createKeyboardView(width: Int, height: Int) {
        // A zero dimension still builds the view but leaves the flag false, so a later layout pass
        // builds it again.
        if (width != 0 && height != 0) {
            isKeyboardSized = true
        }
        keyboardView = MyKeyboardView(this, null)
        // Only an exactly 720 by 1471 pixel screen gets the smaller key sizes 10 and 5; every
        // other screen gets 40 and 20.
        if (getScreenWidth() == 720 && getScreenHeight() == 1471) {
            keyboardView?.setKeySize(10.0f, 5.0f)
        } else {
            keyboardView?.setKeySize(40.0f, 20.0f)
        }
        // Touch and clicks are turned off, so the preview cannot type.
        keyboardView?.setToucable(false)
        // Clearing first replaces any preview built on an earlier layout pass instead of stacking
        // a second one.
        binding.keyboardContainer.removeAllViews()
        binding.keyboardContainer.addView(keyboardView)
        keyboardView?.setClickable(false)
        keyboardView?.invalidateAllKeys()
        // The layout is built from the measured container width and height, and setKeyboardSize
        // below passes the same pair to the view.
        keyboard = KeyboardLayout(this, R.xml.keys_letters_english_qwerty_small_icon, 2, width, height, null, 1.5f)
        keyboardView?.setKeyboard(keyboard!!)
        keyboardView?.setKeyTxtColor(ContextCompat.getColor(this, R.color.colorAccent))
        keyboardView?.setKeyboardSize(width, height)
        keyboardView?.invalidateAllKeys()
    }
}
