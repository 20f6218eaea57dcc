package com.quaroria.transparentkeyboard.activities

import adapters.KeyboardWallpaperAdapter
import android.view.View
import base.BaseActivity
import app.binding.KeyboardThemesBinding
import com.common.module.storage.AppPref
import com.quaroria.transparentkeyboard.R
import com.quaroria.transparentkeyboard.datalayers.models.SavedKeyboardTheme
import listeners.AdCompletionListener

/**
 * Screen for editing one keyboard theme. It listens for clicks and ad completion, and keeps the
 * theme being edited in savedTheme.
 */
class EditKeyboardActivity : BaseActivity<KeyboardThemesBinding>(), AdCompletionListener,
        View.OnClickListener {

    /**
     * Every preset write below uses ?. on this field, so while it is null, applyPresetTheme()
     * changes nothing.
     */
    private var savedTheme: SavedKeyboardTheme? = null
    private var wallpaperAdapter: KeyboardWallpaperAdapter? = null
    /**
     * Starts at -1, which no case in applyPresetTheme() matches. Until a position is assigned, a
     * reset falls through to the else preset.
     */
    private var editPosition = -1

    // Resets the saved theme to the preset look that matches the current edit position.
    private fun applyPresetTheme() {
        // Positions 0 to 7 each pick one preset. Position n sets both defaultGradientColorIndex
        // and buttonBackgroundIndex to n + 1, so position 0 uses index 1 and position 7 uses index
        // 8. Any other value, including the initial -1, takes the else branch.
        when (editPosition) {
            0 -> {
                savedTheme?.keyboardName = getString(R.string.no_name)
                savedTheme?.isSelected = false
                // Every preset sets typeOfBackgroundSelected to 2, clears
                // customBackgroundImagePath and keyboardImagePath, and uses 1.5f for
                // keyboardHeightPercent. Only the gradient index, button index and colors differ
                // between presets.
                savedTheme?.typeOfBackgroundSelected = 2
                // Colors are Android ARGB ints. -0x1 is 0xFFFFFFFF (opaque white), -0x1000000 is
                // 0xFF000000 (opaque black) and -0x10000 is 0xFFFF0000 (opaque red).
                savedTheme?.customGradientColor = -0x1
                savedTheme?.defaultGradientColorIndex = 1
                savedTheme?.customBackgroundImagePath = null
                savedTheme?.defaultBackgroundImage = -0x1
                savedTheme?.buttonBackgroundIndex = 1
                savedTheme?.buttonBackgroundColor = -0x1
                savedTheme?.selectedFontIndex = 0
                val value = 50
                // Both opacity values come from the stored default-keyboard settings. Each falls
                // back to 50 only when its key has never been written, so a preset keeps the
                // user's chosen opacity rather than forcing 50.
                savedTheme?.keyOpacityProgress = AppPref.getInstance().read("SET_KEY_OPACITY_FOR_DEFAULT_KEYBOARD", value)
                savedTheme?.keyboardBackgroundProgress = AppPref.getInstance().read("SET_BACKGROUND_OPACITY_FOR_DEFAULT_KEYBOARD", value)
                savedTheme?.textColor = -0x1
                savedTheme?.canSetTintColor = true
                // This overwrites the -0x1 set a few lines up, so position 0 ends with an opaque
                // red button background (0xFFFF0000). Removing either line changes which value
                // survives.
                savedTheme?.buttonBackgroundColor = -0x10000
                savedTheme?.smallTextColor = -0x1
                savedTheme?.keyboardHeightPercent = 1.5f
                savedTheme?.smallTextSize = 30f
                savedTheme?.latterTextSize = 50f
                // The null image path makes the gradient index and button index above decide the
                // look, not an image from an earlier edit.
                savedTheme?.keyboardImagePath = null
            }
            // This matches position 0 except for index 2, and its later buttonBackgroundColor
            // write leaves the white value unchanged.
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
                savedTheme?.keyOpacityProgress = AppPref.getInstance().read("SET_KEY_OPACITY_FOR_DEFAULT_KEYBOARD", value)
                savedTheme?.keyboardBackgroundProgress = AppPref.getInstance().read("SET_BACKGROUND_OPACITY_FOR_DEFAULT_KEYBOARD", value)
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
                savedTheme?.keyOpacityProgress = AppPref.getInstance().read("SET_KEY_OPACITY_FOR_DEFAULT_KEYBOARD", value)
                savedTheme?.keyboardBackgroundProgress = AppPref.getInstance().read("SET_BACKGROUND_OPACITY_FOR_DEFAULT_KEYBOARD", value)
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
                savedTheme?.keyOpacityProgress = AppPref.getInstance().read("SET_KEY_OPACITY_FOR_DEFAULT_KEYBOARD", value)
                savedTheme?.keyboardBackgroundProgress = AppPref.getInstance().read("SET_BACKGROUND_OPACITY_FOR_DEFAULT_KEYBOARD", value)
                // Positions 3 and 4 are the only presets with black text and black small text. All
                // others use white.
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
                savedTheme?.keyOpacityProgress = AppPref.getInstance().read("SET_KEY_OPACITY_FOR_DEFAULT_KEYBOARD", value)
                savedTheme?.keyboardBackgroundProgress = AppPref.getInstance().read("SET_BACKGROUND_OPACITY_FOR_DEFAULT_KEYBOARD", value)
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
                // Position 5 sets a black button background twice, so it stays 0xFF000000
                // whichever write is kept. It is the only preset with a black button background.
                savedTheme?.buttonBackgroundColor = -0x1000000
                savedTheme?.selectedFontIndex = 0
                var value = 50
                savedTheme?.keyOpacityProgress = AppPref.getInstance().read("SET_KEY_OPACITY_FOR_DEFAULT_KEYBOARD", value)
                savedTheme?.keyboardBackgroundProgress = AppPref.getInstance().read("SET_BACKGROUND_OPACITY_FOR_DEFAULT_KEYBOARD", value)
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
                savedTheme?.keyOpacityProgress = AppPref.getInstance().read("SET_KEY_OPACITY_FOR_DEFAULT_KEYBOARD", value)
                savedTheme?.keyboardBackgroundProgress = AppPref.getInstance().read("SET_BACKGROUND_OPACITY_FOR_DEFAULT_KEYBOARD", value)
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
                // In this branch canSetTintColor and the second buttonBackgroundColor write come
                // before the opacity reads. These assignments do not depend on each other, so the
                // order has no effect on the result.
                savedTheme?.canSetTintColor = true
                savedTheme?.buttonBackgroundColor = -0x1
                var value = 50
                savedTheme?.keyOpacityProgress = AppPref.getInstance().read("SET_KEY_OPACITY_FOR_DEFAULT_KEYBOARD", value)
                savedTheme?.keyboardBackgroundProgress = AppPref.getInstance().read("SET_BACKGROUND_OPACITY_FOR_DEFAULT_KEYBOARD", value)
                savedTheme?.textColor = -0x1
                savedTheme?.smallTextColor = -0x1
                savedTheme?.keyboardHeightPercent = 1.5f
                savedTheme?.smallTextSize = 30f
                savedTheme?.latterTextSize = 50f
                savedTheme?.keyboardImagePath = null
            }
            else -> {
                // The fallback copies position 0's indices (1 and 1) but ends with a white button
                // background instead of red. It never assigns canSetTintColor, so that flag keeps
                // whatever value the theme already held.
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
                savedTheme?.keyOpacityProgress = AppPref.getInstance().read("SET_KEY_OPACITY_FOR_DEFAULT_KEYBOARD", value)
                savedTheme?.keyboardBackgroundProgress = AppPref.getInstance().read("SET_BACKGROUND_OPACITY_FOR_DEFAULT_KEYBOARD", value)
                savedTheme?.textColor = -0x1
                savedTheme?.smallTextColor = -0x1
                savedTheme?.keyboardHeightPercent = 1.5f
                savedTheme?.smallTextSize = 30f
                savedTheme?.latterTextSize = 50f
                savedTheme?.keyboardImagePath = null
            }
        }
    }
}
