/*
 * Edits one keyboard theme with a live preview: gradient or custom color, wallpaper or gallery
 * image, key style and color, font, text color, size and opacity. Each choice updates a
 * non-interactive MyKeyboardView at once and writes the same value into savedTheme. The starting
 * state comes from intent extras, either a numbered preset (editPosition) or a stored row
 * (keyboardId) read through ClipsDatabase. It is applied again once the preview has been built at
 * its real size on the first nonzero layout. Saving snapshots the preview frame to a PNG, inserts
 * or updates the row on the IO dispatcher and leaves through a result launcher.
 */
package com.quaroria.transparentkeyboard.activities

import keyboard.adapters.BackgroundListAdapter
import keyboard.adapters.FontListAdapter
import keyboard.adapters.KeyButtonAdapter
import keyboard.adapters.KeyboardWallpaperAdapter
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.View
import android.widget.SeekBar
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.binding.KeyboardThemesBinding
import app.dialog.AdUtils
import app.dialog.applyDefaultTheme
import app.dialog.applyKeyboardTheme
import app.dialog.getFontModels
import app.dialog.getGradientBackgrounds
import app.dialog.getKeyButtonBackgrounds
import app.dialog.getWallpapers
import app.dialog.scaleTextSize
import app.dialog.setFlag
import app.dialog.DialogsKt.showKeyboardNameDialog
import base.BaseActivity
import com.common.module.storage.AppPref
import com.common.module.utils.CommonUtilsKt.getSCREEN_HEIGHT
import com.quaroria.transparentkeyboard.R
import com.quaroria.transparentkeyboard.datalayers.databases.ClipsDatabase
import com.quaroria.transparentkeyboard.datalayers.models.KeyBackgroundModel
import com.quaroria.transparentkeyboard.datalayers.models.KeyboardBackgroundModel
import com.quaroria.transparentkeyboard.datalayers.models.KeyboardData
import com.quaroria.transparentkeyboard.datalayers.models.SavedKeyboardTheme
import com.quaroria.transparentkeyboard.view.MyKeyboardView
import app.dialog.ColorPickerDialog
import listeners.AdCompletionListener
import keyboard.KeyboardLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.dialog.DialogsKt.showAllowSkipDialog
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

