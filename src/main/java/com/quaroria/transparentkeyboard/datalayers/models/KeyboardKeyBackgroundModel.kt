/*
 * Pairs a key drawable id with a space-key drawable id, plus a selection flag.
 */
package com.quaroria.transparentkeyboard.datalayers.models

data class KeyboardKeyBackgroundModel(

    var drawableId: Int,
    var drawableIdForSpace: Int,
    var isSelected: Boolean = false
)
