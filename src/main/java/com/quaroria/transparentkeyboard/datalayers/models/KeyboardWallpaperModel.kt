package com.quaroria.transparentkeyboard.datalayers.models

// Model for keyboard wallpaper
data class KeyboardWallpaperModel(
    var drawableId: Int,   // The resource id of the drawable used for this wallpaper.
    var isSelected: Boolean = false  // Indicates whether this wallpaper is currently selected.
)
