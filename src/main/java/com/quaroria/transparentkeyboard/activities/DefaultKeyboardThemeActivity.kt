/*
 * Lists the built-in keyboard themes, remembers the tapped one and, on apply, saves the choice to
 * AppPref and opens AppliedSuccessfully for a result. When that screen reports success, the chosen
 * position goes back to the caller with RESULT_OK and this screen closes. Going back reloads the
 * saved choice, so a tapped but unapplied theme is dropped. It then either returns RESULT_CANCELED
 * or, when not opened from the main activity, starts MainActivity itself. isDefaultKeyboard and
 * selectedPosition are shared by the adapter callback, applyTheme and onBackPressed.
 */
package com.quaroria.transparentkeyboard.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import keyboard.adapters.DefaultKeyboardAdapter
import base.BaseActivity
import com.common.module.storage.AppPref
import com.quaroria.transparentkeyboard.R
import com.quaroria.transparentkeyboard.datalayers.models.DefaultKeyboardModel
import app.binding.ActivityDefaultKeyboardThemeBinding
import listeners.AdCompletionListener
import app.dialog.AdUtils
import app.dialog.getDefaultThemes
import app.dialog.setFlag

class DefaultKeyboardThemeActivity :
    BaseActivity<ActivityDefaultKeyboardThemeBinding>(ActivityDefaultKeyboardThemeBinding::inflate),
    AdCompletionListener,
    View.OnClickListener {

    /**
     * Hands out this activity as the AdCompletionListener; its onComplete body is empty.
     */
    override fun getAdCompletionListener(): AdCompletionListener = this
    var isDefaultKeyboard = false
    private var defaultKeyboards = ArrayList<DefaultKeyboardModel>()
    private var adapter: DefaultKeyboardAdapter? = null
    /**
     * Cleared by applyTheme, so backing out after an apply shows no interstitial.
     */
    private var shouldShowAd = true
    /**
     * Set false on every onPause, so only the first onResume after creation can call
     * setFlag(false), and only when the extra was true or absent.
     */
    private var isComeFromMainActivity: Boolean = true

    /**
     * -1 means no theme is chosen; filled from AppPref at start and by taps in the list.
     */
    var selectedPosition = -1
    var isCurrentSelected = true

    private fun loadSavedState() {
        isComeFromMainActivity = intent.getBooleanExtra("IS_COME_FROM_MAIN_ACTIVITY", true)
        isDefaultKeyboard =
            AppPref.getInstance().getValue("CURRENT_SELECTED_KEYBOARD_IS_DEFAULT_KEYBOARD", true)
        selectedPosition = AppPref.getInstance().getValue("SELECTED_DEFAULT_KEYBOARD_POSITION", -1)
    }

    /**
     * Registered as a property initializer so the launcher exists before the activity starts, as
     * the Activity Result API requires.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleResult(it)
        }

    private fun setTitle() {
        binding.tvToolbarTitle.text =
            getString(R.string.default_themes)
    }

    private fun handleResult(result: ActivityResult) {
        val data = result.data
        // Only the success flag ends this screen; a null result intent or a missing flag leaves it
        // open.
        if (data?.getBooleanExtra("IS_FROM_SUCCESSFULLY_APPLYED_SCREEN", false) == true) {
            val intent = Intent()
            intent.putExtra("SELECTED_ITEM_POSITION", selectedPosition)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    /**
     * Saves before launching so the next screen and any later onBackPressed read the new values.
     */
    private fun applyTheme() {
        AppPref.getInstance().setValue(
            "CURRENT_SELECTED_KEYBOARD_IS_DEFAULT_KEYBOARD",
            isDefaultKeyboard
        )
        AppPref.getInstance().setValue("SELECTED_DEFAULT_KEYBOARD_POSITION", selectedPosition)
        shouldShowAd = false
        resultLauncher.launch(
            Intent(
                this@DefaultKeyboardThemeActivity,
                AppliedSuccessfully::class.java
            ).putExtra("IS_COME_FROM_MAIN_ACTIVITY", intent.getBooleanExtra("IS_COME_FROM_MAIN_ACTIVITY", true))
        )
    }

    private fun loadAds() {
        AdUtils.loadBannerAd(this, binding.adLayout.relativeLayout)
        AdUtils.loadInterstitialAd(this)
    }

    fun init() {
        // Runs first so the fields hold saved values before any tap can overwrite them.
        loadSavedState()
        loadAds()
        setTitle()
        bindClickListeners()
        setupAdapter()
    }

    private fun bindClickListeners() {
        binding.ivBack.setOnClickListener(this)
        binding.btnApply.setOnClickListener(this)
    }

    private fun setupAdapter() {
        defaultKeyboards = getDefaultThemes()
        adapter = DefaultKeyboardAdapter(
            this,
            null,
            defaultKeyboards,
            false,
            { _, lstOfAdapterItemList, position ->
                isDefaultKeyboard = true
                // A tap changes fields in memory only; nothing is saved until applyTheme.
                selectedPosition = position
                val isDefaultKeyboardSelected =
                    AppPref.getInstance().getValue("CURRENT_SELECTED_KEYBOARD_IS_DEFAULT_KEYBOARD", true)
                // The tapped position is the fallback, so with no saved position this is true;
                // with a saved flag of true and saved position 3, tapping 3 gives true and tapping
                // 5 gives false.
                isCurrentSelected =
                    isDefaultKeyboardSelected == isDefaultKeyboard &&
                        AppPref.getInstance().getValue("SELECTED_DEFAULT_KEYBOARD_POSITION", position) == selectedPosition
                // Clears every flag, then sets the tapped item, so exactly one item is marked
                // before the list goes back to the adapter.
                lstOfAdapterItemList.forEach {
                    it.isSelected = false
                }
                lstOfAdapterItemList[position].isSelected = true
                adapter?.setKeyboards(lstOfAdapterItemList)
            }
        )

        binding.rvDefaultThemes.adapter = adapter
    }

    override fun onBackPressed() {
        // Restores the saved choice, dropping an unapplied tap; the current values serve as
        // fallbacks.
        isDefaultKeyboard =
            AppPref.getInstance().getValue("CURRENT_SELECTED_KEYBOARD_IS_DEFAULT_KEYBOARD", isDefaultKeyboard)
        selectedPosition =
            AppPref.getInstance().getValue("SELECTED_DEFAULT_KEYBOARD_POSITION", selectedPosition)
        if (intent.getBooleanExtra("IS_COME_FROM_MAIN_ACTIVITY", true)) {
            if (AppPref.getInstance().getValue("CURRENT_SELECTED_KEYBOARD_IS_DEFAULT_KEYBOARD", true)) {
                // A position is attached unless no default position is saved and a custom keyboard
                // ID is.
                if (AppPref.getInstance().getValue("SELECTED_DEFAULT_KEYBOARD_POSITION", -1) != -1) {
                    intent.putExtra("SELECTED_ITEM_POSITION", selectedPosition)
                    setResult(Activity.RESULT_CANCELED, intent)
                } else if (AppPref.getInstance().getValue("SELECTED_CUSTOM_KEYBOARD_ID", -1L) != -1L) {
                    setResult(Activity.RESULT_CANCELED, intent)
                } else {
                    intent.putExtra("SELECTED_ITEM_POSITION", selectedPosition)
                    setResult(Activity.RESULT_CANCELED, intent)
                }
            } else {
                // With a non-default keyboard saved, no position is attached.
                setResult(Activity.RESULT_CANCELED, intent)
            }
            super.onBackPressed()
            if (shouldShowAd) {
                AdUtils.showInterstitialAd(this)
            }
        } else {
            // No caller waits for a result on this path, so MainActivity is started directly and
            // flagged with IS_RESULT_CANCELED.
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("IS_OPEN_APP_FROM_KEYBOARD", true)
            if (AppPref.getInstance().getValue("CURRENT_SELECTED_KEYBOARD_IS_DEFAULT_KEYBOARD", true)) {
                if (AppPref.getInstance().getValue("SELECTED_DEFAULT_KEYBOARD_POSITION", -1) != -1) {
                    intent.putExtra("SELECTED_ITEM_POSITION", selectedPosition)
                } else if (AppPref.getInstance().getValue("SELECTED_CUSTOM_KEYBOARD_ID", -1L) != -1L) {
                    // a custom keyboard is selected, so no position is passed
                } else {
                    intent.putExtra("SELECTED_ITEM_POSITION", selectedPosition)
                }
            }
            intent.putExtra("IS_RESULT_CANCELED", true)
            startActivity(intent)
            if (shouldShowAd) {
                AdUtils.showInterstitialAd(this)
            }
        }
        finish()
    }

    override fun onClick(v: View?) {
        when (v) {
            binding.ivBack -> onBackPressed()
            binding.btnApply -> applyTheme()
        }
    }

    override fun onComplete() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and init.
        if (intent.getBooleanExtra("IS_OPEN_APP_FROM_KEYBOARD", false)) {
            setFlag(false)
        }
        super.onCreate(savedInstanceState)
        setToolbar(binding.tbMain)
        init()
    }

    override fun onPause() {
        this.isComeFromMainActivity = false
        super.onPause()
    }

    override fun onResume() {
        if (isComeFromMainActivity) {
            setFlag(false)
        }
        super.onResume()
    }
}
