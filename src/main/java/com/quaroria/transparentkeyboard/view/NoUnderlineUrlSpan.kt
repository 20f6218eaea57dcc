/*
 * Link span that keeps URLSpan's click and link-color styling but turns off the underline that
 * super sets.
 */
package com.quaroria.transparentkeyboard.view

import android.text.TextPaint
import android.text.style.URLSpan

class NoUnderlineUrlSpan(url: String) : URLSpan(url) {
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
