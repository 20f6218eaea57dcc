/*
 * Previews the built-in keyboard themes: a list picks a theme, a non-interactive keyboard drawn in
 * a container shows it, and a seek bar changes its opacity. The user can apply the theme or open
 * it in an editor. onCreate runs init, which restores the stored theme position, wires the list,
 * buttons and seek bar, and registers a layout listener. That listener builds the keyboard view
 * only once the container has been laid out, then themes it after a 100 ms delay. selectedPosition
 * is shared by the preview, apply, edit and every result intent, and both launcher callbacks can
 * finish the screen with RESULT_OK.
 */
package com.quaroria.transparentkeyboard.activities

import keyboard.adapters.DefaultKeyboardAdapter
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import base.BaseActivity
import com.common.module.storage.AppPref
import com.common.module.utils.CommonUtilsKt.getSCREEN_HEIGHT
import com.quaroria.transparentkeyboard.R
import app.binding.SelectedDefaultKeyboardBinding
import com.quaroria.transparentkeyboard.datalayers.models.DefaultKeyboardModel
import com.quaroria.transparentkeyboard.view.MyKeyboardView
import keyboard.KeyboardLayout
import listeners.AdCompletionListener
import app.dialog.applyDefaultTheme
import app.dialog.getDefaultThemes
import app.dialog.AdUtils
import app.dialog.mapRange

/**
 * selectedPosition indexes the list from getDefaultThemes() and must be a valid index before the
 * list, title or edit intent read it.
 */
