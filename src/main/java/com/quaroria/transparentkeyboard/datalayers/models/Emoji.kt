/*
 * Immutable emoji text with its description; equality compares both fields.
 */
package com.quaroria.transparentkeyboard.datalayers.models

data class Emoji(
    val emojiChar: String,
    val description: String
)
