/*
 * Animation listener that, at animation start and only when show is true, shows the clipboard
 * value holder and clear button under the keyboard's clipboard root. It mirrors
 * ClipboardHideListener. A missing root or child is skipped.
 */
package com.quaroria.transparentkeyboard.view

import android.animation.Animator
import android.widget.ImageView
import android.widget.RelativeLayout
import com.quaroria.transparentkeyboard.R.id as ViewIds

class ClipboardShowListener(
    private val show: Boolean,
    private val view: MyKeyboardView
) :
    Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {
        // Showing at the start keeps both views visible for the whole animation.
        if (show) {
            view.getClipboardRoot()?.run {
                findViewById<RelativeLayout>(ViewIds.clipboard_value_holder)?.let {
                    view.showView(it)
                }
            }
            view.getClipboardRoot()?.run {
                findViewById<ImageView>(ViewIds.clipboard_clear)?.let {
                    view.showView(it)
                }
            }
        }
    }

    override fun onAnimationEnd(animator: Animator) {
        // no-op
    }

    override fun onAnimationCancel(animator: Animator) {
        // no-op
    }

    override fun onAnimationRepeat(animator: Animator) {
        // no-op
    }
}
