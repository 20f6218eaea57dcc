/*
 * Pairs a Typeface with a selection flag that defaults to false.
 */
package com.quaroria.transparentkeyboard.datalayers.models

import android.graphics.Typeface

data class KeyboardKeyFontModel(
    var fontFamily: Typeface,
    var isSelected: Boolean = false
)