class
SelectedDefaultKeyboardViewActivity :
    BaseActivity<SelectedDefaultKeyboardBinding>(SelectedDefaultKeyboardBinding::inflate),
    AdCompletionListener,
    View.OnClickListener {
    private var keyboardView: MyKeyboardView? = null
    private var selectedPosition = 0
    private var keyboardLayout: KeyboardLayout? = null
    private var adapter: DefaultKeyboardAdapter? = null
    // Becomes true only when initKeyboardView gets a nonzero width and height; until then every
    // global layout pass builds the preview again.
    private var keyboardInitialized = false

    // Recorded from the container's current size 100 ms after each preview build.
    private var containerHeight = 0
    private var containerWidth = 0
    var isDefaultKeyboard = false

    private var keyboardModels = arrayListOf<DefaultKeyboardModel>()
    // Starts true, is updated only when the edit screen returns without RESULT_OK, and decides in
    // onBackPressed whether an interstitial is shown.
    private var canShowInterstitialAds = true

    // Tracks the same value as selectedPosition, from the stored preference or from list clicks.
    var keyboardIndex = -1
    private fun setupKeyboardList() {
        keyboardModels = getDefaultThemes()
        // Relies on loadPreferences having replaced a stored -1 with 0, otherwise this index would
        // be out of range.
        keyboardModels[selectedPosition].isSelected = true

        adapter = DefaultKeyboardAdapter(
            null,
            this,
            keyboardModels,
            true
        ) { _, lstOfAdapterItemList, itemPosition ->
            isDefaultKeyboard = true
            // The click callback gets the adapter's list and the clicked position. It clears every
            // flag and then sets one, so exactly one item stays selected. It then hands the list
            // back to the adapter and re-themes the preview.
            keyboardIndex = itemPosition

            lstOfAdapterItemList.forEach { it.isSelected = false }
            lstOfAdapterItemList[itemPosition].isSelected = true
            selectedPosition = itemPosition

            adapter?.setKeyboards(lstOfAdapterItemList)
            applyKeyboardTheme(itemPosition)
        }
        binding.rvDefaultKeyboard.adapter = adapter
    }

    private fun setupClickListeners() {
        binding.incToolbar.ivBack.setOnClickListener(this)
        binding.incToolbar.tvApply.setOnClickListener(this)
        binding.llEdit.setOnClickListener(this)
    }

    private fun setupToolbarButtons() {
        binding.incToolbar.toolbar.setBackgroundColor(Color.TRANSPARENT)

        binding.incToolbar.ivBack.background = ContextCompat.getDrawable(
            this, R.drawable.drawable_apply_text__transparent_bg
        )
        binding.incToolbar.tvApply.visibility = View.VISIBLE
    }

    private fun loadOpacityState() {
        // The progress is restored before setupOpacitySeekBar attaches its listener, so restoring
        // it neither rewrites the preferences nor touches the preview.
        binding.sbColorBalanceRadProgress.progress =
            AppPref.getInstance().getValue("SET_BACKGROUND_OPACITY_FOR_DEFAULT_KEYBOARD", 50)
        binding.incToolbar.tvTitle.text = getDefaultThemes()[selectedPosition].keyboardThemeName
        setupOpacitySeekBar()
    }

    private fun setupAds() {
        AdUtils.loadBannerAd(this, binding.incAds.relativeLayout)
        AdUtils.loadInterstitialAd(this)
    }

    override fun onClick(v: View?) {
        // Matches the clicked view by identity against the three views registered in
        // setupClickListeners.
        when (v) {
            binding.incToolbar.ivBack -> {
                onBackPressed()
            }

            binding.incToolbar.tvApply -> {
                // Stores the choice before launching the confirmation screen. The opacity saved
                // here is the raw 0..100 seek bar progress, not the mapped opacity.
                AppPref.getInstance().setValue("CURRENT_SELECTED_KEYBOARD_IS_DEFAULT_KEYBOARD", true)
                AppPref.getInstance().setValue("SELECTED_DEFAULT_KEYBOARD_POSITION", selectedPosition)
                AppPref.getInstance().setValue("SET_BACKGROUND_AND_KEY_OPACITY", binding.sbColorBalanceRadProgress.progress)
                appliedLauncher.launch(
                    Intent(
                        this@SelectedDefaultKeyboardViewActivity,
                        AppliedSuccessfully::class.java
                    )
                )
            }

            binding.llEdit -> {
                // Sends the theme name and position to the editor; its outcome arrives in
                // editKeyboardLauncher.
                val intent = Intent(this@SelectedDefaultKeyboardViewActivity, EditKeyboardActivity::class.java)
                intent.putExtra(
                    "EDIT_KEYBOARD_NAME",
                    getDefaultThemes()[selectedPosition].keyboardThemeName
                )
                intent.putExtra("IS_COME_FOR_EDIT_KEYBOARD_TO_EDIT_DEFAULT_KEYBOARD", true)
                intent.putExtra("EDIT_KEYBOARD_POSITION", selectedPosition)
                editKeyboardLauncher.launch(intent)
            }
        }
    }

    private val editKeyboardLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val intent = Intent()
                val mSelectedKeyboardIdToAppliedIt = result.data?.getLongExtra("SAVED_KEYBOARD_ID", -1L)

                if (mSelectedKeyboardIdToAppliedIt != null && mSelectedKeyboardIdToAppliedIt != -1L) {
                    intent.putExtra("SAVED_KEYBOARD_ID", mSelectedKeyboardIdToAppliedIt)
                }
                setResult(RESULT_OK, intent)
                finish()
            } else {
                canShowInterstitialAds =
                    result.data?.getBooleanExtra("KEYBOARD_PREVIEW_CAN_SHOW_INTERSTITIAL_ADS", true) ?: true
            }
        }

    private val appliedLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val isAppliedSuccessfully =
                result.data?.getBooleanExtra("IS_FROM_SUCCESSFULLY_APPLYED_SCREEN", false)
            if (isAppliedSuccessfully == true) {
                val returnIntent = Intent()
                returnIntent.putExtra("SELECTED_ITEM_POSITION", selectedPosition)
                setResult(RESULT_OK, returnIntent)
                finish()
            }
        }

    private fun loadPreferences() {
        // The same key feeds both selectedPosition and keyboardIndex. For example, a stored
        // position of 3 with the default flag false resets both to 0.
        selectedPosition = AppPref.getInstance().getValue("SELECTED_DEFAULT_KEYBOARD_POSITION", -1)
        isDefaultKeyboard = AppPref.getInstance().getValue("CURRENT_SELECTED_KEYBOARD_IS_DEFAULT_KEYBOARD", true)
        keyboardIndex = AppPref.getInstance().getValue("SELECTED_DEFAULT_KEYBOARD_POSITION", -1)
        // When the applied keyboard is not a default one, or no default position is stored, the
        // preview starts at the first default theme.
        if (!isDefaultKeyboard || selectedPosition == -1) {
            keyboardIndex = 0
            selectedPosition = 0
            isDefaultKeyboard = true
        }
    }

    private fun scrollToSelected() {
        applyKeyboardTheme(selectedPosition)
        scrollToPosition(selectedPosition)
    }

    private fun scrollToPosition(position: Int) {
        binding.rvDefaultKeyboard.smoothScrollToPosition(position)
    }

    // Each call builds a fresh MyKeyboardView and replaces whatever the container held, so
    // repeated calls never stack previews.
    private fun initKeyboardView(containerWidth: Int, containerHeight: Int) {
        // Only treat the keyboard as initialized once the container has a measured size
        if (containerWidth != 0 && containerHeight != 0) {
            keyboardInitialized = true
        }

        keyboardView = MyKeyboardView(this, null)
        keyboardView?.setKeyboardBackgroundDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.drawable_default_keyboard_2_background
            )
        )
        keyboardView?.setKeyBackgroundOpacity(100)
        keyboardView?.setKeySize(40f, 20f)
        keyboardView?.setToucable(false)
        keyboardView?.setLatterTextSize(50f)
        keyboardView?.setSmallTextSize(30f)
        keyboardView?.setTextSize(50f)
        keyboardView?.setTextColor(ContextCompat.getColor(this, R.color.white))
        keyboardView?.setDefaultKeyboardBackgroundOpacity(AppPref.getInstance().getValue(
            "SET_BACKGROUND_OPACITY_FOR_DEFAULT_KEYBOARD", 50))
        keyboardView?.invalidateAllKeys()
        keyboardView?.setTypeface(
            Typeface.createFromAsset(assets, getString(R.string.default_keyboard_font_font_keyboard_1_keys_ttf)))
        keyboardView?.invalidate()
        binding.flKeyboardContainer.removeAllViews()
        binding.flKeyboardContainer.addView(keyboardView)
        keyboardView?.isClickable = false
        keyboardView?.invalidateAllKeys()
        // Both branches use the same key layout and differ only in the height multiplier. A screen
        // height of 1800 gets 1.1f, while 2400 gets 1.5f.
        keyboardLayout = if (getSCREEN_HEIGHT() <= 1800) {
            KeyboardLayout(
                this,
                R.xml.keys_letters_english_qwerty,
                2,
                containerWidth,
                containerHeight,
                keyboardHeightMultiplier = 1.1f
            )
        } else {
            KeyboardLayout(
                this,
                R.xml.keys_letters_english_qwerty,
                2,
                containerWidth,
                containerHeight,
                keyboardHeightMultiplier = 1.5f
            )
        }
        // keyboardLayout was assigned just above, so the non-null assertion holds here.
        keyboardView?.setKeyboard(keyboardLayout!!)
        keyboardView?.setKeyTxtColor(ContextCompat.getColor(this, R.color.colorAccent))
        keyboardView?.setKeyboardSize(containerWidth, containerHeight)
        keyboardView?.invalidateAllKeys()
    }

    private fun setupOpacitySeekBar() {
        binding.sbColorBalanceRadProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Runs for both user and programmatic changes, since fromUser is ignored. Keys and
            // background get the same mapped opacity, but the preferences store the raw progress
            // under two keys.
            override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress 0..100 is scaled to an opacity of 5..50
                val opacity = mapRange(progress, 0f, 100f, 5f, 50f).toInt()
                keyboardView?.setKeyBackgroundOpacity(opacity)
                keyboardView?.setDefaultKeyboardBackgroundOpacity(opacity)
                keyboardView?.invalidateAllKeys()
                keyboardView?.invalidate()

                AppPref.getInstance().setValue("SET_BACKGROUND_OPACITY_FOR_DEFAULT_KEYBOARD", progress)
                AppPref.getInstance().setValue("SET_KEY_OPACITY_FOR_DEFAULT_KEYBOARD", progress)
            }

            override fun onStartTrackingTouch(bar: SeekBar?) {}
            override fun onStopTrackingTouch(bar: SeekBar?) {}
        })

    }

    private fun applyKeyboardTheme(position: Int) {
        // Does nothing while keyboardView is still null, i.e. before the first layout pass has
        // built it.
        keyboardView?.let { applyDefaultTheme(this, it, position) }
    }

    private fun setupLayoutListener() {
        // The listener is never removed and fires on every layout pass; keyboardInitialized alone
        // stops repeated builds.
        binding.flKeyboardContainer.viewTreeObserver.addOnGlobalLayoutListener {
            onLayoutReady()
        }
    }

    private fun onLayoutReady() {
        // If the container measured zero in either dimension, keyboardInitialized stays false. The
        // next pass then builds again, and each build schedules its own delayed theme application.
        if (!keyboardInitialized) {
            initKeyboardView(
                binding.flKeyboardContainer.width,
                binding.flKeyboardContainer.height
            )
            // Container sizes are read again after a delay so they reflect the size once layout
            // has settled, and the selected theme is applied to the keyboard just built.
            Handler(Looper.getMainLooper()).postDelayed({
                onSizeMeasured()
                applyKeyboardTheme(selectedPosition)
            }, 100)
        }
    }

    private fun onSizeMeasured() {
        containerHeight = binding.flKeyboardContainer.height
        containerWidth = binding.flKeyboardContainer.width

    }

    override fun getAdCompletionListener(): AdCompletionListener {
        return this
    }

    override fun onComplete() {

    }

    fun init() {
        // Order matters: loadPreferences must precede loadOpacityState and setupKeyboardList,
        // because both index the themes with selectedPosition.
        setupAds()
        setupLayoutListener()
        setToolbar(binding.incToolbar.toolbar)

        loadPreferences()
        setupClickListeners()

        setupToolbarButtons()
        loadOpacityState()

        setupKeyboardList()
        // keyboardView is only created once the container has been laid out; until then
        // applyKeyboardTheme does nothing, and each built keyboard is themed in onLayoutReady.
        Handler(Looper.getMainLooper()).postDelayed({
            scrollToSelected()
        }, 100)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    override fun onBackPressed() {
        // Always returns RESULT_CANCELED with the current position. When an interstitial is shown
        // here, the caller is told false so it does not show another; otherwise it is told true.
        val intent = Intent()
        intent.putExtra("SELECTED_ITEM_POSITION", selectedPosition)
        if (canShowInterstitialAds) {
            AdUtils.showInterstitialAd(this)
            intent.putExtra("KEYBOARD_LIST_CAN_SHOW_INTERSTITIAL_ADS", false)
        } else {
            intent.putExtra("KEYBOARD_LIST_CAN_SHOW_INTERSTITIAL_ADS", true)
        }
        setResult(RESULT_CANCELED, intent)
        super.onBackPressed()
    }

}
