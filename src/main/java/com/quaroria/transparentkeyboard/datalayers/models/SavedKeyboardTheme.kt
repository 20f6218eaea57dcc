/*
 * Holds one saved keyboard theme's settings in a mutable data class: background, gradient, images,
 * key style, font, opacity, colours and sizes.
 */
package com.quaroria.transparentkeyboard.datalayers.models

/**
 * Only id, keyboardName and isSelected have defaults (null, empty string, false); every other
 * field, including the two nullable image paths, must be passed.
 */
data class SavedKeyboardTheme(
    var id: Long? = null,
    var keyboardName: String? = "",
    var isSelected: Boolean = false,
    var typeOfBackgroundSelected: Int,
    var customGradientColor: Int,
    var defaultGradientColorIndex: Int,
    var customBackgroundImagePath: String?,
    var defaultBackgroundImage: Int,
    var buttonBackgroundIndex: Int,
    var buttonBackgroundColor: Int,
    var selectedFontIndex: Int,
    var keyOpacityProgress : Int,
    var keyboardBackgroundProgress : Int,
    var textColor : Int,
    var canSetTintColor : Boolean,
    var smallTextColor : Int,
    var keyboardHeightPercent : Float,
    var smallTextSize : Float,
    var latterTextSize : Float,
    var keyboardImagePath: String?,

    )
