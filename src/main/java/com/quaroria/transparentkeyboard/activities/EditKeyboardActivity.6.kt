package com.quaroria.transparentkeyboard.activities

import android.graphics.Typeface
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import a3.KeyboardLayout
import b3.AdCompletionListener
import app.dialog.getFontModels
import app.dialog.getGradientBackgrounds
import app.dialog.getKeyButtonBackgrounds
import app.dialog.getWallpapers
import com.common.module.storage.AppPref
import com.common.module.utils.SCREEN_HEIGHT
import com.quaroria.transparentkeyboard.R
import com.quaroria.transparentkeyboard.datalayers.models.KeyBackgroundModel
import com.quaroria.transparentkeyboard.datalayers.models.KeyboardData
import com.quaroria.transparentkeyboard.datalayers.models.SavedKeyboardTheme
import com.quaroria.transparentkeyboard.view.MyKeyboardView
import u2.BaseActivity
import v2.BackgroundListAdapter
import v2.FontListAdapter
import v2.KeyButtonAdapter
import v2.KeyboardWallpaperAdapter
import app.binding.KeyboardThemesBinding

class EditKeyboardActivity : BaseActivity<KeyboardThemesBinding>(), AdCompletionListener,
    View.OnClickListener {

    private var keyboardData: KeyboardData? = null
    private var isNewKeyboard: Boolean = false
    private var savedTheme: SavedKeyboardTheme? = null
    private var keyboardView: MyKeyboardView? = null
    private var colorSelector: KeyboardLayout? = null
    private var hasCustomSize: Boolean = false

    private var wallpaperAdapter: KeyboardWallpaperAdapter? =null
    private var backgroundAdapter:BackgroundListAdapter? =null
    private var buttonBackgroundAdapter: KeyButtonAdapter? =null
    private var fontAdapter:FontListAdapter? =null

    /**
     * Each show method sets every panel's visibility, so panels from the previous mode never stay
     * visible.
     */
    private fun showKeyOpacityControls() {
        binding.wallpaperList.visibility = View.GONE
        binding.keyBackgroundList.visibility = View.GONE
        binding.textColorPicker.visibility = View.GONE
        binding.keyboardFontList.visibility = View.GONE
        binding.keyboardBackgroundList.visibility = View.VISIBLE
        binding.keyBackgroundOpacity.visibility = View.GONE
        binding.keyboardBackgroundOpacity.visibility = View.VISIBLE
        binding.textSizeSeekBar.visibility = View.GONE
        binding.buttonColorPicker.visibility = View.GONE
    }

    private fun showTextColorControls() {
        binding.keyboardBackgroundList.visibility = View.GONE
        binding.keyBackgroundList.visibility = View.GONE
        binding.wallpaperList.visibility = View.GONE
        binding.keyboardFontList.visibility = View.VISIBLE
        binding.keyBackgroundOpacity.visibility = View.GONE
        binding.keyboardBackgroundOpacity.visibility = View.GONE
        binding.textSizeSeekBar.visibility = View.VISIBLE
        binding.buttonColorPicker.visibility = View.GONE
        binding.textColorPicker.visibility = View.VISIBLE
        binding.titleSelectColorLabel.text = getString(R.string.selectTextColor)
    }

    /**
     * The text color picker stays visible in button mode, and the shared label is retitled so its
     * meaning is clear.
     */
    private fun showButtonColorControls() {
        binding.keyboardBackgroundList.visibility = View.GONE
        binding.wallpaperList.visibility = View.GONE
        binding.keyboardFontList.visibility = View.GONE
        binding.textColorPicker.visibility = View.VISIBLE
        binding.keyBackgroundList.visibility = View.VISIBLE
        binding.keyBackgroundOpacity.visibility = View.VISIBLE
        binding.keyboardBackgroundOpacity.visibility = View.GONE
        binding.textSizeSeekBar.visibility = View.GONE
        binding.buttonColorPicker.visibility = View.VISIBLE
        binding.titleSelectColorLabel.text = getString(R.string.selectButtonColor)
    }

    private fun showBackgroundProgressControls() {
        binding.keyboardBackgroundList.visibility = View.GONE
        binding.keyBackgroundList.visibility = View.GONE
        binding.textColorPicker.visibility = View.GONE
        binding.keyboardFontList.visibility = View.GONE
        binding.keyBackgroundOpacity.visibility = View.GONE
        binding.wallpaperList.visibility = View.VISIBLE
        binding.keyboardBackgroundOpacity.visibility = View.VISIBLE
        binding.textSizeSeekBar.visibility = View.GONE
        binding.buttonColorPicker.visibility = View.GONE
    }

    private fun resetPreviewState() {
    }

    /**
     * Selects the gradient preset after [position], picks the key background that goes with it,
     * restores the default opacities, sets a contrasting text color and resets the font selection.
     */
    private fun applyGradientPreset(position: Int) {
        // Every gradient is cleared first so that exactly one is marked selected when the adapter
        // is refreshed.
        getGradientBackgrounds().forEach { it.setSelected(false) }
        // The preset at position is stored one slot later in the gradient list, so position must
        // be at most the list size minus two or this throws.
        getGradientBackgrounds()[position + 1].setSelected(true)
        backgroundAdapter?.updateBackgrounds(getGradientBackgrounds())

        // Presets 0 to 4 pair with the key background one slot later, preset 5 always pairs with
        // slot 1, and presets 6 and 7 pair with the same slot, with no offset. Any other position
        // leaves the key-background selection unchanged.
        when (position) {
            0, 1, 2, 3, 4 -> {
                getKeyButtonBackgrounds().forEach { it.setSelected(false) }
                getKeyButtonBackgrounds()[position + 1].setSelected(true)
                buttonBackgroundAdapter?.updateKeyBackgrounds(getKeyButtonBackgrounds())
                // Only presets 0 and 5 also force a button color; the other presets keep whatever
                // button color the theme already has.
                if (position == 0) {
                    binding.selectedButtonColorCard.setCardBackgroundColor(
                        ContextCompat.getColor(this, R.color.white)
                    )
                    savedTheme?.buttonBackgroundColor = ContextCompat.getColor(this, R.color.white)
                }
            }

            5 -> {
                getKeyButtonBackgrounds().forEach { it.setSelected(false) }
                getKeyButtonBackgrounds()[1].setSelected(true)
                buttonBackgroundAdapter?.updateKeyBackgrounds(getKeyButtonBackgrounds())
                binding.selectedButtonColorCard.setCardBackgroundColor(
                    ContextCompat.getColor(this, R.color.black)
                )
                savedTheme?.buttonBackgroundColor = ContextCompat.getColor(this, R.color.black)
            }

            6, 7 -> {
                getKeyButtonBackgrounds().forEach { it.setSelected(false) }
                getKeyButtonBackgrounds()[position].setSelected(true)
                buttonBackgroundAdapter?.updateKeyBackgrounds(getKeyButtonBackgrounds())
            }
        }

        // Both opacity bars fall back to 50 when no default has been stored in AppPref.
        binding.keyBackgroundOpacity.progress =
            AppPref.getInstance().getValue("SET_KEY_OPACITY_FOR_DEFAULT_KEYBOARD", 50)
        binding.keyboardBackgroundOpacity.progress =
            AppPref.getInstance().getValue("SET_BACKGROUND_OPACITY_FOR_DEFAULT_KEYBOARD", 50)

        // Without a saved theme the text-color widgets are left untouched, while the opacity and
        // font resets still run.
        savedTheme?.let { theme ->
            val textColor: Int
            // Presets 1, 3 and 4 get black text with a white picker tint, and all others get white
            // text with a black tint, so the text always contrasts with the picker.
            if (position != 1 && position != 3 && position != 4) {
                textColor = ContextCompat.getColor(this, R.color.white)
                val pickerTint = ContextCompat.getColor(this, R.color.black)
                binding.selectedTextColorCard.setCardBackgroundColor(textColor)
                DrawableCompat.setTint(DrawableCompat.wrap(binding.textColorPicker.background), pickerTint)
                binding.titleSelectColorLabel.setTextColor(textColor)
            } else {
                val pickerTint = ContextCompat.getColor(this, R.color.white)
                textColor = ContextCompat.getColor(this, R.color.black)
                binding.selectedTextColorCard.setCardBackgroundColor(textColor)
                DrawableCompat.setTint(DrawableCompat.wrap(binding.textColorPicker.background), pickerTint)
                binding.titleSelectColorLabel.setTextColor(textColor)
            }
            theme.textColor = textColor
        }

        val fonts = getFontModels(this)
        fonts.forEach { it.setSelected(false) }
        // The font resets to the first entry, so the font list must not be empty.
        fonts[0].setSelected(true)
        fontAdapter?.updateFonts(fonts)
    }

    private fun applySavedTheme(theme: SavedKeyboardTheme) {

        // ---------------------------------------------------------
        // 1. Deselect all backgrounds and wallpapers, then set the saved selection
        getGradientBackgrounds().forEach { it.setSelected(false) }
        getWallpapers().forEach { it.setSelected(false) }

        // Types 1 and 3 use the first gradient or wallpaper, while 2 and 4 use a stored index that
        // must be within its list. Any other type leaves every background and wallpaper
        // deselected.
        when (theme.typeOfBackgroundSelected) {
            1 -> {
                getGradientBackgrounds()[0].setSelected(true)
            }

            2 -> { // gradient -> saved preset index
                getGradientBackgrounds()[theme.defaultGradientColorIndex].setSelected(true)
            }

            3 -> {
                getWallpapers()[0].setSelected(true)
            }

            4 -> { // keyboard wallpaper -> saved wallpaper index
                getWallpapers()[theme.defaultBackgroundImage].setSelected(true)
            }
        }

        backgroundAdapter?.updateBackgrounds(getGradientBackgrounds())
        wallpaperAdapter?.updateWallpapers(getWallpapers())

        // ---------------------------------------------------------
        // 2. Select the key-button background in its own adapter
        getKeyButtonBackgrounds().forEachIndexed { i, item ->
            item.setSelected(i == theme.buttonBackgroundIndex)
        }
        buttonBackgroundAdapter?.updateKeyBackgrounds(getKeyButtonBackgrounds())

        // A value of -1 is treated as no saved button color, so the card keeps its current color.
        if (theme.buttonBackgroundColor != -1) {
            binding.selectedButtonColorCard.setCardBackgroundColor(theme.buttonBackgroundColor)
        }

        // Reverse-map the stored progress back into the 0..100 SeekBar range
        binding.keyBackgroundOpacity.progress = mapRange(
            theme.keyOpacityProgress, 5f, 50f, 0f, 100f
        ).toInt()

        binding.keyboardBackgroundOpacity.progress = mapRange(
            theme.keyboardBackgroundProgress, 5f, 50f, 0f, 100f
        ).toInt()

        // Text size is converted to Int before mapping, so any fraction in the stored size is
        // dropped.
        binding.textSizeSeekBar.progress = mapRange(
            theme.latterTextSize.toInt(), 22f, 60f, 0f, 100f
        ).toInt()
        val textSize = theme.latterTextSize

        val fonts = getFontModels(this)
        fonts.forEachIndexed {i , font->
            font.setSelected(i == theme.selectedFontIndex)
        }
        fontAdapter?.updateFonts(fonts)
    }

    private fun setupKeyboardPreview(width: Int, height: Int) {
        // The custom-size flag is set only when both dimensions are non-zero, and it is never
        // cleared here, so a later call with zero size keeps it true.
        if (width != 0 && height != 0) {
            hasCustomSize = true
        }
        // --- keyboardView ---
        keyboardView = MyKeyboardView(this, null)
        // A local copy allows a non-null smart cast on the mutable property for the rest of the
        // setup.
        val keyboardView = keyboardView ?: return
        // With no keyboard data, the key background drawable also serves as the keyboard
        // background.
        val background = keyboardData?.keyboardBackground ?: R.drawable.drawable_keyboard_1_key_background
        keyboardView.setKeyboardBackgroundDrawable(
            ContextCompat.getDrawable(
                this,
                background
            )
        )
        // These fixed values are only a starting point for the preview; a saved theme or preset
        // applied afterwards changes the on-screen controls, not these calls.
        keyboardView.setKeyDimensions(40f, 20f)
        // The preview is display-only, so touches, clicks and key popups are all turned off.
        keyboardView.isToucable = false
        keyboardView.setKeyPreviewEnabled(false)
        keyboardView.setKeyOpacity(70f)
        keyboardView.setLetterTextSize(30f)
        keyboardView.setKeyboardAlpha(50f)
        keyboardView.setTextColor(ContextCompat.getColor(this, (R.color.white)))
        keyboardView.setKeyboardBackgroundOpacity(
            (50)
        )
        keyboardView.refreshKeyboard()

        // Key background
        val drawablePressed = ContextCompat.getDrawable(this, keyboardData?.keyBackground ?: R.drawable.drawable_keyboard_1_key_background)
        // The pressed and previous drawables are fetched by two separate calls from the same
        // resource, so both start from the same image.
        val previousDrawablePressed = ContextCompat.getDrawable(this, keyboardData?.keyBackground ?: R.drawable.drawable_keyboard_1_key_background)

        keyboardView.setKeyBackgroundModel(
            KeyBackgroundModel(
                drawablePressed,
                previousDrawablePressed
            )
        )

        // Default font
        val typeface =
            Typeface.createFromAsset(assets, getString(R.string.default_keyboard_font_font_keyboard_1_keys_ttf))
        keyboardView.setTypeface(
            typeface
        )
        keyboardView.invalidate()

        // The container is cleared first so repeated setups do not stack several previews.
        binding.keyboardContainer.removeAllViews()
        binding.keyboardContainer.addView(keyboardView)

        keyboardView.isClickable = false
        // The changed flag is raised both before and after the layout is attached, so the view
        // rebuilds with the final layout and size.
        keyboardView.setMKeyboardChanged(true)
        // Screens taller than 1800 pixels get a 1.5 scale and all others get 1.1.
        val scale = if (SCREEN_HEIGHT > 1800) {
            1.5f
        } else {
            1.1f
        }

        colorSelector =
            KeyboardLayout(
                this,
                R.xml.keys_letters_english_qwerty,
                2,
                width,
                height,
                null,
                scale
            )
        keyboardView.setKeyboard(colorSelector!!)
        keyboardView.setKeyTxtColor(ContextCompat.getColor(this, R.color.colorAccent))
        // The size passed here matches the size given to the layout; zero values are passed
        // through unchanged.
        keyboardView.setKeyboardSize(width, height)
        keyboardView.setMKeyboardChanged(true)
    }
}
