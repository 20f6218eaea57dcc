package com.quaroria.transparentkeyboard.activities

import keyboard.KeyboardLayout
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import app.binding.KeyboardThemesBinding
import app.dialog.AdUtils
import utils.applyDefaultTheme
import utils.getFontModels
import utils.getGradientBackgrounds
import utils.getKeyButtonBackgrounds
import utils.showAllowSkipDialog
import interfaces.AdCompletionListener
import com.quaroria.transparentkeyboard.datalayers.models.KeyBackgroundModel
import com.quaroria.transparentkeyboard.datalayers.models.KeyboardBackgroundModel
import com.quaroria.transparentkeyboard.datalayers.models.KeyboardData
import com.quaroria.transparentkeyboard.datalayers.models.SavedKeyboardTheme
import com.quaroria.transparentkeyboard.view.MyKeyboardView
import base.BaseActivity
import adapters.BackgroundListAdapter
import adapters.FontListAdapter
import adapters.KeyButtonAdapter
import adapters.KeyboardWallpaperAdapter

class EditKeyboardActivity : BaseActivity<KeyboardThemesBinding>(), AdCompletionListener, View.OnClickListener {
    private var colorSelector: KeyboardLayout? = null
    private var keyboardView: MyKeyboardView? = null
    private var backgroundAdapter: BackgroundListAdapter? = null
    private var wallpaperAdapter: KeyboardWallpaperAdapter? = null
    private var buttonBackgroundAdapter: KeyButtonAdapter? = null
    private var fontAdapter: FontListAdapter? = null
    private var isAdPending = false
    private var editPosition = -1
    private var keyboardId = -1L
    private var editDefaultKeyboard = true
    private var galleryLauncher: ActivityResultLauncher<Intent>? = null
    private var cameraLauncher: ActivityResultLauncher<Intent>? = null
    private var buttonColorResultLauncher: ActivityResultLauncher<Intent>? = null
    private var fontLauncher: ActivityResultLauncher<Intent>? = null

    companion object {
        private const val CLICK_DELAY = 100L
        private const val SHUB = 50

        // Default background index if none is selected
        private const val DEFAULT_BACKGROUND_INDEX = 1
    }

    private var keyboardData: KeyboardData? = null

    private var lastClickTime = 0L
    private var hasChanges = false

    private var currentKeyboardId = 0L
    private var hasCustomSize = false

    private var isNewKeyboard = false

