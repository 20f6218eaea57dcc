/*
 * Bundles keyboard look settings in one Serializable mutable data class.
 */
package com.quaroria.transparentkeyboard.datalayers.models

import android.graphics.Typeface
import java.io.Serializable

/**
 * Callers must pass textColor, keyTintColor, smallTextSize, textLabelSize and canSetTintColor;
 * both transparency values default to 50 and textSize to 50f.
 */
data class KeyboardData(
    var keyboardBackground: Int? = null,
    var keyBackground: Int? = null,
    var shiftKeyBackground: Int? = null,
    var backgroundTransparency: Int = 50,
    var keyTransparency: Int = 50,
    var textColor: Int,
    var keyTintColor: Int?,
    var textSize: Float = 50f,
    var smallTextSize: Float,
    var textLabelSize: Float,
    var canSetTintColor: Boolean,
    var keyboardBackgroundColor: Int? = null,
    var fontFamily: Typeface? = null
):Serializable
