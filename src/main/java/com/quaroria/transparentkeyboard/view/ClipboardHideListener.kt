/*
 * Animation listener that, at animation end and only when show is false, hides the clipboard value
 * holder and clear button under the keyboard's clipboard root. It mirrors ClipboardShowListener. A
 * missing root or child is skipped.
 */
package com.quaroria.transparentkeyboard.view

import android.animation.Animator
import android.widget.ImageView
import android.widget.RelativeLayout
import com.quaroria.transparentkeyboard.R.id as ViewIds

class ClipboardHideListener(
    private val show: Boolean,
    private val view: MyKeyboardView
) :
    Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {
        // no-op
    }

    override fun onAnimationCancel(animator: Animator) {
        // no-op
    }

    override fun onAnimationRepeat(animator: Animator) {
        // no-op
    }

    override fun onAnimationEnd(animator: Animator) {
        // Hiding waits until the end so both views stay visible while the animation plays.
        if (!show) {
            view.getClipboardRoot()?.run {
                findViewById<RelativeLayout>(ViewIds.clipboard_value_holder)?.let {
                    view.hideView(it)
                }
            }
            view.getClipboardRoot()?.run {
                findViewById<ImageView>(ViewIds.clipboard_clear)?.let {
                    view.hideView(it)
                }
            }
        }
    }
}