    /**
     * Resolves a content Uri to a file path through the MediaStore DATA column. If there is no
     * cursor or the column is an empty string, it falls back to the Uri's own path.
     */
    fun getImagePath(uri: Uri): String {
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        val cursor = contentResolver.query(uri, projection, null, null, null)
        val imagePath = cursor?.let {
            it.moveToFirst()
            it.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)).also {
                cursor.close()
            }
        } ?: ""

        return if (imagePath == "") uri.path.toString() else imagePath
    }

    private var savedTheme: SavedKeyboardTheme? = null

    fun getGalleryLauncher(): ActivityResultLauncher<Intent>? = galleryLauncher
    fun getCameraLauncher(): ActivityResultLauncher<Intent>? = cameraLauncher
    fun getWallpaperLauncher(): ActivityResultLauncher<Intent>? = buttonColorResultLauncher
    fun getFontLauncher(): ActivityResultLauncher<Intent>? = fontLauncher

    /**
     * Linearly rescales value from [oldMin, oldMax] to [newMin, newMax], for example mapRange(50,
     * 0f, 100f, 0f, 1f) gives 0.5. An equal oldMin and oldMax divides by zero, which yields an
     * infinite or NaN result rather than an exception.
     */
    fun mapRange(value: Int, oldMin: Float, oldMax: Float, newMin: Float, newMax: Float): Float {
        return (value - oldMin) * (newMax - newMin) / (oldMax - oldMin) + newMin
    }

    /**
     * Background type 1 marks adapter item 0, and type 2 marks the stored gradient index. Only
     * that one entry is unmarked and redrawn, so the index must still be inside the adapter's
     * list.
     */
    fun clearGradientSelection() {
        when {
            savedTheme?.typeOfBackgroundSelected == 1 -> {
                backgroundAdapter?.let { adapter ->
                    adapter.getItems()[0].isSelected = false
                    adapter.notifyItemChanged(0)
                }
            }
            savedTheme?.typeOfBackgroundSelected == 2 -> {
                backgroundAdapter?.let { adapter ->
                    savedTheme?.let { theme ->
                        adapter.getItems()[theme.defaultGradientColorIndex].isSelected = false
                        adapter.notifyItemChanged(theme.defaultGradientColorIndex)
                    }
                }
            }
        }
    }

    /**
     * Mirrors clearGradientSelection for the wallpaper list. Type 3 maps to item 0, and type 4
     * maps to the stored defaultBackgroundImage index.
     */
    fun clearWallpaperSelection() {
        when {
            savedTheme?.typeOfBackgroundSelected == 3 -> {
                wallpaperAdapter?.let { adapter ->
                    adapter.getItems()[0].isSelected = false
                    adapter.notifyItemChanged(0)
                }
            }
            savedTheme?.typeOfBackgroundSelected == 4 -> {
                wallpaperAdapter?.let { adapter ->
                    savedTheme?.let { theme ->
                        adapter.getItems()[theme.defaultBackgroundImage].isSelected = false
                        adapter.notifyItemChanged(theme.defaultBackgroundImage)
                    }
                }
            }
        }
    }

    private fun setupLayoutListener() {
        // A global layout listener fires on every layout pass, not just the first, so this block
        // repeats for as long as hasCustomSize stays false.
        binding.keyboardContainer.viewTreeObserver.addOnGlobalLayoutListener {
            if (!hasCustomSize) {
                setupKeyboardPreview(binding.keyboardContainer.width, binding.keyboardContainer.height)
                // Delayed by CLICK_DELAY so the theme is applied after the preview built from the
                // measured container size.
                Handler(Looper.getMainLooper()).postDelayed({
                    if (editDefaultKeyboard) {
                        if (editPosition != -1) {
                            keyboardView?.let { view ->
                                applyDefaultTheme(this, view, editPosition)
                            }
                        }
                        resetPreviewState()
                    } else {
                        restoreKeyboardFromDb(keyboardId)
                    }
                }, CLICK_DELAY)
            }
        }
    }

    private fun setupBackgroundList() {
        backgroundAdapter = BackgroundListAdapter(
            this,
            getGradientBackgrounds(),
            onBackgroundSelected = { selectedBackground: KeyboardBackgroundModel, navigationBarIntent: Int? ->
                // An index of 0 is handled even when the item is already selected
                if (!selectedBackground.isSelected || navigationBarIntent == 0) {
                    hasChanges = true
                    // Clears every flag before marking the chosen item, so at most one gradient
                    // shows as selected.
                    getGradientBackgrounds().forEach { it.isSelected = false }
                    backgroundAdapter?.setItems(getGradientBackgrounds())
                    selectedBackground.isSelected = true

                    if (navigationBarIntent != 0) {
                        clearWallpaperSelection()
                        keyboardView?.redrawKeys()
                        backgroundAdapter?.notifyDataSetChanged()
                        // The second invalidate and refresh runs 200 ms later, after redrawKeys
                        // and the adapter refresh have taken effect. Any exception is only logged.
                        Handler(Looper.getMainLooper()).postDelayed({
                            try {
                                keyboardView?.invalidate()
                                keyboardView?.refreshKeys()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }, 200)
                        keyboardView?.setKeyboardBackgroundDrawable(ContextCompat.getDrawable(this, selectedBackground.drawableId))
                        savedTheme?.typeOfBackgroundSelected = 2

                        // A null index from the adapter falls back to DEFAULT_BACKGROUND_INDEX,
                        // which is 1.
                        if (navigationBarIntent != null) {
                            savedTheme?.defaultGradientColorIndex = navigationBarIntent
                        } else {
                            savedTheme?.defaultGradientColorIndex = DEFAULT_BACKGROUND_INDEX
                        }
                    } else {
                        // For index 0 the picker opens on the last stored gradient index, or on 1
                        // if there is no saved theme.
                        showColorPicker(savedTheme?.defaultGradientColorIndex ?: DEFAULT_BACKGROUND_INDEX)
                    }
                    keyboardView?.applyChanges()
                }
            }
        )
        binding.keyboardBackgroundList.adapter = backgroundAdapter
    }

    private fun setupKeyButtonList() {
        buttonBackgroundAdapter = KeyButtonAdapter(
            this,
            getKeyButtonBackgrounds(),
            onButtonSelected = { selectedButton, position ->
                if (!selectedButton.isSelected) {
                    hasChanges = true

                    getKeyButtonBackgrounds().forEach { it.isSelected = false }
                    // The position is stored before the view is updated, so a later save reflects
                    // the choice even if drawing fails.
                    savedTheme?.buttonBackgroundIndex = position
                    // Position 0 clears the key background model, so keys draw with no custom
                    // drawable. Every other position builds a model from the normal key drawable
                    // and the space key drawable.
                    if (position == 0) {
                        keyboardView?.setKeyBackgroundModel(null)
                        buttonBackgroundAdapter?.setItems(getKeyButtonBackgrounds())
                        selectedButton.isSelected = true
                        keyboardView?.redrawKeys()
                        buttonBackgroundAdapter?.notifyDataSetChanged()
                        Handler(Looper.getMainLooper()).postDelayed({
                            keyboardView?.invalidate()
                            keyboardView?.refreshKeys()
                        }, 100)
                    } else {
                        keyboardView?.setKeyBackgroundModel(
                            KeyBackgroundModel(
                                ContextCompat.getDrawable(this, selectedButton.drawableId),
                                ContextCompat.getDrawable(this, selectedButton.drawableIdForSpace)
                            )
                        )
                        buttonBackgroundAdapter?.setItems(getKeyButtonBackgrounds())
                        selectedButton.isSelected = true
                        keyboardView?.redrawKeys()
                        buttonBackgroundAdapter?.notifyDataSetChanged()
                        Handler(Looper.getMainLooper()).postDelayed({
                            keyboardView?.invalidate()
                            keyboardView?.refreshKeys()
                        }, 100)
                    }
                }
            }
        )
        binding.keyBackgroundList.adapter = buttonBackgroundAdapter
    }

    private fun setupFontList() {
        val fontModels = getFontModels(this)

        fontAdapter = FontListAdapter(
            this,
            fontModels,
            onFontSelected = { selectedFont, position ->
                if (!selectedFont.isSelected) {
                    hasChanges = true
                    fontModels.forEach { it.isSelected = false }
                    keyboardView?.setTypeface(selectedFont.fontFamily)
                    // Marks both the list entry and the callback's item, so the selection holds
                    // whether or not they are the same object.
                    fontModels[position].isSelected = true
                    selectedFont.isSelected = true
                    fontAdapter?.setItems(fontModels)
                    savedTheme?.selectedFontIndex = position
                    fontAdapter?.notifyDataSetChanged()
                    keyboardView?.invalidate()
                    keyboardView?.refreshKeys()
                }
            }
        )
        binding.keyboardFontList.adapter = fontAdapter
    }

    private fun setupTabs() {
        // Both opacity bars start at SHUB (50) when there is no keyboardData.
        binding.keyboardBackgroundOpacity.progress = keyboardData?.backgroundTransparency ?: SHUB
        binding.keyBackgroundOpacity.progress = keyboardData?.keyTransparency ?: SHUB

        binding.tvGradient.isSelected = true
        binding.tvWallpaper.isSelected = true
        binding.tvButton.isSelected = true
        binding.tvFonts.isSelected = true

        // Finishes with tab 1 active, the same state a tap on the gradient tab produces.
        onEmptyClick(binding.tvGradient)
        updateTabSelection(1)
    }

    /**
     * Intentionally does nothing. The click handlers still call it before switching controls.
     */
    private fun onTabChanged(tabId: Int) { }

    /**
     * The order matters. keyboardView is created in onCreate before this runs, intent extras are
     * read before the layout listener that uses the edit flags, and setupTabs reads keyboardData.
     */
    fun init() {
        setupPreview()
        createDefaultTheme()
        readIntentExtras()
        setupLayoutListener()
        setupTabs()
        setToolbar(binding.tbMain.tbMain)
        setupToolbar()
        setClickListeners()
        setupSeekBars()
        setupBackgroundList()
        setupWallpaperList()
        setupKeyButtonList()
        setupFontList()
        showKeyOpacityControls()
        loadKeyboardOnStart()
    }

    fun setCurrentKeyboardId(id: Long) {
        currentKeyboardId = id
    }

    override fun onComplete() {}

    override fun getPresenter(): AdCompletionListener {
        return this
    }

    override fun onBackPressed() {
        if (hasChanges) {
            // When opened from the keyboard, unsaved changes skip the discard dialog and go
            // straight to returnToMain.
            if (!intent.getBooleanExtra("IS_OPEN_APP_FROM_KEYBOARD", false)) {
                showAllowSkipDialog(
                    this,
                    onSkipClicked = { finishWithPreviewResult(this, it) },
                    onBackClicked = { onTouchIgnored(it) },
                )
                // Returns so that returnToMain does not run while the dialog is showing.
                return
            }
        } else {
            if (!intent.getBooleanExtra("IS_OPEN_APP_FROM_KEYBOARD", false)) {
                val resultIntent = Intent().apply {
                    putExtra("KEYBOARD_PREVIEW_CAN_SHOW_INTERSTITIAL_ADS", false)
                }
                // The result is cancelled and carries the flag that no interstitial should be
                // shown. isAdPending is added to the intent only after setResult.
                setResult(RESULT_CANCELED, resultIntent)
                resultIntent.putExtra("IS_OPEN_APP_FROM_KEYBOARD", isAdPending)
                super.onBackPressed()
                AdUtils.showInterstitial(this)
                return
            }
        }

        returnToMain()
    }

    override fun onClick(view: View) {
        when (view) {
            binding.tbMain.btnBack -> {
                onBackPressed()
            }
            binding.tvGradient -> {
                // Debounce: a tab tap within CLICK_DELAY (100 ms) of the previous tab tap is
                // dropped. All four tabs share lastClickTime, so switching tabs quickly is also
                // ignored.
                val currentTime = SystemClock.elapsedRealtime()
                if (currentTime - lastClickTime < CLICK_DELAY) return

                lastClickTime = currentTime
                onTabChanged(binding.tvGradient.id)
                showKeyOpacityControls()
                onEmptyClick(binding.tvGradient)
                updateTabSelection(1)
            }
            binding.tvWallpaper -> {
                val currentTime = SystemClock.elapsedRealtime()
                if (currentTime - lastClickTime < CLICK_DELAY) return

                lastClickTime = currentTime
                onTabChanged(binding.tvWallpaper.id)
                showBackgroundProgressControls()
                onEmptyClick(binding.tvWallpaper)
                updateTabSelection(2)
            }
            binding.tvButton -> {
                val currentTime = SystemClock.elapsedRealtime()
                if (currentTime - lastClickTime < CLICK_DELAY) return

                lastClickTime = currentTime
                onTabChanged(binding.tvButton.id)
                showButtonColorControls()
                onEmptyClick(binding.tvButton)
                updateTabSelection(3)
            }
            binding.tvFonts -> {
                val currentTime = SystemClock.elapsedRealtime()
                if (currentTime - lastClickTime < CLICK_DELAY) return

                lastClickTime = currentTime
                onTabChanged(binding.tvFonts.id)
                showTextColorControls()
                onEmptyClick(binding.tvFonts)
                updateTabSelection(4)
            }
            binding.tbMain.btnSave -> {
                saveKeyboardTheme()
            }
            binding.textColorPicker -> {
                // Marked as changed on opening the picker, before any colour is picked, so backing
                // out afterwards still brings up the discard dialog.
                hasChanges = true
                openTextColorPicker()
            }
            binding.buttonColorPicker -> {
                hasChanges = true
                openBackgroundColorPicker()
            }
        }
    }

    /**
     * Resets the ad pending flag to false
     */
    private fun resetTransitionFlag() {
        isAdPending = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Ads are disabled before super.onCreate, so the base setup already sees them as off when
        // launched from the keyboard.
        if (intent.getBooleanExtra("IS_OPEN_APP_FROM_KEYBOARD", false)) {
            BaseActivity.setAdsEnabled(false)
        }
        super.onCreate(savedInstanceState)

        // Initialize views and setup
        keyboardView = MyKeyboardView(this, null)
        init()

        // Clears isAdPending CLICK_DELAY after creation.
        Handler(Looper.getMainLooper()).postDelayed({ resetTransitionFlag() }, CLICK_DELAY)
    }

    override fun onPause() {
        // Cleared on every pause, so onResume only disables ads if the flag was set again after
        // the last pause.
        isAdPending = false
        super.onPause()
    }

    override fun onResume() {
        if (isAdPending) {
            BaseActivity.setAdsEnabled(false)
        }
        super.onResume()
    }
}
