package com.quaroria.transparentkeyboard.activities

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import app.binding.KeyboardThemesBinding
import app.dialog.AdUtils
import app.dialog.applyDefaultTheme
import app.dialog.getWallpapers
import a3.KeyboardLayout
import b3.AdCompletionListener
import com.common.module.storage.AppPref
import com.quaroria.transparentkeyboard.R
import com.quaroria.transparentkeyboard.datalayers.models.KeyboardData
import com.quaroria.transparentkeyboard.datalayers.models.SavedKeyboardTheme
import com.quaroria.transparentkeyboard.view.MyKeyboardView
import u2.BaseActivity
import v2.BackgroundListAdapter
import v2.FontListAdapter
import v2.KeyButtonAdapter
import v2.KeyboardWallpaperAdapter
import w2.ColorPicker
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

// Screen where the user customizes a keyboard theme
// (background, wallpaper, key style, fonts, text color) with a live preview in [MyKeyboardView].
class EditKeyboardActivity : BaseActivity<KeyboardThemesBinding>(KeyboardThemesBinding::inflate), AdCompletionListener,
    View.OnClickListener {
    /**
     * Keyboard name and edit state, taken from the intent extras in readIntentExtras.
     */
    private var keyboardName = ""

    // Set whenever the user modifies the theme
    private var hasChanges = false
    private var lastClickTime: Long = 0
    private var editDefaultKeyboard: Boolean = true
    /**
     * -1 means no preset position was passed.
     */
    private var editPosition: Int = -1
    private var savedTheme: SavedKeyboardTheme? = null
    /**
     * -1 means no stored keyboard id was passed.
     */
    private var keyboardId: Long = -1

    private var currentKeyboardId: Long = 0
    // Read from the IS_FORCE_TO_ADD_NEW extra
    private var isNewKeyboard: Boolean = false
    private var hasCustomSize: Boolean = false

    private var colorSelector: KeyboardLayout? = null
    // Keyboard view used for the live preview
    private var keyboardView: MyKeyboardView? = null

    // Adapters for background, wallpaper, button style, and font lists
    private var backgroundAdapter: BackgroundListAdapter? = null
    private var wallpaperAdapter: KeyboardWallpaperAdapter? = null
    private var buttonBackgroundAdapter: KeyButtonAdapter? = null
    private var fontAdapter: FontListAdapter? = null
    private var keyboardData: KeyboardData? = null
    /**
     * Set from the IS_OPEN_APP_FROM_KEYBOARD extra and passed back to MainActivity when returning.
     */
    private var isAdPending = false
    /**
     * Launchers are registered at construction time, as the Activity Result API requires before
     * the activity is started.
     */
    private var imagePickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onBackgroundImagePicked(this, result)
    }
    private var galleryLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        returnToMainCanceled(this, result)
    }

    private var cameraLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        finishWithResult(this, result)
    }
    private var buttonColorResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        returnToMainWithPending(this, result)
    }
    private var fontLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        finishWithAdSkip(this, result)
    }

    private fun returnToMain() {
        val resultIntent = Intent(this, MainActivity::class.java)
        // The result sent back to MainActivity turns off interstitials there and passes on whether
        // the screen was opened from the keyboard.
        resultIntent.putExtra("KEYBOARD_PREVIEW_CAN_SHOW_INTERSTITIAL_ADS", false)
        resultIntent.putExtra("IS_OPEN_APP_FROM_KEYBOARD", isAdPending)
        setResult(RESULT_CANCELED, resultIntent)
        // MainActivity is started directly as well as receiving a canceled result; the
        // interstitial is requested after finish().
        startActivity(resultIntent)
        finish()
        AdUtils.showInterstitialAd(this)
    }

    private fun setClickListeners() {
        binding.toolbarInclude.closeButton.setOnClickListener(this)
        binding.keyStyleLayout.setOnClickListener(this)
        binding.wallpaperLayout.setOnClickListener(this)
        binding.chooseImageLayout.setOnClickListener(this)
        binding.chooseFontLayout.setOnClickListener(this)
        binding.toolbarInclude.saveButton.setOnClickListener(this)
        binding.textColorLayout.setOnClickListener(this)
        binding.buttonColorLayout.setOnClickListener(this)
    }

    private fun copyUriToCache(uri: Uri): Uri? = try {
        val inputStream = contentResolver.openInputStream(uri)
        // The timestamp in the file name gives each copy its own cache file.
        val tempFile = File(
            cacheDir, "${getString(R.string.cached_image)}${
                System.currentTimeMillis()
            }${getString(R.string.jpg)}"
        )
        val outputStream = FileOutputStream(tempFile)
        val buffer = ByteArray(1024)
        var length: Int
        // Copies in 1 KB chunks until read returns 0 or -1; a null stream from the resolver throws
        // a NullPointerException, which the IOException handler below does not catch.
        while (inputStream!!.read(buffer).also { length = it } > 0) {
            outputStream.write(buffer, 0, length)
        }
        inputStream.close()
        outputStream.close()
        Uri.fromFile(tempFile)
    } catch (e: IOException) {
        e.printStackTrace()
        null
    }

    private fun createDefaultTheme() {
        // A placeholder theme in which -1, empty strings and false mean that nothing has been
        // chosen yet.
        savedTheme = SavedKeyboardTheme(
            null, getString(R.string.no_name), false, -1, -1, -1, "",
            -1, -1, -1, -1, -1, -1, -1, false, -1, -1.0f, -1.0f, -1.0f, ""
        )
    }

    private fun setupToolbar() {
        binding.toolbarInclude.titleText.text = getString(R.string.keyboard_themes)
        binding.toolbarInclude.closeButton.background = ContextCompat.getDrawable(
            this@EditKeyboardActivity,
            R.drawable.drawable_apply_text__transparent_bg
        )
        binding.toolbarInclude.closeButton.setImageResource(R.drawable.ic_close)
        binding.toolbarInclude.saveButton.text = getString(R.string.saveandapply)
        binding.toolbarInclude.saveButton.visibility = View.VISIBLE
    }

    private fun setupPreview() {
        AdUtils.loadBannerAd(this, binding.adsBanner.adContainer)
        AdUtils.loadInterstitialAd(this)
    }

    /**
     * The stream may be null for an unreadable Uri; the result can be null.
     */
    private fun loadDrawable(uri: Uri): Drawable? =
        Drawable.createFromStream(contentResolver.openInputStream(uri), null)

    private fun openBackgroundColorPicker() {
        // The current button color, or white when there is no theme, is also written to the shared
        // SELECTED_DEFAULT_COLOR preference before the picker opens.
        AppPref.getInstance().setValue("SELECTED_DEFAULT_COLOR", savedTheme?.buttonBackgroundColor
            ?: Color.WHITE)
        ColorPicker.Builder(this).setShowAlpha(false)
            .setPositiveButton(getString(R.string.choose))
            .setNegativeButton(getString(R.string.cancel)).setShowPresets(false)
            .setShowHex(false).setShowOldColor(false)
            .setInitialColor(savedTheme?.buttonBackgroundColor ?: Color.WHITE).create()
            .setListener(object : ColorPicker.Listener {
                override fun onColorSelected(color: Int) {
                    savedTheme?.buttonBackgroundColor = color
                    // Storing the color also turns tinting on, so the saved theme keeps both
                    // values in step.
                    savedTheme?.canSetTintColor = true
                    keyboardView?.setKeyTintColor(color)
                    keyboardView?.setKeyTintEnabled(true)
                    // The swatch, adapter tint and redraw run 500 ms later, while the theme and
                    // key tint are updated at once.
                    Handler(Looper.getMainLooper()).postDelayed({
                        binding.selectedButtonColorCard.setCardBackgroundColor(color)
                        buttonBackgroundAdapter?.setTintColor(color)
                        buttonBackgroundAdapter?.notifyDataSetChanged()
                        keyboardView?.invalidate()
                        keyboardView?.redraw()
                    }, 500)
                }

                override fun onCancel() {}
            })
    }

    private fun readIntentExtras() {

        editPosition = intent.getIntExtra("EDIT_KEYBOARD_POSITION", -1)
        keyboardId = intent.getLongExtra("EDIT_KEYBOARD_ID", -1)
        isNewKeyboard = intent.getBooleanExtra("IS_FORCE_TO_ADD_NEW", false)
        isAdPending = intent.getBooleanExtra("IS_OPEN_APP_FROM_KEYBOARD", false)
        editDefaultKeyboard =
            intent.getBooleanExtra("IS_COME_FOR_EDIT_KEYBOARD_TO_EDIT_DEFAULT_KEYBOARD", true)
        // Defaults to editing a built-in theme; a preset is applied only when a position was
        // passed and the preview view already exists.
        if (editDefaultKeyboard) {
            if (editPosition != -1) {
                keyboardView?.let {
                    applyPresetTheme()
                    applyDefaultTheme(this@EditKeyboardActivity, it, editPosition)
                }
            }
            resetPreviewState()
        } else keyboardId.takeIf { it != -1L }?.let { restoreKeyboardFromDb(it) }

        // This replaces the toolbar title with the passed name, which is null when the extra is
        // missing.
        binding.toolbarInclude.titleText.text =
            intent.getStringExtra("EDIT_KEYBOARD_NAME")
    }


    private fun openTextColorPicker() {
        // Same as for the button color, but seeded from the text color.
        AppPref.getInstance()
            .setValue("SELECTED_DEFAULT_COLOR", savedTheme?.textColor ?: Color.WHITE)
        ColorPicker.Builder(this).setShowAlpha(false)
            .setPositiveButton(getString(R.string.choose))
            .setNegativeButton(getString(R.string.cancel)).setShowPresets(false)
            .setShowHex(false).setShowOldColor(false)
            .setInitialColor(savedTheme?.textColor ?: Color.WHITE).create()
            .setListener(object : ColorPicker.Listener {
                override fun onColorSelected(color: Int) {
                    savedTheme?.textColor = color
                    keyboardView?.setTextColor(color)
                    // The swatch and redraw are delayed by 500 ms; the theme and view text color
                    // change at once.
                    Handler(Looper.getMainLooper()).postDelayed({
                        binding.selectedColorCard.setCardBackgroundColor(color)
                        keyboardView?.redraw()
                    }, 500)
                }

                override fun onCancel() {}
            })
    }


    // ----------------- Wallpaper Section -----------------
    private fun setupWallpaperList() {
        wallpaperAdapter = KeyboardWallpaperAdapter(this, getWallpapers()) { keyboardItem, position ->
            if (keyboardItem.isSelected && position != 0) {
                return@KeyboardWallpaperAdapter
            }
            hasChanges = true
            // Every wallpaper is deselected before the tapped one is marked, so at most one stays
            // selected.
            for (item in getWallpapers()) item.isSelected =
                false
            wallpaperAdapter?.setItems(getWallpapers())

            if (position == 0) {
                invokeInitialSetup()

            } else {
                keyboardView?.setKeyboardBackgroundDrawable(
                    ContextCompat.getDrawable(
                        this,
                        keyboardItem.drawableId
                    )
                )
                // The gradient selection is cleared so the wallpaper is the only active background
                // choice.
                clearGradientSelection()
                savedTheme?.defaultBackgroundImage = (position)
                // Type 4 marks a wallpaper background; defaultBackgroundImage holds the list
                // position, not a drawable id.
                savedTheme?.typeOfBackgroundSelected = 4
                keyboardItem.isSelected = true
                keyboardView?.refreshBackground()
                wallpaperAdapter?.notifyDataSetChanged()
                // The redraw is repeated after 500 ms, on top of the immediate refresh below.
                Handler(Looper.getMainLooper()).postDelayed({
                    keyboardView?.invalidate()
                    keyboardView?.redraw()
                }, 500)
                keyboardView?.refreshKeyboard()
            }
        }
        binding.wallpaperList.adapter = wallpaperAdapter
    }

    private fun setupSeekBars() {
        binding.keyboardBackgroundOpacity.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(s: SeekBar, p: Int, f: Boolean) {
                hasChanges = true
                // Linear map of progress 0..100 onto alpha 5..50, so the background never goes
                // fully transparent or past half; e.g. progress 50 gives 27.5, truncated to 27.
                val alpha = mapRange(p, 0f, 100f, 5f, 50f).toInt()
                keyboardView?.setDefaultKeyboardBackgroundOpacity(alpha)
                keyboardView?.refreshDefaultKeys()
                keyboardView?.setKeyboardBackgroundOpacity(alpha)
                keyboardView?.refreshKeyboard()
                keyboardView?.invalidate()
                savedTheme?.keyboardBackgroundProgress = alpha
            }

            override fun onStartTrackingTouch(s: SeekBar) {}

            override fun onStopTrackingTouch(s: SeekBar) {}
        })

        binding.keyBackgroundOpacity.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(s: SeekBar, p: Int, f: Boolean) {
                hasChanges = true
                // Same 0..100 to 5..50 mapping as the keyboard background; the mapped alpha, not
                // the raw progress, is what gets stored in the theme.
                val alpha = mapRange(p, 0f, 100f, 5f, 50f).toInt()
                keyboardView?.setKeyBackgroundOpacity(alpha)
                keyboardView?.redraw()
                keyboardView?.invalidate()
                savedTheme?.keyOpacityProgress = alpha
            }

            override fun onStartTrackingTouch(s: SeekBar) {}

            override fun onStopTrackingTouch(s: SeekBar) {}
        })

        binding.textSizeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, s: Int, f: Boolean) {
                hasChanges = true
                // Progress 0..100 maps to a text size of 22..60, e.g. 50 gives 41; the small label
                // size is kept at half of it, 20.5 in that case.
                val newTextSize = mapRange(s, 0f, 100f, 22f, 60f)
                keyboardView?.setTextSizeScale(newTextSize)
                keyboardView?.redraw()
                keyboardView?.invalidate()
                savedTheme?.smallTextSize = newTextSize / 2
                savedTheme?.latterTextSize = newTextSize
            }

            override fun onStartTrackingTouch(s: SeekBar) {}

            override fun onStopTrackingTouch(s: SeekBar) {}
        })
    }
}
