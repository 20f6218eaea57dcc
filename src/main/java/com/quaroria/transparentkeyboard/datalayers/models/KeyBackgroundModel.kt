/*
 * Holds nullable Drawables for ordinary keys and the space key.
 */
package com.quaroria.transparentkeyboard.datalayers.models

import android.graphics.drawable.Drawable

data class KeyBackgroundModel(
    var keyBackground: Drawable?,
    var spaceKeyBackground: Drawable?
)
