/*
 * Wraps a drawable id; isSelected is false unless passed in.
 */
package com.quaroria.transparentkeyboard.datalayers.models

data class KeyboardBackgroundModel(
    var drawableId: Int,
    var isSelected: Boolean = false
)
