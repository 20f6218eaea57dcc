package app.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

/**
 * A colour picker dialog: red, green and blue sliders (alpha and brightness too when enabled), a
 * swatch of the picked colour, optionally beside the initial one, and optionally its hex value.
 * The ok button reports the colour; the cancel button, back or a touch outside report onCancel.
 */
class ColorPickerDialog private constructor(private val builder: Builder) {

    interface Listener {
        fun onColorPicked(color: Int)

        fun onCancel()
    }

    class Builder(internal val context: Context) {
        /**
         * Defaults: alpha slider, indicator and hex value shown; brightness slider hidden.
         */
        internal var brightness = false
        internal var alpha = true
        internal var indicator = true
        internal var value = true
        internal var okTitle = "OK"
        internal var cancelTitle = "Cancel"
        internal var initialColor = Color.WHITE

        /** A brightness slider that darkens the colour. */
        fun enableBrightness(enable: Boolean) = apply { brightness = enable }

        /** An alpha slider; without it the colour is opaque. */
        fun enableAlpha(enable: Boolean) = apply { alpha = enable }

        /** A swatch of the initial colour beside the picked one. */
        fun showIndicator(show: Boolean) = apply { indicator = show }

        /** The picked colour's hex value. */
        fun showValue(show: Boolean) = apply { value = show }

        fun okTitle(title: String) = apply { okTitle = title }

        fun cancelTitle(title: String) = apply { cancelTitle = title }

        fun initialColor(color: Int) = apply { initialColor = color }

        fun build() = ColorPickerDialog(this)
    }

    fun show(listener: Listener) {
        val context = builder.context
        val start = builder.initialColor
        // alpha, red, green, blue (0..255) and brightness (0..100)
        val channels = intArrayOf(Color.alpha(start), Color.red(start), Color.green(start), Color.blue(start), 100)
        val picked = View(context)
        val hex = TextView(context)
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // Padding is in raw pixels, not dp.
            setPadding(48, 32, 48, 0)
        }

        // Brightness scales red, green and blue together. For example, red 200 at brightness 50
        // gives 100. With alpha off the result is always opaque, whatever the initial colour's
        // alpha.
        fun color(): Int {
            // Brightness starts at 100, giving a scale of 1, and stays there when its slider is
            // hidden.
            val scale = channels[4] / 100f
            return Color.argb(
                if (builder.alpha) channels[0] else 255,
                (channels[1] * scale).toInt(), (channels[2] * scale).toInt(), (channels[3] * scale).toInt()
            )
        }

        fun update() {
            picked.setBackgroundColor(color())
            // Eight hex digits, alpha first; opaque white shows as #FFFFFFFF.
            hex.text = String.format("#%08X", color())
        }

        val swatches = LinearLayout(context)
        if (builder.indicator) {
            // Equal weights split the width. Without the indicator, the picked swatch takes the
            // full width.
            swatches.addView(View(context).apply { setBackgroundColor(start) }, LinearLayout.LayoutParams(0, 120, 1f))
        }
        swatches.addView(picked, LinearLayout.LayoutParams(0, 120, 1f))
        content.addView(swatches)
        if (builder.value) content.addView(hex)
        // The alpha row appears only with alpha on, and the brightness row only with brightness
        // on.
        listOf("A" to 0, "R" to 1, "G" to 2, "B" to 3, "Br" to 4)
            .filter { (_, index) -> (index != 0 || builder.alpha) && (index != 4 || builder.brightness) }
            .forEach { (label, index) ->
                val row = LinearLayout(context)
                row.addView(TextView(context).apply { text = label }, LinearLayout.LayoutParams(60, -2))
                row.addView(SeekBar(context).apply {
                    // Brightness is a percentage; colour channels run 0..255.
                    max = if (index == 4) 100 else 255
                    // Set before the listener is attached, so the start value does not trigger an
                    // update.
                    progress = channels[index]
                    setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                        override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                            channels[index] = progress
                            update()
                        }

                        override fun onStartTrackingTouch(bar: SeekBar) {}

                        override fun onStopTrackingTouch(bar: SeekBar) {}
                    })
                }, LinearLayout.LayoutParams(0, -2, 1f))
                content.addView(row)
            }
        // Shows the initial colour and hex before any slider moves.
        update()
        AlertDialog.Builder(context)
            .setView(content)
            .setPositiveButton(builder.okTitle) { _, _ -> listener.onColorPicked(color()) }
            .setNegativeButton(builder.cancelTitle) { _, _ -> listener.onCancel() }
            .setOnCancelListener { listener.onCancel() }
            .show()
    }
}
