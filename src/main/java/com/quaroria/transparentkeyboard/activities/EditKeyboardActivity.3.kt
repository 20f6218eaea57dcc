package com.quaroria.transparentkeyboard.activities

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.binding.KeyboardThemesBinding
import com.common.module.storage.AppPref
import com.quaroria.transparentkeyboard.datalayers.models.SavedKeyboardTheme
import com.quaroria.transparentkeyboard.view.MyKeyboardView
import base.BaseActivity
import adapter.BackgroundListAdapter
import dialog.ColorPickerDialog
import keyboard.KeyboardLayout
import listener.AdCompletionListener

class EditKeyboardActivity : BaseActivity<KeyboardThemesBinding>(), AdCompletionListener,
    View.OnClickListener {

    private var backgroundAdapter: BackgroundListAdapter? = null
    private var keyboardView: MyKeyboardView? = null
    private var colorSelector: KeyboardLayout? = null

    private var savedTheme: SavedKeyboardTheme? = null
    private var hasCustomSize: Boolean = false

    /**
     * Opens the picker seeded with the theme's custom color, or white when there is no theme or no
     * custom color, and stores that same start color under "SELECTED_DEFAULT_COLOR".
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
                    savedTheme?.defaultGradientColorIndex = position
                    keyboardView?.refreshKeyboard()
                    keyboardView?.refreshKeyboard()
                    keyboardView?.invalidate()
                    // Selection flags change on a later main-thread pass, after the keyboard
                    // redraw calls above; every entry is cleared first so only the entry at
                    // position stays selected.
                    Handler(Looper.getMainLooper()).post {
                        backgroundAdapter?.getBackgroundList()
                            ?.forEach { it.isSelected = false }
                        // Assumes position is a valid index into the background list; an
                        // out-of-range value throws here, inside the posted task.
                        backgroundAdapter?.getBackgroundList()?.get(position)
                            ?.isSelected = true
                        backgroundAdapter?.notifyDataSetChanged()
                    }
                }

                override fun onColorPicked(color: Int) {
                    clearWallpaperSelection()
                    savedTheme?.typeOfBackgroundSelected = 1
                    savedTheme?.customGradientColor = color
                    val drawable =
                        ContextCompat.getDrawable(
                            this@EditKeyboardActivity,
                            com.quaroria.transparentkeyboard.R.drawable.drawable_keyboard_background_solid_color
                        )
                    // mutate() gives this drawable its own state, so the tint set below does not
                    // reach other users of the same resource.
                    val wrappedDrawable =
                        drawable?.let { DrawableCompat.wrap(it).mutate() }
                    val unwrappedDrawable =
                        wrappedDrawable?.let { DrawableCompat.unwrap<android.graphics.drawable.Drawable>(it).mutate() }
                    // Index 0 marks the custom-color entry; the posted task below selects list
                    // entry 0 to match.
                    savedTheme?.defaultGradientColorIndex = 0
                    // With no drawable, no tint is applied, and null is still passed to the
                    // keyboard view.
                    unwrappedDrawable?.let {
                        DrawableCompat.setTint(it, color)
                    }
                    keyboardView?.setKeyboardBackgroundDrawable(unwrappedDrawable)
                    keyboardView?.refreshKeyboard()
                    keyboardView?.refreshKeyboard()
                    keyboardView?.invalidate()
                    // Every entry is deselected before entry 0 is selected, so exactly one item
                    // shows as chosen.
                    Handler(Looper.getMainLooper()).post {
                        backgroundAdapter?.getBackgroundList()
                            ?.forEach { it.isSelected = false }
                        backgroundAdapter?.getBackgroundList()?.get(0)
                            ?.isSelected = true
                        backgroundAdapter?.notifyDataSetChanged()
                    }

                }

            })

    }

}