// Screen where the user customizes a keyboard theme
// (background, wallpaper, key style, fonts, text color) with a live preview in [MyKeyboardView].
class EditKeyboardActivity : BaseActivity<KeyboardThemesBinding>(KeyboardThemesBinding::inflate), AdCompletionListener,
    View.OnClickListener {
    /**
     * Name of the stored keyboard being edited; empty until restoreKeyboardFromDb fills it. It is
     * offered as the initial text in the name dialog and saved unchanged by the update path.
     */
    private var keyboardName = ""

    // Set whenever the user modifies the theme
    private var hasChanges = false
    /**
     * Time of the last accepted tab click, shared by all four tabs, so a tap on any tab within
     * CLICK_DELAY of the previous accepted one is dropped.
     */
    private var lastClickTime: Long = 0
    /**
     * Defaults to true when the extra is missing; true sends both the initial load and the save
     * through the preset path instead of the stored-row path.
     */
    private var editDefaultKeyboard: Boolean = true
    /**
     * -1 means no preset position was passed.
     * Starts at -1, which no case in applyPresetTheme() matches. Until a position is assigned, a
     * reset falls through to the else preset.
     */
    private var editPosition: Int = -1
    /**
     * The one theme object every control writes into and every save persists. createDefaultTheme
     * must run before anything writes, because each write uses ?. and is skipped while it is null.
     */
    private var savedTheme: SavedKeyboardTheme? = null
    /**
     * Row id of the stored keyboard, -1 when none was passed; together with isNewKeyboard and
     * editDefaultKeyboard it selects the branch in saveKeyboardTheme.
     */
    private var keyboardId: Long = -1

    /**
     * Id of the row just inserted, set by navigateToApplied so that the savedLauncher callback,
     * which receives no id, can pass it on.
     */
    private var currentKeyboardId: Long = 0
    // Read from the IS_FORCE_TO_ADD_NEW extra
    private var isNewKeyboard: Boolean = false
    /**
     * Becomes true once the preview has been built with a nonzero width and height;
     * setupLayoutListener stops rebuilding after that.
     */
    private var hasCustomSize: Boolean = false

    private var keyboardLayout: KeyboardLayout? = null
    // Keyboard view used for the live preview
    private var keyboardView: MyKeyboardView? = null

    // Adapters for background, wallpaper, button style, and font lists
    private var backgroundAdapter: BackgroundListAdapter? = null
    private var wallpaperAdapter: KeyboardWallpaperAdapter? = null
    private var buttonBackgroundAdapter: KeyButtonAdapter? = null
    private var fontAdapter: FontListAdapter? = null
    /**
     * Source of the preview's starting drawables and opacities; every read falls back to a fixed
     * default when it is null.
     */
    private var keyboardData: KeyboardData? = null
    /**
     * Starts from the IS_OPEN_APP_FROM_KEYBOARD extra and is cleared on every pause and
     * CLICK_DELAY after onCreate. navigateAfterSave, navigateToApplied, returnToMain and the
     * update path read it to pick a route.
     */
    private var isAdPending = false
    /**
     * All five launchers are property initializers so they are registered before the activity
     * reaches STARTED, as the Activity Result API requires; none of the callbacks reads the result
     * it receives.
     */
    private var imagePickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onBackgroundImagePicked(result)
    }
    /**
     * Both launchers chosen when isAdPending is set end the same way, through returnToMain.
     */
    private var updatedFromKeyboardLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        returnToMain()
    }

    /**
     * Used after updating an existing row, so the callback passes keyboardId rather than a newly
     * inserted id.
     */
    private var updatedLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        navigateAfterSave(keyboardId)
    }
    private var savedFromKeyboardLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        returnToMain()
    }
    private var savedLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        navigateAfterSave(currentKeyboardId)
    }

    companion object {
        /**
         * Serves as the tab debounce interval, as the delay before the layout listener reapplies
         * the theme, and as the delay before isAdPending is cleared.
         */
        private const val CLICK_DELAY = 100L
        private const val DEFAULT_OPACITY_PROGRESS = 50

        // Default background index if none is selected
        private const val DEFAULT_BACKGROUND_INDEX = 1
    }

    /**
     * Two exits with the same id. If isAdPending, MainActivity is started with the id and a
     * canceled marker and this activity stays open; otherwise the id goes back to the caller with
     * RESULT_OK and this activity finishes.
     */
    private fun navigateAfterSave(id: Long) {
        if (isAdPending) {
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("SAVED_KEYBOARD_ID", id)
            intent.putExtra("IS_OPEN_APP_FROM_KEYBOARD", isAdPending)
            intent.putExtra("IS_RESULT_CANCELED", true)
            startActivity(intent)
        } else {
            val resultIntent = Intent()
            resultIntent.putExtra("SAVED_KEYBOARD_ID", id)
            resultIntent.putExtra("IS_OPEN_APP_FROM_KEYBOARD", isAdPending)
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }

    /**
     * isAdPending is read before launching, so the chosen launcher, and with it the callback that
     * runs on return, follows the state at save time.
     */
    private fun navigateToApplied(id: Long) {
        val fromKeyboard = isAdPending
        // Must come before the launch, since savedLauncher's callback reads currentKeyboardId when
        // AppliedSuccessfully returns.
        setCurrentKeyboardId(id)
        (if (fromKeyboard) savedFromKeyboardLauncher else savedLauncher).launch(
            Intent(this, AppliedSuccessfully::class.java)
        )
    }

    /**
     * Runs on the IO coroutine started by saveKeyboardTheme; the insert returns the new row id,
     * and navigation moves back to the main thread because it starts activities and sets the
     * result.
     */
    private suspend fun saveThemeAndNavigate() {
        val dao = ClipsDatabase.getInstance(this).ClipsDao()
        // savedTheme must be non-null here, or the !! throws before anything is saved.
        val id = dao.addNewKeyboard(savedTheme!!)
        runOnUiThread { navigateAfterSave(id) }
    }

    private suspend fun saveThemeAndNavigateToApplied() {
        val dao = ClipsDatabase.getInstance(this).ClipsDao()
        val id = dao.addNewKeyboard(savedTheme!!)
        // Records the new id under SELECTED_CUSTOM_KEYBOARD_ID before the success screen opens;
        // saveThemeAndNavigate does not do this.
        AppPref.getInstance().setValue("SELECTED_CUSTOM_KEYBOARD_ID", id)
        runOnUiThread { navigateToApplied(id) }
    }

    /**
     * Sets RESULT_CANCELED and also starts MainActivity explicitly, so the flow goes on whether or
     * not a caller waits for a result; the interstitial is requested after finish().
     */
    private fun returnToMain() {
        val resultIntent = Intent(this, MainActivity::class.java)
        resultIntent.putExtra("KEYBOARD_PREVIEW_CAN_SHOW_INTERSTITIAL_ADS", false)
        resultIntent.putExtra("IS_OPEN_APP_FROM_KEYBOARD", isAdPending)
        setResult(RESULT_CANCELED, resultIntent)
        startActivity(resultIntent)
        finish()
        AdUtils.showInterstitialAd(this)
    }

    private fun setClickListeners() {
        binding.viewHeader.ivBack.setOnClickListener(this)
        binding.tvButton.setOnClickListener(this)
        binding.tvWallpaper.setOnClickListener(this)
        binding.tvGradiend.setOnClickListener(this)
        binding.tvFonts.setOnClickListener(this)
        binding.viewHeader.tvApply.setOnClickListener(this)
        binding.linearLayoutColorPicval.setOnClickListener(this)
        binding.linearLayoutButtonColorPicval.setOnClickListener(this)
    }

    private fun copyUriToCache(uri: Uri): Uri? = try {
        val inputStream = contentResolver.openInputStream(uri)
        val tempFile = File(
            cacheDir, "${getString(R.string.cached_image)}${
                System.currentTimeMillis()
            }${getString(R.string.jpg)}"
        )
        val outputStream = FileOutputStream(tempFile)
        val buffer = ByteArray(1024)
        var length: Int
        // read returns -1 at end of stream, which ends the loop; each pass writes only the number
        // of bytes actually read.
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

    /**
     * Builds the placeholder that everything else mutates in place; the name comes from
     * R.string.no_name, and the other arguments are -1, false or empty starting values.
     */
    private fun createDefaultTheme() {
        savedTheme = SavedKeyboardTheme(
            null, getString(R.string.no_name), false, -1, -1, -1, "",
            -1, -1, -1, -1, -1, -1, -1, false, -1, -1.0f, -1.0f, -1.0f, ""
        )
    }

    /**
     * Turns the back button into a close button and shows the apply action labeled by
     * R.string.saveandapply. It runs after readIntentExtras, so the title set here replaces the
     * EDIT_KEYBOARD_NAME title.
     */
    private fun setupToolbar() {
        binding.viewHeader.tvTitle.text = getString(R.string.keyboard_themes)
        binding.viewHeader.ivBack.background = ContextCompat.getDrawable(
            this@EditKeyboardActivity,
            R.drawable.drawable_apply_text__transparent_bg
        )
        binding.viewHeader.ivBack.setImageResource(R.drawable.ic_close)
        binding.viewHeader.tvApply.text = getString(R.string.saveandapply)
        binding.viewHeader.tvApply.visibility = View.VISIBLE
    }

    private fun loadAds() {
        AdUtils.loadBannerAd(this, binding.incAds.relativeLayout)
        AdUtils.loadInterstitialAd(this)
    }

    /**
     * Decodes the stream into a drawable; a null stream or an undecodable image gives null, which
     * is what setKeyboardBackgroundDrawable then receives.
     */
    private fun loadDrawable(uri: Uri): Drawable? =
        Drawable.createFromStream(contentResolver.openInputStream(uri), null)

    /**
     * Key-color picker: the theme's buttonBackgroundColor seeds the dialog, with white used only
     * when savedTheme itself is null. The same start value is first written to
     * SELECTED_DEFAULT_COLOR.
     */
    private fun openBackgroundColorPicker() {
        AppPref.getInstance().setValue("SELECTED_DEFAULT_COLOR", savedTheme?.buttonBackgroundColor
            ?: Color.WHITE)
        ColorPickerDialog.Builder(this).enableAlpha(false)
            .okTitle(getString(R.string.choose))
            .cancelTitle(getString(R.string.cancel))
            .showValue(false).showIndicator(false)
            .initialColor(savedTheme?.buttonBackgroundColor ?: Color.WHITE).build()
            .show(object : ColorPickerDialog.Listener {
                override fun onColorPicked(color: Int) {
                    savedTheme?.buttonBackgroundColor = color
                    // canSetTintColor is set on both the theme and the view, so a picked key color
                    // is kept in the save and drawn as a tint in the preview.
                    savedTheme?.canSetTintColor = true
                    keyboardView?.setKeyTintColor(color)
                    keyboardView?.setCanSetTintColor(true)
                    // The swatch, adapter refresh and redraw run 500 ms later, while the theme and
                    // key tint are updated at once.
                    Handler(Looper.getMainLooper()).postDelayed({
                        binding.viewSelectedButtonColor.setCardBackgroundColor(color)
                        buttonBackgroundAdapter?.notifyDataSetChanged()
                        keyboardView?.invalidate()
                        keyboardView?.invalidateAllKeys()
                    }, 500)
                }

                override fun onCancel() {}
            })
    }

    /**
     * Reads the launch extras and does the first theme load: a preset position writes the preset
     * into savedTheme, styles the current view and sets the gradient selection, while a stored id
     * loads that row. This runs before the adapters exist and before the preview is rebuilt at its
     * real size, so setupLayoutListener applies the same theme again later.
     */
    private fun readIntentExtras() {

        editPosition = intent.getIntExtra("EDIT_KEYBOARD_POSITION", -1)
        keyboardId = intent.getLongExtra("EDIT_KEYBOARD_ID", -1)
        isNewKeyboard = intent.getBooleanExtra("IS_FORCE_TO_ADD_NEW", false)
        isAdPending = intent.getBooleanExtra("IS_OPEN_APP_FROM_KEYBOARD", false)
        editDefaultKeyboard =
            intent.getBooleanExtra("IS_COME_FOR_EDIT_KEYBOARD_TO_EDIT_DEFAULT_KEYBOARD", true)
        if (editDefaultKeyboard) {
            if (editPosition != -1) {
                keyboardView?.let {
                    // applyPresetTheme fills savedTheme first, applyDefaultTheme then styles the
                    // view, and applyGradientPreset runs last, so its textColor choice overwrites
                    // the preset's.
                    applyPresetTheme()
                    applyDefaultTheme(this@EditKeyboardActivity, it, editPosition)
                }
                applyGradientPreset(editPosition)
            }
        } else keyboardId.takeIf { it != -1L }?.let { restoreKeyboardFromDb(it) }

        binding.viewHeader.tvTitle.text =
            intent.getStringExtra("EDIT_KEYBOARD_NAME")
    }


    /**
     * Text-color picker: savedTheme.textColor and the preview change at once, while the swatch and
     * the full key redraw follow 500 ms later.
     */
    private fun openTextColorPicker() {
        AppPref.getInstance()
            .setValue("SELECTED_DEFAULT_COLOR", savedTheme?.textColor ?: Color.WHITE)
        ColorPickerDialog.Builder(this).enableAlpha(false)
            .okTitle(getString(R.string.choose))
            .cancelTitle(getString(R.string.cancel))
            .showValue(false).showIndicator(false)
            .initialColor(savedTheme?.textColor ?: Color.WHITE).build()
            .show(object : ColorPickerDialog.Listener {
                override fun onColorPicked(color: Int) {
                    savedTheme?.textColor = color
                    keyboardView?.setTextColor(color)
                    Handler(Looper.getMainLooper()).postDelayed({
                        binding.viewSelectedColor.setCardBackgroundColor(color)
                        keyboardView?.invalidateAllKeys()
                    }, 500)
                }

                override fun onCancel() {}
            })
    }


    // ----------------- Wallpaper Section -----------------
    private fun setupWallpaperList() {
        // Entry 0 is the gallery entry and is acted on even when already selected; any other entry
        // that is already selected is ignored. Each accepted tap first clears all wallpaper marks.
        // Entry 0 is marked only when an image comes back, so a canceled pick leaves no wallpaper
        // selected.
        wallpaperAdapter = KeyboardWallpaperAdapter(this, getWallpapers()) { keyboardItem, position ->
            if (keyboardItem.isSelected && position != 0) {
                return@KeyboardWallpaperAdapter
            }
            hasChanges = true
            for (item in getWallpapers()) item.isSelected =
                false
            wallpaperAdapter?.setWallpapers(getWallpapers())

            if (position == 0) {
                pickBackgroundImage()

            } else {
                keyboardView?.setKeyboardBackgroundDrawable(
                    ContextCompat.getDrawable(
                        this,
                        keyboardItem.drawableId
                    )
                )
                // Must run while typeOfBackgroundSelected still holds the old value, since
                // clearGradientSelection uses it to find the mark to clear.
                clearGradientSelection()
                // The list position becomes the wallpaper index that applySavedTheme and
                // clearWallpaperSelection later use to index getWallpapers().
                savedTheme?.defaultBackgroundImage = (position)
                savedTheme?.typeOfBackgroundSelected = 4
                keyboardItem.isSelected = true
                keyboardView?.invalidateAllKeys()
                wallpaperAdapter?.notifyDataSetChanged()
                // A second full redraw 500 ms later, in addition to the immediate ones.
                Handler(Looper.getMainLooper()).postDelayed({
                    keyboardView?.invalidate()
                    keyboardView?.invalidateAllKeys()
                }, 500)
                keyboardView?.invalidateAllKeys()
            }
        }
        binding.rvKeyboardWallpaper.adapter = wallpaperAdapter
    }

    /**
     * Each bar maps its 0..100 progress linearly through mapRange, and the opacity bars store the
     * mapped alpha, not the raw progress, which is why applySavedTheme maps back. These listeners
     * also fire when code sets progress (f is false then), so restoring a theme sets hasChanges
     * and the callers clear it afterwards.
     */
    private fun setupSeekBars() {
        binding.sbTransparency.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(s: SeekBar, p: Int, f: Boolean) {
                hasChanges = true
                // Progress 0..100 becomes alpha 5..50. Example: p = 50 gives (50 - 0) * 45 / 100 +
                // 5 = 27.5, truncated to 27.
                val alpha = mapRange(p, 0f, 100f, 5f, 50f).toInt()
                keyboardView?.setDefaultKeyboardBackgroundOpacity(alpha)
                keyboardView?.invalidateAllKeys()
                keyboardView?.invalidate()
                savedTheme?.keyboardBackgroundProgress = alpha
            }

            override fun onStartTrackingTouch(s: SeekBar) {}

            override fun onStopTrackingTouch(s: SeekBar) {}
        })

        binding.sbTransparencyKB.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(s: SeekBar, p: Int, f: Boolean) {
                hasChanges = true
                val alpha = mapRange(p, 0f, 100f, 5f, 50f).toInt()
                keyboardView?.setKeyBackgroundOpacity(alpha)
                keyboardView?.invalidateAllKeys()
                keyboardView?.invalidate()
                savedTheme?.keyOpacityProgress = alpha
            }

            override fun onStartTrackingTouch(s: SeekBar) {}

            override fun onStopTrackingTouch(s: SeekBar) {}
        })

        binding.sbLetterSize.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, s: Int, f: Boolean) {
                hasChanges = true
                // Progress 0..100 becomes a size of 22..60, and the small size is half of it.
                // Example: s = 50 gives 50 * 38 / 100 + 22 = 41 and a small size of 20.5. The view
                // gets the letter size through scaleTextSize, but savedTheme keeps the unscaled
                // 41.
                val newTextSize = mapRange(s, 0f, 100f, 22f, 60f)
                keyboardView?.setLatterTextSize(scaleTextSize(newTextSize.toInt()))
                keyboardView?.setSmallTextSize(newTextSize / 2f)
                keyboardView?.setTextSize(newTextSize)
                keyboardView?.invalidateAllKeys()
                keyboardView?.invalidate()
                savedTheme?.smallTextSize = newTextSize / 2
                savedTheme?.latterTextSize = newTextSize
            }

            override fun onStartTrackingTouch(s: SeekBar) {}

            override fun onStopTrackingTouch(s: SeekBar) {}
        })
    }

    /** Wallpaper entry 0: opens the gallery; the picked image comes back in onBackgroundImagePicked. */
    private fun pickBackgroundImage() {
        imagePickerLauncher.launch(
            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        )
    }

    /**
     * The picked image is copied into the cache and becomes the keyboard background as type 3,
     * which marks wallpaper entry 0.
     */
    private fun onBackgroundImagePicked(result: ActivityResult) {
        // A canceled pick carries no data and a failed copy gives null; both return before
        // anything changes, so hasChanges stays as it was.
        val uri = result.data?.data?.let { copyUriToCache(it) } ?: return
        hasChanges = true
        // Cleared while the old background type is still stored, because clearGradientSelection
        // reads it.
        clearGradientSelection()
        keyboardView?.setKeyboardBackgroundDrawable(loadDrawable(uri))
        savedTheme?.typeOfBackgroundSelected = 3
        // Stores the MediaStore DATA path when the query yields one, else the cached file's own
        // path, as getImagePath decides.
        savedTheme?.customBackgroundImagePath = getImagePath(uri)
        // The gallery entry is marked only after a successful pick, which completes the entry-0
        // branch in setupWallpaperList.
        getWallpapers()[0].isSelected = true
        wallpaperAdapter?.notifyDataSetChanged()
        keyboardView?.invalidateAllKeys()
        keyboardView?.invalidate()
    }

    /**
     * Reads the stored keyboard on the IO dispatcher, then copies it onto savedTheme and shows it
     * on the preview and on the controls.
     */
    private fun restoreKeyboardFromDb(id: Long) {
        // The query runs on Dispatchers.IO, and all view and theme updates are posted back through
        // runOnUiThread.
        CoroutineScope(Dispatchers.IO).launch {
            val dao = ClipsDatabase.getInstance(this@EditKeyboardActivity).ClipsDao()
            // With no row found, the screen keeps whatever theme it already shows.
            val theme = dao.getKeyboardById(id) ?: return@launch
            runOnUiThread {
                keyboardName = theme.keyboardName ?: ""
                copyThemeFrom(theme)
                // savedTheme is filled first, then the view is styled from the row and
                // applySavedTheme reselects lists and sliders. Moving the sliders also rewrites
                // the opacity and size fields of savedTheme through the seek bar listeners.
                keyboardView?.let { applyKeyboardTheme(this@EditKeyboardActivity, it, theme, false) }
                applySavedTheme(theme)
                hasChanges = false // the loaded theme's slider values are no change
            }
        }
    }

    /** Tabs are numbered 1 to 4; the chosen one is drawn fully opaque, the others dimmed. */
    private fun updateTabSelection(tab: Int) {
        listOf(binding.tvGradiend, binding.tvWallpaper, binding.tvButton, binding.tvFonts)
            .forEachIndexed { index, view -> view.alpha = if (index + 1 == tab) 1f else 0.5f }
    }

    /**
     * Custom-color picker for gradient entry 0. position is the gradient index selected before
     * entry 0 was tapped, kept so that a cancel can restore it.
     */
    private fun showColorPicker(position: Int) {
        AppPref.getInstance()
            .setValue("SELECTED_DEFAULT_COLOR", savedTheme?.customGradientColor ?: Color.WHITE)
        ColorPickerDialog.Builder(this)
            .enableBrightness(false)
            .okTitle(getString(com.quaroria.transparentkeyboard.R.string.choose))
            .cancelTitle(getString(com.quaroria.transparentkeyboard.R.string.cancel))
            .showIndicator(false)
            .showValue(false)
            .enableAlpha(false)
            .initialColor(savedTheme?.customGradientColor ?: Color.WHITE)
            .build()
            .show(object : ColorPickerDialog.Listener {
                // Dismissed without a choice: restore the previously selected background
                override fun onCancel() {
                    // Only the index and the list marks are restored; typeOfBackgroundSelected and
                    // the drawn background stay as they were.
                    savedTheme?.defaultGradientColorIndex = position
                    keyboardView?.invalidateAllKeys()
                    keyboardView?.invalidate()
                    Handler(Looper.getMainLooper()).post {
                        backgroundAdapter?.getBackgrounds()
                            ?.forEach { it.isSelected = false }
                        backgroundAdapter?.getBackgrounds()?.get(position)
                            ?.isSelected = true
                        backgroundAdapter?.notifyDataSetChanged()
                    }
                }

                override fun onColorPicked(color: Int) {
                    // Runs before the type becomes 1, because clearWallpaperSelection uses the
                    // current type to find a wallpaper mark to clear.
                    clearWallpaperSelection()
                    savedTheme?.typeOfBackgroundSelected = 1
                    savedTheme?.customGradientColor = color
                    val drawable =
                        ContextCompat.getDrawable(
                            this@EditKeyboardActivity,
                            com.quaroria.transparentkeyboard.R.drawable.drawable_keyboard_background_solid_color
                        )
                    // Drawables loaded from one resource share state; mutate() gives this copy its
                    // own, so the tint does not reach other users of the solid-color drawable.
                    val wrappedDrawable =
                        drawable?.let { DrawableCompat.wrap(it).mutate() }
                    val unwrappedDrawable =
                        wrappedDrawable?.let { DrawableCompat.unwrap<android.graphics.drawable.Drawable>(it).mutate() }
                    // Index 0 together with type 1 marks the custom color; the color itself is
                    // kept in customGradientColor.
                    savedTheme?.defaultGradientColorIndex = 0
                    unwrappedDrawable?.let {
                        DrawableCompat.setTint(it, color)
                    }
                    keyboardView?.setKeyboardBackgroundDrawable(unwrappedDrawable)
                    keyboardView?.invalidateAllKeys()
                    keyboardView?.invalidate()
                    // The list marks are updated in a posted task, after the dialog callback has
                    // returned.
                    Handler(Looper.getMainLooper()).post {
                        backgroundAdapter?.getBackgrounds()
                            ?.forEach { it.isSelected = false }
                        backgroundAdapter?.getBackgrounds()?.get(0)
                            ?.isSelected = true
                        backgroundAdapter?.notifyDataSetChanged()
                    }

                }

            })

    }

    /**
     * Four save routes, each first drawing the preview frame into a bitmap, so the frame must have
     * a nonzero size or createBitmap throws. Editing a preset, a new copy of a stored keyboard,
     * and no keyboard id ask for a name through showKeyboardNameDialog and insert a new row.
     * Editing a stored keyboard updates it at once without a dialog. The preset and no-id routes
     * go on to the success screen through navigateToApplied. The new-copy route returns to the
     * caller through navigateAfterSave.
     */
    private fun saveKeyboardTheme() {
        var saveTheme: ((name: String) -> Unit)?
        var onClickListener: View.OnClickListener?

        if (editDefaultKeyboard) {
            // The preset route writes into the folder named by R.string.saved_keyboard_images and
            // marks the current keyboard as not the default one before inserting.
            saveTheme = { nameOfKeyboard ->
                val bitmap = Bitmap.createBitmap(
                    binding.keyboardViewFramLayout.width,
                    binding.keyboardViewFramLayout.height,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmap)
                binding.keyboardViewFramLayout.draw(canvas)

                val imagesFolderPath =
                    filesDir.absolutePath + File.separator + getString(R.string.saved_keyboard_images) + File.separator
                var fileImage: File? = null
                var fos: FileOutputStream? = null
                try {
                    val folder = File(imagesFolderPath)
                    if (!folder.exists()) {
                        folder.mkdirs()
                    }

                    // Millisecond timestamps keep image names apart between saves; no earlier
                    // image is overwritten or removed here.
                    fileImage = File(
                        imagesFolderPath,
                        "Keyboard_${System.currentTimeMillis()}.png"
                    )
                    fos = FileOutputStream(fileImage)
                    // PNG is lossless and ignores the quality value, so 100 only fills the
                    // parameter.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                } catch (e: IOException) {

                    e.printStackTrace()
                } finally {
                    fos?.close()
                }
                savedTheme?.keyboardName = nameOfKeyboard
                savedTheme?.keyboardImagePath = fileImage?.absolutePath.toString()
                AppPref.getInstance()
                    .setValue("CURRENT_SELECTED_KEYBOARD_IS_DEFAULT_KEYBOARD", false)
                CoroutineScope(Dispatchers.IO).launch {
                    saveThemeAndNavigateToApplied()
                }
            }
            onClickListener = View.OnClickListener { }
        } else if (keyboardId != -1L) {
            // A stored keyboard with IS_FORCE_TO_ADD_NEW serves only as the starting point, and
            // the result is inserted as a new row under the name typed in the dialog.
            if (isNewKeyboard) {
                saveTheme = { nameOfKeyboard ->
                    // Take a snapshot of the view
                    val bitmap = Bitmap.createBitmap(
                        binding.keyboardViewFramLayout.width,
                        binding.keyboardViewFramLayout.height,
                        Bitmap.Config.ARGB_8888
                    )
                    val canvas = Canvas(bitmap)
                    binding.keyboardViewFramLayout.draw(canvas)

                    // Define the folder path
                    val imagesFolderPath =
                        filesDir.absolutePath + File.separator + getString(R.string.keyboardImagesFilderName) + File.separator
                    var fileImage: File? = null
                    var fos: FileOutputStream? = null
                    try {
                        val folder = File(imagesFolderPath)
                        if (!folder.exists()) {
                            folder.mkdirs()
                        }

                        // Create the file for the keyboard image
                        fileImage = File(
                            imagesFolderPath,
                            "Keyboard_${System.currentTimeMillis()}.png"
                        )
                        fos = FileOutputStream(fileImage)

                        // Compress the bitmap to the output stream
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)

                    } catch (e: IOException) {

                        e.printStackTrace()
                    } finally {
                        fos?.close()
                    }
                    savedTheme?.keyboardName = nameOfKeyboard
                    savedTheme?.keyboardImagePath = fileImage?.absolutePath.toString()
                    CoroutineScope(Dispatchers.IO).launch {
                        saveThemeAndNavigate()
                    }
                }

                onClickListener = View.OnClickListener { }
            } else {
                // Update route: runs immediately on the tap instead of inside a dialog callback.
                val bitmap = Bitmap.createBitmap(
                    binding.keyboardViewFramLayout.width,
                    binding.keyboardViewFramLayout.height,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmap)
                binding.keyboardViewFramLayout.draw(canvas)

                val imagesFolderPath =
                    filesDir.absolutePath + File.separator + getString(R.string.keyboardImagesFilderName) + File.separator
                var fileImage: File? = null
                var fos: FileOutputStream? = null
                try {
                    val folder = File(imagesFolderPath)
                    if (!folder.exists()) {
                        folder.mkdirs()
                    }

                    fileImage = File(
                        imagesFolderPath,
                        "Keyboard_${System.currentTimeMillis()}.png"
                    )
                    fos = FileOutputStream(fileImage)
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                } catch (e: IOException) {

                    e.printStackTrace()
                } finally {
                    fos?.close()
                }
                savedTheme?.keyboardName = keyboardName
                savedTheme?.keyboardImagePath = fileImage?.absolutePath.toString()
                // Setting the row id makes updateKeyboard write over the stored keyboard instead
                // of adding one; copyThemeFrom never copies id.
                savedTheme?.id = keyboardId

                // Update the existing keyboard without asking for a name, then open the result screen
                CoroutineScope(Dispatchers.IO).launch {
                    val dao = ClipsDatabase.getInstance(this@EditKeyboardActivity).ClipsDao()
                    dao.updateKeyboard(savedTheme!!)
                    runOnUiThread {
                        // isAdPending picks the launcher, and so whether the return ends in
                        // returnToMain or in navigateAfterSave with keyboardId.
                        if (isAdPending) {
                            getUpdatedFromKeyboardLauncher()?.launch(
                                Intent(this@EditKeyboardActivity, AppliedSuccessfully::class.java)
                            )
                        } else {
                            getUpdatedLauncher()?.launch(
                                Intent(this@EditKeyboardActivity, AppliedSuccessfully::class.java)
                            )
                        }
                    }
                }
                // Returning here means saveTheme and onClickListener are never assigned on this
                // path, and showKeyboardNameDialog is not reached.
                return
            }
        } else {
            // No keyboard id and not a preset edit: the same steps as the preset route, without
            // the default-keyboard preference write.
            saveTheme = { nameOfKeyboard ->
                val bitmap = Bitmap.createBitmap(
                    binding.keyboardViewFramLayout.width,
                    binding.keyboardViewFramLayout.height,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmap)
                binding.keyboardViewFramLayout.draw(canvas)

                val imagesFolderPath =
                    filesDir.absolutePath + File.separator + getString(R.string.keyboardImagesFilderName) + File.separator
                var fileImage: File? = null
                var fos: FileOutputStream? = null
                try {
                    val folder = File(imagesFolderPath)
                    if (!folder.exists()) {
                        folder.mkdirs()
                    }

                    fileImage = File(
                        imagesFolderPath,
                        "Keyboard_${System.currentTimeMillis()}.png"
                    )
                    fos = FileOutputStream(fileImage)
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                } catch (e: IOException) {

                    e.printStackTrace()
                } finally {
                    fos?.close()
                }
                savedTheme?.keyboardName = nameOfKeyboard
                savedTheme?.keyboardImagePath = fileImage?.absolutePath.toString()

                CoroutineScope(Dispatchers.IO).launch {
                    saveThemeAndNavigateToApplied()
                }
            }

            onClickListener = View.OnClickListener { }
        }
        // saveTheme is passed in as allowClick. It receives the name typed in the dialog, with
        // keyboardName as the initial value and the toolbar title as the save button text.
        showKeyboardNameDialog(
            this,
            saveTheme,
            onClickListener,
            keyboardName,
            binding.viewHeader.tvTitle.text.toString(),
        )
    }

    private fun onEmptyAction() {
    }

    /**
     * Copies the stored row's values one field at a time into the existing savedTheme instead of
     * replacing the object, so the reference this activity holds stays the same. id is not among
     * the copied fields.
     */
    private fun copyThemeFrom(originalState: SavedKeyboardTheme) {
        savedTheme?.keyboardName = originalState.keyboardName
        savedTheme?.isSelected = originalState.isSelected
        savedTheme?.typeOfBackgroundSelected = originalState.typeOfBackgroundSelected
        savedTheme?.customGradientColor = originalState.customGradientColor
        savedTheme?.defaultGradientColorIndex = originalState.defaultGradientColorIndex
        savedTheme?.customBackgroundImagePath = originalState.customBackgroundImagePath
        savedTheme?.defaultBackgroundImage = originalState.defaultBackgroundImage
        savedTheme?.buttonBackgroundIndex = originalState.buttonBackgroundIndex
        savedTheme?.buttonBackgroundColor = originalState.buttonBackgroundColor
        savedTheme?.selectedFontIndex = originalState.selectedFontIndex
        savedTheme?.keyOpacityProgress = originalState.keyOpacityProgress
        savedTheme?.keyboardBackgroundProgress = originalState.keyboardBackgroundProgress
        savedTheme?.canSetTintColor = originalState.canSetTintColor
        savedTheme?.textColor = originalState.textColor
        savedTheme?.smallTextColor = originalState.smallTextColor
        savedTheme?.keyboardHeightPercent = originalState.keyboardHeightPercent
        savedTheme?.smallTextSize = originalState.smallTextSize
        savedTheme?.latterTextSize = originalState.latterTextSize
        savedTheme?.keyboardImagePath = originalState.keyboardImagePath
    }

    // Resets the saved theme to the preset look that matches the current edit position.
    private fun applyPresetTheme() {
        // Preset n, from 0 to 7, sets both defaultGradientColorIndex and buttonBackgroundIndex to
        // n + 1, and any other value, including -1, uses index 1. The opacities come from the
        // SET_*_FOR_DEFAULT_KEYBOARD preferences, 50 if unset. Apart from these, the presets
        // differ only in textColor, smallTextColor and buttonBackgroundColor.
        when (editPosition) {
            0 -> {
                savedTheme?.keyboardName = getString(R.string.no_name)
                savedTheme?.isSelected = false
                savedTheme?.typeOfBackgroundSelected = 2
                savedTheme?.customGradientColor = -0x1
                savedTheme?.defaultGradientColorIndex = 1
                savedTheme?.customBackgroundImagePath = null
                savedTheme?.defaultBackgroundImage = -0x1
                savedTheme?.buttonBackgroundIndex = 1
                savedTheme?.buttonBackgroundColor = -0x1
                savedTheme?.selectedFontIndex = 0
                val value = 50
                savedTheme?.keyOpacityProgress = AppPref.getInstance().getValue("SET_KEY_OPACITY_FOR_DEFAULT_KEYBOARD", value)
                savedTheme?.keyboardBackgroundProgress = AppPref.getInstance().getValue("SET_BACKGROUND_OPACITY_FOR_DEFAULT_KEYBOARD", value)
                savedTheme?.textColor = -0x1
                savedTheme?.canSetTintColor = true
                // buttonBackgroundColor is assigned twice in this case; the later value is the one
                // kept.
                savedTheme?.buttonBackgroundColor = -0x10000
                savedTheme?.smallTextColor = -0x1
                savedTheme?.keyboardHeightPercent = 1.5f
                savedTheme?.smallTextSize = 30f
                savedTheme?.latterTextSize = 50f
                savedTheme?.keyboardImagePath = null
            }
            1 -> {
                savedTheme?.keyboardName = getString(R.string.no_name)
                savedTheme?.isSelected = false
                savedTheme?.typeOfBackgroundSelected = 2
                savedTheme?.customGradientColor = -0x1
                savedTheme?.defaultGradientColorIndex = 2
                savedTheme?.customBackgroundImagePath = null
                savedTheme?.defaultBackgroundImage = -0x1
                savedTheme?.buttonBackgroundIndex = 2
                savedTheme?.buttonBackgroundColor = -0x1
                savedTheme?.selectedFontIndex = 0
                val value = 50
                savedTheme?.keyOpacityProgress = AppPref.getInstance().getValue("SET_KEY_OPACITY_FOR_DEFAULT_KEYBOARD", value)
                savedTheme?.keyboardBackgroundProgress = AppPref.getInstance().getValue("SET_BACKGROUND_OPACITY_FOR_DEFAULT_KEYBOARD", value)
                savedTheme?.textColor = -0x1
                savedTheme?.smallTextColor = -0x1
                savedTheme?.keyboardHeightPercent = 1.5f
                savedTheme?.smallTextSize = 30f
                savedTheme?.latterTextSize = 50f
                savedTheme?.canSetTintColor = true
                savedTheme?.buttonBackgroundColor = -0x1
                savedTheme?.keyboardImagePath = null
            }
            2 -> {
                savedTheme?.keyboardName = getString(R.string.no_name)
                savedTheme?.isSelected = false
                savedTheme?.typeOfBackgroundSelected = 2
                savedTheme?.customGradientColor = -0x1
                savedTheme?.defaultGradientColorIndex = 3
                savedTheme?.customBackgroundImagePath = null
                savedTheme?.defaultBackgroundImage = -0x1
                savedTheme?.buttonBackgroundIndex = 3
                savedTheme?.buttonBackgroundColor = -0x1
                savedTheme?.selectedFontIndex = 0
                var value = 50
                savedTheme?.keyOpacityProgress = AppPref.getInstance().getValue("SET_KEY_OPACITY_FOR_DEFAULT_KEYBOARD", value)
                savedTheme?.keyboardBackgroundProgress = AppPref.getInstance().getValue("SET_BACKGROUND_OPACITY_FOR_DEFAULT_KEYBOARD", value)
                savedTheme?.textColor = -0x1
                savedTheme?.smallTextColor = -0x1
                savedTheme?.canSetTintColor = true
                savedTheme?.buttonBackgroundColor = -0x1
                savedTheme?.keyboardHeightPercent = 1.5f
                savedTheme?.smallTextSize = 30f
                savedTheme?.latterTextSize = 50f
                savedTheme?.keyboardImagePath = null
            }
            3 -> {
                savedTheme?.keyboardName = getString(R.string.no_name)
                savedTheme?.isSelected = false
                savedTheme?.typeOfBackgroundSelected = 2
                savedTheme?.customGradientColor = -0x1
                savedTheme?.defaultGradientColorIndex = 4
                savedTheme?.customBackgroundImagePath = null
                savedTheme?.defaultBackgroundImage = -0x1
                savedTheme?.buttonBackgroundIndex = 4
                savedTheme?.buttonBackgroundColor = -0x1
                savedTheme?.selectedFontIndex = 0
                var value = 50
                savedTheme?.keyOpacityProgress = AppPref.getInstance().getValue("SET_KEY_OPACITY_FOR_DEFAULT_KEYBOARD", value)
                savedTheme?.keyboardBackgroundProgress = AppPref.getInstance().getValue("SET_BACKGROUND_OPACITY_FOR_DEFAULT_KEYBOARD", value)
                savedTheme?.textColor = -0x1000000
                savedTheme?.smallTextColor = -0x1000000
                savedTheme?.keyboardHeightPercent = 1.5f
                savedTheme?.canSetTintColor = true
                savedTheme?.buttonBackgroundColor = -0x1
                savedTheme?.smallTextSize = 30f
                savedTheme?.latterTextSize = 50f
                savedTheme?.keyboardImagePath = null
            }
            4 -> {
                savedTheme?.keyboardName = getString(R.string.no_name)
                savedTheme?.isSelected = false
                savedTheme?.typeOfBackgroundSelected = 2
                savedTheme?.customGradientColor = -0x1
                savedTheme?.defaultGradientColorIndex = 5
                savedTheme?.customBackgroundImagePath = null
                savedTheme?.defaultBackgroundImage = -0x1
                savedTheme?.buttonBackgroundIndex = 5
                savedTheme?.buttonBackgroundColor = -0x1
                savedTheme?.selectedFontIndex = 0
                var value = 50
                savedTheme?.keyOpacityProgress = AppPref.getInstance().getValue("SET_KEY_OPACITY_FOR_DEFAULT_KEYBOARD", value)
                savedTheme?.keyboardBackgroundProgress = AppPref.getInstance().getValue("SET_BACKGROUND_OPACITY_FOR_DEFAULT_KEYBOARD", value)
                savedTheme?.textColor = -0x1000000
                savedTheme?.smallTextColor = -0x1000000
                savedTheme?.keyboardHeightPercent = 1.5f
                savedTheme?.smallTextSize = 30f
                savedTheme?.canSetTintColor = true
                savedTheme?.buttonBackgroundColor = -0x1
                savedTheme?.latterTextSize = 50f
                savedTheme?.keyboardImagePath = null
            }
            5 -> {
                savedTheme?.keyboardName = getString(R.string.no_name)
                savedTheme?.isSelected = false
                savedTheme?.typeOfBackgroundSelected = 2
                savedTheme?.customGradientColor = -0x1
                savedTheme?.defaultGradientColorIndex = 6
                savedTheme?.customBackgroundImagePath = null
                savedTheme?.defaultBackgroundImage = -0x1
                savedTheme?.buttonBackgroundIndex = 6
                savedTheme?.buttonBackgroundColor = -0x1000000
                savedTheme?.selectedFontIndex = 0
                var value = 50
                savedTheme?.keyOpacityProgress = AppPref.getInstance().getValue("SET_KEY_OPACITY_FOR_DEFAULT_KEYBOARD", value)
                savedTheme?.keyboardBackgroundProgress = AppPref.getInstance().getValue("SET_BACKGROUND_OPACITY_FOR_DEFAULT_KEYBOARD", value)
                savedTheme?.textColor = -0x1
                savedTheme?.smallTextColor = -0x1
                savedTheme?.canSetTintColor = true
                savedTheme?.buttonBackgroundColor = -0x1000000
                savedTheme?.keyboardHeightPercent = 1.5f
                savedTheme?.smallTextSize = 30f
                savedTheme?.latterTextSize = 50f
                savedTheme?.keyboardImagePath = null
            }
            6 -> {
                savedTheme?.keyboardName = getString(R.string.no_name)
                savedTheme?.isSelected = false
                savedTheme?.typeOfBackgroundSelected = 2
                savedTheme?.customGradientColor = -0x1
                savedTheme?.defaultGradientColorIndex = 7
                savedTheme?.customBackgroundImagePath = null
                savedTheme?.defaultBackgroundImage = -0x1
                savedTheme?.buttonBackgroundIndex = 7
                savedTheme?.buttonBackgroundColor = -0x1
                savedTheme?.selectedFontIndex = 0
                var value = 50
                savedTheme?.keyOpacityProgress = AppPref.getInstance().getValue("SET_KEY_OPACITY_FOR_DEFAULT_KEYBOARD", value)
                savedTheme?.keyboardBackgroundProgress = AppPref.getInstance().getValue("SET_BACKGROUND_OPACITY_FOR_DEFAULT_KEYBOARD", value)
                savedTheme?.textColor = -0x1
                savedTheme?.smallTextColor = -0x1
                savedTheme?.keyboardHeightPercent = 1.5f
                savedTheme?.smallTextSize = 30f
                savedTheme?.canSetTintColor = true
                savedTheme?.buttonBackgroundColor = -0x1
                savedTheme?.latterTextSize = 50f
                savedTheme?.keyboardImagePath = null
            }
            7 -> {
                savedTheme?.keyboardName = getString(R.string.no_name)
                savedTheme?.isSelected = false
                savedTheme?.typeOfBackgroundSelected = 2
                savedTheme?.customGradientColor = -0x1
                savedTheme?.defaultGradientColorIndex = 8
                savedTheme?.customBackgroundImagePath = null
                savedTheme?.defaultBackgroundImage = -0x1
                savedTheme?.buttonBackgroundIndex = 8
                savedTheme?.buttonBackgroundColor = -0x1
                savedTheme?.selectedFontIndex = 0
                savedTheme?.canSetTintColor = true
                savedTheme?.buttonBackgroundColor = -0x1
                var value = 50
                savedTheme?.keyOpacityProgress = AppPref.getInstance().getValue("SET_KEY_OPACITY_FOR_DEFAULT_KEYBOARD", value)
                savedTheme?.keyboardBackgroundProgress = AppPref.getInstance().getValue("SET_BACKGROUND_OPACITY_FOR_DEFAULT_KEYBOARD", value)
                savedTheme?.textColor = -0x1
                savedTheme?.smallTextColor = -0x1
                savedTheme?.keyboardHeightPercent = 1.5f
                savedTheme?.smallTextSize = 30f
                savedTheme?.latterTextSize = 50f
                savedTheme?.keyboardImagePath = null
            }
            else -> {
                // Reached for -1 and for any position above 7.
                savedTheme?.keyboardName = getString(R.string.no_name)
                savedTheme?.isSelected = false
                savedTheme?.typeOfBackgroundSelected = 2
                savedTheme?.customGradientColor = -0x1
                savedTheme?.defaultGradientColorIndex = 1
                savedTheme?.customBackgroundImagePath = null
                savedTheme?.defaultBackgroundImage = -0x1
                savedTheme?.buttonBackgroundIndex = 1
                savedTheme?.buttonBackgroundColor = -0x1
                savedTheme?.selectedFontIndex = 0
                var value = 50
                savedTheme?.keyOpacityProgress = AppPref.getInstance().getValue("SET_KEY_OPACITY_FOR_DEFAULT_KEYBOARD", value)
                savedTheme?.keyboardBackgroundProgress = AppPref.getInstance().getValue("SET_BACKGROUND_OPACITY_FOR_DEFAULT_KEYBOARD", value)
                savedTheme?.textColor = -0x1
                savedTheme?.smallTextColor = -0x1
                savedTheme?.keyboardHeightPercent = 1.5f
                savedTheme?.smallTextSize = 30f
                savedTheme?.latterTextSize = 50f
                savedTheme?.keyboardImagePath = null
            }
        }
    }

    /**
     * Gradient tab: shows the gradient list and the keyboard opacity bar and hides the controls of
     * the other three tabs.
     */
    private fun showGradientControls() {
        binding.rvKeyboardWallpaper.visibility = View.GONE
        binding.rvKeyboardKeyBackground.visibility = View.GONE
        binding.linearLayoutColorPicval.visibility = View.GONE
        binding.rvKeyboardfont.visibility = View.GONE
        binding.rvKeyboardBackground.visibility = View.VISIBLE
        binding.sbTransparencyKB.visibility = View.GONE
        binding.sbTransparency.visibility = View.VISIBLE
        binding.sbLetterSize.visibility = View.GONE
        binding.linearLayoutButtonColorPicval.visibility = View.GONE
    }

    /**
     * Fonts tab: shows fonts, letter size and the text-color picker, and rewords the shared label
     * tvLinearButtonColor for text color.
     */
    private fun showTextColorControls() {
        binding.rvKeyboardBackground.visibility = View.GONE
        binding.rvKeyboardKeyBackground.visibility = View.GONE
        binding.rvKeyboardWallpaper.visibility = View.GONE
        binding.rvKeyboardfont.visibility = View.VISIBLE
        binding.sbTransparencyKB.visibility = View.GONE
        binding.sbTransparency.visibility = View.GONE
        binding.sbLetterSize.visibility = View.VISIBLE
        binding.linearLayoutButtonColorPicval.visibility = View.GONE
        binding.linearLayoutColorPicval.visibility = View.VISIBLE
        binding.tvLinearButtonColor.text = getString(R.string.selectTextColor)
    }

    /**
     * Button tab: shows key styles, key opacity and both color pickers, and rewords the shared
     * label for key color.
     */
    private fun showButtonColorControls() {
        binding.rvKeyboardBackground.visibility = View.GONE
        binding.rvKeyboardWallpaper.visibility = View.GONE
        binding.rvKeyboardfont.visibility = View.GONE
        binding.linearLayoutColorPicval.visibility = View.VISIBLE
        binding.rvKeyboardKeyBackground.visibility = View.VISIBLE
        binding.sbTransparencyKB.visibility = View.VISIBLE
        binding.sbTransparency.visibility = View.GONE
        binding.sbLetterSize.visibility = View.GONE
        binding.linearLayoutButtonColorPicval.visibility = View.VISIBLE
        binding.tvLinearButtonColor.text = getString(R.string.selectButtonColor)
    }

    /**
     * Wallpaper tab: shows the wallpaper list with the same keyboard opacity bar the gradient tab
     * uses.
     */
    private fun showWallpaperControls() {
        binding.rvKeyboardBackground.visibility = View.GONE
        binding.rvKeyboardKeyBackground.visibility = View.GONE
        binding.linearLayoutColorPicval.visibility = View.GONE
        binding.rvKeyboardfont.visibility = View.GONE
        binding.sbTransparencyKB.visibility = View.GONE
        binding.rvKeyboardWallpaper.visibility = View.VISIBLE
        binding.sbTransparency.visibility = View.VISIBLE
        binding.sbLetterSize.visibility = View.GONE
        binding.linearLayoutButtonColorPicval.visibility = View.GONE
    }

    /**
     * Selects the gradient preset after [position], picks the key background that goes with it,
     * restores the default opacities, sets a contrasting text color and resets the font selection.
     */
    private fun applyGradientPreset(position: Int) {
        // Gradient entry 0 is the custom color, so preset n maps to entry n + 1. Example: position
        // 2 selects entry 3, and position 7 needs at least nine gradient entries.
        getGradientBackgrounds().forEach { it.isSelected = false }
        getGradientBackgrounds()[position + 1].isSelected = true
        backgroundAdapter?.setBackgrounds(getGradientBackgrounds())
        backgroundAdapter?.notifyDataSetChanged()

        // Presets 0 to 4 use key style n + 1, preset 5 uses entry 1 with a black key color, and
        // presets 6 and 7 use entry n; other positions leave the key list untouched.
        when (position) {
            0, 1, 2, 3, 4 -> {
                getKeyButtonBackgrounds().forEach { it.isSelected = false }
                getKeyButtonBackgrounds()[position + 1].isSelected = true
                buttonBackgroundAdapter?.setKeyBackgrounds(getKeyButtonBackgrounds())
                buttonBackgroundAdapter?.notifyDataSetChanged()
                if (position == 0) {
                    binding.viewSelectedButtonColor.setCardBackgroundColor(
                        ContextCompat.getColor(this, R.color.white)
                    )
                    savedTheme?.buttonBackgroundColor = ContextCompat.getColor(this, R.color.white)
                }
            }

            5 -> {
                getKeyButtonBackgrounds().forEach { it.isSelected = false }
                getKeyButtonBackgrounds()[1].isSelected = true
                buttonBackgroundAdapter?.setKeyBackgrounds(getKeyButtonBackgrounds())
                buttonBackgroundAdapter?.notifyDataSetChanged()
                binding.viewSelectedButtonColor.setCardBackgroundColor(
                    ContextCompat.getColor(this, R.color.black)
                )
                savedTheme?.buttonBackgroundColor = ContextCompat.getColor(this, R.color.black)
            }

            6, 7 -> {
                getKeyButtonBackgrounds().forEach { it.isSelected = false }
                getKeyButtonBackgrounds()[position].isSelected = true
                buttonBackgroundAdapter?.setKeyBackgrounds(getKeyButtonBackgrounds())
                buttonBackgroundAdapter?.notifyDataSetChanged()
            }
        }

        // Setting progress fires the seek bar listeners, which write the mapped alphas into
        // savedTheme and set hasChanges; the layout listener clears hasChanges after this call.
        binding.sbTransparencyKB.progress =
            AppPref.getInstance().getValue("SET_KEY_OPACITY_FOR_DEFAULT_KEYBOARD", 50)
        binding.sbTransparency.progress =
            AppPref.getInstance().getValue("SET_BACKGROUND_OPACITY_FOR_DEFAULT_KEYBOARD", 50)

        savedTheme?.let { theme ->
            val textColor: Int
            // Presets 1, 3 and 4 get black text on a white picker, and all others white text on a
            // black picker. Example: position 5 gives white text.
            if (position != 1 && position != 3 && position != 4) {
                textColor = ContextCompat.getColor(this, R.color.white)
                val pickerTint = ContextCompat.getColor(this, R.color.black)
                binding.viewSelectedColor.setCardBackgroundColor(textColor)
                DrawableCompat.setTint(DrawableCompat.wrap(binding.linearLayoutColorPicval.background), pickerTint)
                binding.tvLinearButtonColor.setTextColor(textColor)
            } else {
                val pickerTint = ContextCompat.getColor(this, R.color.white)
                textColor = ContextCompat.getColor(this, R.color.black)
                binding.viewSelectedColor.setCardBackgroundColor(textColor)
                DrawableCompat.setTint(DrawableCompat.wrap(binding.linearLayoutColorPicval.background), pickerTint)
                binding.tvLinearButtonColor.setTextColor(textColor)
            }
            theme.textColor = textColor
        }

        // Font entry 0 becomes the marked one, while savedTheme.selectedFontIndex stays as
        // applyPresetTheme set it.
        val fonts = getFontModels(this)
        fonts.forEach { it.isSelected = false }
        fonts[0].isSelected = true
        fontAdapter?.setFonts(fonts)
        fontAdapter?.notifyDataSetChanged()
    }

    /**
     * Reselects the lists and sliders from a stored theme without touching the preview, which
     * applyKeyboardTheme styles. An index outside its list throws, so stored indexes must fit the
     * current lists.
     */
    private fun applySavedTheme(theme: SavedKeyboardTheme) {

        // ---------------------------------------------------------
        // 1. Deselect all backgrounds and wallpapers, then set the saved selection
        getGradientBackgrounds().forEach { it.isSelected = false }
        getWallpapers().forEach { it.isSelected = false }

        // 1 is the custom color (gradient entry 0), 2 a gradient preset, 3 a gallery image
        // (wallpaper entry 0) and 4 a built-in wallpaper; any other value leaves both lists with
        // nothing selected.
        when (theme.typeOfBackgroundSelected) {
            1 -> {
                getGradientBackgrounds()[0].isSelected = true
            }

            2 -> { // gradient -> saved preset index
                getGradientBackgrounds()[theme.defaultGradientColorIndex].isSelected = true
            }

            3 -> {
                getWallpapers()[0].isSelected = true
            }

            4 -> { // keyboard wallpaper -> saved wallpaper index
                getWallpapers()[theme.defaultBackgroundImage].isSelected = true
            }
        }

        backgroundAdapter?.setBackgrounds(getGradientBackgrounds())
        backgroundAdapter?.notifyDataSetChanged()
        wallpaperAdapter?.setWallpapers(getWallpapers())
        wallpaperAdapter?.notifyDataSetChanged()

        // ---------------------------------------------------------
        // 2. Select the key-button background in its own adapter
        getKeyButtonBackgrounds().forEachIndexed { i, item ->
            item.isSelected = i == theme.buttonBackgroundIndex
        }
        buttonBackgroundAdapter?.setKeyBackgrounds(getKeyButtonBackgrounds())
        buttonBackgroundAdapter?.notifyDataSetChanged()

        // -1 counts as no key color, so the swatch keeps its current color.
        if (theme.buttonBackgroundColor != -1) {
            binding.viewSelectedButtonColor.setCardBackgroundColor(theme.buttonBackgroundColor)
        }

        // Reverse-map the stored progress back into the 0..100 SeekBar range
        binding.sbTransparencyKB.progress = mapRange(
            theme.keyOpacityProgress, 5f, 50f, 0f, 100f
        ).toInt()

        // Example: a stored alpha of 27 gives (27 - 5) * 100 / 45 = 48.9, truncated to progress
        // 48.
        binding.sbTransparency.progress = mapRange(
            theme.keyboardBackgroundProgress, 5f, 50f, 0f, 100f
        ).toInt()

        // Example: a stored size of 41 gives (41 - 22) * 100 / 38 = 50.
        binding.sbLetterSize.progress = mapRange(
            theme.latterTextSize.toInt(), 22f, 60f, 0f, 100f
        ).toInt()
        val textSize = theme.latterTextSize

        // Marks the font at selectedFontIndex; an index outside the list leaves nothing marked.
        val fonts = getFontModels(this)
        fonts.forEachIndexed {i , font->
            font.isSelected = i == theme.selectedFontIndex
        }
        fontAdapter?.setFonts(fonts)
        fontAdapter?.notifyDataSetChanged()
    }

    /**
     * Builds a fresh preview view, replacing whatever the frame held, and sizes its key layout to
     * the given frame width and height. The view made in onCreate is replaced here, so styling
     * applied earlier to that view does not carry over.
     */
    private fun setupKeyboardPreview(width: Int, height: Int) {
        // A zero width or height leaves hasCustomSize false, so the next layout pass builds the
        // preview again.
        if (width != 0 && height != 0) {
            hasCustomSize = true
        }
        // --- keyboardView ---
        keyboardView = MyKeyboardView(this, null)
        val keyboardView = keyboardView ?: return
        val background = keyboardData?.keyboardBackground ?: R.drawable.drawable_keyboard_1_key_background
        keyboardView.setKeyboardBackgroundDrawable(
            ContextCompat.getDrawable(
                this,
                background
            )
        )
        // setToucable(false), with isClickable set false below, keeps the preview from taking
        // input.
        keyboardView.setKeySize(40f, 20f)
        keyboardView.setToucable(false)
        keyboardView.setKeyBackgroundOpacity(70)
        keyboardView.setLatterTextSize(30f)
        keyboardView.setTextColor(ContextCompat.getColor(this, (R.color.white)))
        keyboardView.setDefaultKeyboardBackgroundOpacity(
            (50)
        )
        keyboardView.invalidateAllKeys()

        // Key background
        val keyBackground = ContextCompat.getDrawable(this, keyboardData?.keyBackground ?: R.drawable.drawable_keyboard_1_key_background)
        // The key and space-key drawables are fetched by two separate calls from the same
        // resource, so both start from the same image.
        val spaceKeyBackground = ContextCompat.getDrawable(this, keyboardData?.keyBackground ?: R.drawable.drawable_keyboard_1_key_background)

        keyboardView.setKeyBackgroundModel(
            KeyBackgroundModel(
                keyBackground,
                spaceKeyBackground
            )
        )

        // Default font
        val typeface =
            Typeface.createFromAsset(assets, getString(R.string.default_keyboard_font_font_keyboard_1_keys_ttf))
        keyboardView.setTypeface(
            typeface
        )
        keyboardView.invalidate()

        binding.keyboardViewFramLayout.removeAllViews()
        binding.keyboardViewFramLayout.addView(keyboardView)

        keyboardView.isClickable = false
        // The view is redrawn both before and after the layout is attached, so it
        // rebuilds with the final layout and size.
        keyboardView.invalidateAllKeys()
        // Screens taller than 1800 get a 1.5 scale for the key layout and all others 1.1.
        val scale = if (getSCREEN_HEIGHT() > 1800) {
            1.5f
        } else {
            1.1f
        }

        // The English QWERTY letter layout from R.xml.keys_letters_english_qwerty, sized to the
        // frame.
        keyboardLayout =
            KeyboardLayout(
                this,
                R.xml.keys_letters_english_qwerty,
                2,
                width,
                height,
                null,
                scale
            )
        keyboardView.setKeyboard(keyboardLayout!!)
        keyboardView.setKeyTxtColor(ContextCompat.getColor(this, R.color.colorAccent))
        keyboardView.setKeyboardSize(width, height)
        keyboardView.invalidateAllKeys()
    }

    fun getImagePath(uri: Uri): String {
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        val cursor = contentResolver.query(uri, projection, null, null, null)
        val imagePath = cursor?.let {
            it.moveToFirst()
            // close() is chained with also, so it runs whether the string read is null or not.
            it.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)).also {
                cursor.close()
            }
        } ?: ""

        return if (imagePath == "") uri.path.toString() else imagePath
    }

    fun getUpdatedFromKeyboardLauncher(): ActivityResultLauncher<Intent>? = updatedFromKeyboardLauncher
    fun getUpdatedLauncher(): ActivityResultLauncher<Intent>? = updatedLauncher
    fun getSavedFromKeyboardLauncher(): ActivityResultLauncher<Intent>? = savedFromKeyboardLauncher
    fun getSavedLauncher(): ActivityResultLauncher<Intent>? = savedLauncher

    /**
     * Linear remap of value from oldMin..oldMax to newMin..newMax, with no clamping. Example:
     * mapRange(50, 0f, 100f, 5f, 50f) = 50 * 45 / 100 + 5 = 27.5. Values outside the old range
     * land outside the new one.
     */
    fun mapRange(value: Int, oldMin: Float, oldMax: Float, newMin: Float, newMax: Float): Float {
        return (value - oldMin) * (newMax - newMin) / (oldMax - oldMin) + newMin
    }

    /**
     * Unmarks only the gradient entry recorded by the current type, entry 0 for type 1 or
     * defaultGradientColorIndex for type 2, and refreshes just that row. Types 3 and 4 do nothing
     * here.
     */
    fun clearGradientSelection() {
        when {
            savedTheme?.typeOfBackgroundSelected == 1 -> {
                backgroundAdapter?.let { adapter ->
                    adapter.getBackgrounds()[0].isSelected = false
                    adapter.notifyItemChanged(0)
                }
            }
            savedTheme?.typeOfBackgroundSelected == 2 -> {
                backgroundAdapter?.let { adapter ->
                    savedTheme?.let { theme ->
                        adapter.getBackgrounds()[theme.defaultGradientColorIndex].isSelected = false
                        adapter.notifyItemChanged(theme.defaultGradientColorIndex)
                    }
                }
            }
        }
    }

    /**
     * Counterpart for wallpapers: entry 0 for type 3 or defaultBackgroundImage for type 4, with
     * just that row refreshed.
     */
    fun clearWallpaperSelection() {
        when {
            savedTheme?.typeOfBackgroundSelected == 3 -> {
                wallpaperAdapter?.let { adapter ->
                    adapter.getWallpapers()[0].isSelected = false
                    adapter.notifyItemChanged(0)
                }
            }
            savedTheme?.typeOfBackgroundSelected == 4 -> {
                wallpaperAdapter?.let { adapter ->
                    savedTheme?.let { theme ->
                        adapter.getWallpapers()[theme.defaultBackgroundImage].isSelected = false
                        adapter.notifyItemChanged(theme.defaultBackgroundImage)
                    }
                }
            }
        }
    }

    /**
     * The listener is never removed and fires on every layout pass; the hasCustomSize check limits
     * the work to passes before the preview has a real size.
     */
    private fun setupLayoutListener() {
        binding.keyboardViewFramLayout.viewTreeObserver.addOnGlobalLayoutListener {
            if (!hasCustomSize) {
                setupKeyboardPreview(binding.keyboardViewFramLayout.width, binding.keyboardViewFramLayout.height)
                // After CLICK_DELAY the preset or stored theme is applied to the newly built view
                // and to the adapters, which now exist and which readIntentExtras could not reach.
                Handler(Looper.getMainLooper()).postDelayed({
                    if (editDefaultKeyboard) {
                        if (editPosition != -1) {
                            keyboardView?.let { view ->
                                applyDefaultTheme(this, view, editPosition)
                            }
                            applyGradientPreset(editPosition)
                            hasChanges = false // the loaded theme's slider values are no change
                        }
                    } else {
                        // Called even when keyboardId is -1; restoreKeyboardFromDb returns early
                        // when the DAO finds no row.
                        restoreKeyboardFromDb(keyboardId)
                    }
                }, CLICK_DELAY)
            }
        }
    }

    /**
     * Gradient list: entry 0 opens the custom-color picker, and any other entry applies its
     * drawable at once as type 2.
     */
    private fun setupBackgroundList() {
        backgroundAdapter = BackgroundListAdapter(
            this,
            getGradientBackgrounds(),
            { selectedBackground: KeyboardBackgroundModel, position: Int? ->
                // An index of 0 is handled even when the item is already selected
                if (!selectedBackground.isSelected || position == 0) {
                    hasChanges = true
                    getGradientBackgrounds().forEach { it.isSelected = false }
                    backgroundAdapter?.setBackgrounds(getGradientBackgrounds())
                    selectedBackground.isSelected = true

                    // Wallpaper marks are cleared before the type changes to 2, because
                    // clearWallpaperSelection reads the old type.
                    if (position != 0) {
                        clearWallpaperSelection()
                        keyboardView?.invalidateAllKeys()
                        backgroundAdapter?.notifyDataSetChanged()
                        Handler(Looper.getMainLooper()).postDelayed({
                            try {
                                keyboardView?.invalidate()
                                keyboardView?.invalidateAllKeys()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }, 200)
                        keyboardView?.setKeyboardBackgroundDrawable(ContextCompat.getDrawable(this, selectedBackground.drawableId))
                        savedTheme?.typeOfBackgroundSelected = 2

                        // A null position falls back to DEFAULT_BACKGROUND_INDEX, which is 1.
                        if (position != null) {
                            savedTheme?.defaultGradientColorIndex = position
                        } else {
                            savedTheme?.defaultGradientColorIndex = DEFAULT_BACKGROUND_INDEX
                        }
                    } else {
                        // Passes the previously selected gradient index so that a cancel in
                        // showColorPicker can restore it; entry 0 is already marked at this point.
                        showColorPicker(savedTheme?.defaultGradientColorIndex ?: DEFAULT_BACKGROUND_INDEX)
                    }
                    keyboardView?.invalidateAllKeys()
                }
            }
        )
        binding.rvKeyboardBackground.adapter = backgroundAdapter
    }

    /**
     * Key style list: an already-selected entry is ignored. Entry 0 removes the key background
     * model, and other entries install the entry's key and space-key drawables; both store the
     * position as buttonBackgroundIndex.
     */
    private fun setupKeyButtonList() {
        buttonBackgroundAdapter = KeyButtonAdapter(
            this,
            getKeyButtonBackgrounds(),
            { selectedButton, position ->
                if (!selectedButton.isSelected) {
                    hasChanges = true

                    getKeyButtonBackgrounds().forEach { it.isSelected = false }
                    savedTheme?.buttonBackgroundIndex = position
                    if (position == 0) {
                        keyboardView?.setKeyBackgroundModel(null)
                        buttonBackgroundAdapter?.setKeyBackgrounds(getKeyButtonBackgrounds())
                        selectedButton.isSelected = true
                        keyboardView?.invalidateAllKeys()
                        buttonBackgroundAdapter?.notifyDataSetChanged()
                        Handler(Looper.getMainLooper()).postDelayed({
                            keyboardView?.invalidate()
                            keyboardView?.invalidateAllKeys()
                        }, 100)
                    } else {
                        keyboardView?.setKeyBackgroundModel(
                            KeyBackgroundModel(
                                ContextCompat.getDrawable(this, selectedButton.drawableId),
                                ContextCompat.getDrawable(this, selectedButton.drawableIdForSpace)
                            )
                        )
                        buttonBackgroundAdapter?.setKeyBackgrounds(getKeyButtonBackgrounds())
                        selectedButton.isSelected = true
                        keyboardView?.invalidateAllKeys()
                        buttonBackgroundAdapter?.notifyDataSetChanged()
                        Handler(Looper.getMainLooper()).postDelayed({
                            keyboardView?.invalidate()
                            keyboardView?.invalidateAllKeys()
                        }, 100)
                    }
                }
            }
        )
        binding.rvKeyboardKeyBackground.adapter = buttonBackgroundAdapter
    }

    /**
     * Font list: the adapter is built on its own getFontModels list, and a tap marks that list,
     * sets the typeface and stores the position as selectedFontIndex.
     */
    private fun setupFontList() {
        val fontModels = getFontModels(this)

        fontAdapter = FontListAdapter(
            this,
            fontModels,
            { selectedFont, position ->
                if (!selectedFont.isSelected) {
                    hasChanges = true
                    fontModels.forEach { it.isSelected = false }
                    keyboardView?.setTypeface(selectedFont.fontFamily)
                    fontModels[position].isSelected = true
                    selectedFont.isSelected = true
                    fontAdapter?.setFonts(fontModels)
                    savedTheme?.selectedFontIndex = position
                    fontAdapter?.notifyDataSetChanged()
                    keyboardView?.invalidate()
                    keyboardView?.invalidateAllKeys()
                }
            }
        )
        binding.rvKeyboardfont.adapter = fontAdapter
    }

    /**
     * Runs before setupSeekBars registers the listeners, so these starting values neither set
     * hasChanges nor write into savedTheme.
     */
    private fun setupTabs() {
        // Both opacity bars start at DEFAULT_OPACITY_PROGRESS (50) when there is no keyboardData.
        binding.sbTransparency.progress = keyboardData?.backgroundTransparency ?: DEFAULT_OPACITY_PROGRESS
        binding.sbTransparencyKB.progress = keyboardData?.keyTransparency ?: DEFAULT_OPACITY_PROGRESS

        // All four tabs stay isSelected; the active one is shown only through alpha by
        // updateTabSelection.
        binding.tvGradiend.isSelected = true
        binding.tvWallpaper.isSelected = true
        binding.tvButton.isSelected = true
        binding.tvFonts.isSelected = true

        onEmptyAction()
        updateTabSelection(1)
    }

    private fun onTabChanged(tabId: Int) { }

    /**
     * Order matters. savedTheme exists before readIntentExtras writes into it, and the seek bars
     * get values before their listeners exist. The adapters are built after readIntentExtras, so
     * its list updates reach only null adapters and the layout listener repeats them.
     */
    fun init() {
        loadAds()
        createDefaultTheme()
        readIntentExtras()
        setupLayoutListener()
        setupTabs()
        setToolbar(binding.viewHeader.toolbar)
        setupToolbar()
        setClickListeners()
        setupSeekBars()
        setupBackgroundList()
        setupWallpaperList()
        setupKeyButtonList()
        setupFontList()
        showGradientControls()
    }

    fun setCurrentKeyboardId(id: Long) {
        currentKeyboardId = id
    }

    override fun onComplete() {}

    override fun getAdCompletionListener(): AdCompletionListener {
        return this
    }

    /**
     * Unsaved changes without the keyboard extra show a dialog whose first action clears
     * hasChanges and calls back in, which then takes the no-change path. Unsaved changes with the
     * extra go straight to returnToMain. No changes without the extra return RESULT_CANCELED
     * through normal back and then request the interstitial. No changes with the extra also use
     * returnToMain. The extra is read from the intent, not from isAdPending.
     */
    override fun onBackPressed() {
        if (hasChanges) {
            if (!intent.getBooleanExtra("IS_OPEN_APP_FROM_KEYBOARD", false)) {
                showAllowSkipDialog(
                    this,
                    {
                        hasChanges = false
                        onBackPressed()
                    },
                    { onEmptyAction() },
                )
                return
            }
        } else {
            if (!intent.getBooleanExtra("IS_OPEN_APP_FROM_KEYBOARD", false)) {
                val resultIntent = Intent().apply {
                    putExtra("KEYBOARD_PREVIEW_CAN_SHOW_INTERSTITIAL_ADS", false)
                }
                setResult(RESULT_CANCELED, resultIntent)
                resultIntent.putExtra("IS_OPEN_APP_FROM_KEYBOARD", isAdPending)
                super.onBackPressed()
                AdUtils.showInterstitialAd(this)
                return
            }
        }

        returnToMain()
    }

    override fun onClick(view: View) {
        when (view) {
            binding.viewHeader.ivBack -> {
                onBackPressed()
            }
            binding.tvGradiend -> {
                // Shared debounce for all tabs. Example: a tab accepted at 1000 ms blocks every
                // tab until 1100 ms, since 1100 - 1000 is not below CLICK_DELAY.
                val currentTime = SystemClock.elapsedRealtime()
                if (currentTime - lastClickTime < CLICK_DELAY) return

                lastClickTime = currentTime
                onTabChanged(binding.tvGradiend.id)
                showGradientControls()
                onEmptyAction()
                updateTabSelection(1)
            }
            binding.tvWallpaper -> {
                val currentTime = SystemClock.elapsedRealtime()
                if (currentTime - lastClickTime < CLICK_DELAY) return

                lastClickTime = currentTime
                onTabChanged(binding.tvWallpaper.id)
                showWallpaperControls()
                onEmptyAction()
                updateTabSelection(2)
            }
            binding.tvButton -> {
                val currentTime = SystemClock.elapsedRealtime()
                if (currentTime - lastClickTime < CLICK_DELAY) return

                lastClickTime = currentTime
                onTabChanged(binding.tvButton.id)
                showButtonColorControls()
                onEmptyAction()
                updateTabSelection(3)
            }
            binding.tvFonts -> {
                val currentTime = SystemClock.elapsedRealtime()
                if (currentTime - lastClickTime < CLICK_DELAY) return

                lastClickTime = currentTime
                onTabChanged(binding.tvFonts.id)
                showTextColorControls()
                onEmptyAction()
                updateTabSelection(4)
            }
            binding.viewHeader.tvApply -> {
                saveKeyboardTheme()
            }
            // Opening a picker counts as a change even if it is then canceled.
            binding.linearLayoutColorPicval -> {
                hasChanges = true
                openTextColorPicker()
            }
            binding.linearLayoutButtonColorPicval -> {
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

    /**
     * For keyboard launches setFlag runs before super.onCreate. A first preview view is made
     * before init so that readIntentExtras has a view to style; setupKeyboardPreview replaces it
     * on layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (intent.getBooleanExtra("IS_OPEN_APP_FROM_KEYBOARD", false)) {
            setFlag(false)
        }
        super.onCreate(savedInstanceState)

        // Initialize views and setup
        keyboardView = MyKeyboardView(this, null)
        init()

        // isAdPending keeps its launch value only for CLICK_DELAY, and no shown code sets it back
        // to true.
        Handler(Looper.getMainLooper()).postDelayed({ resetTransitionFlag() }, CLICK_DELAY)
    }

    override fun onPause() {
        isAdPending = false
        super.onPause()
    }

    /**
     * Since isAdPending is cleared by onPause and by the delayed reset, this can fire only on a
     * resume that comes before either of them.
     */
    override fun onResume() {
        if (isAdPending) {
            setFlag(false)
        }
        super.onResume()
    }
}
