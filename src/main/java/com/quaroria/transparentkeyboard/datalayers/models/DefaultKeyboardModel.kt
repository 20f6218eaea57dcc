/*
 * Pairs an Int image id, theme name and mutable isSelected flag.
 */
package com.quaroria.transparentkeyboard.datalayers.models

data class DefaultKeyboardModel(
    var keyboardImageId: Int,
    var keyboardThemeName: String,
    var isSelected: Boolean
)
