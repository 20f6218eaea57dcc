package com.module.utils

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import com.common.module.utils.CommonUtilsKt
import com.module.R
import com.module.databinding.JbaDialogBuyAdfreeBinding
import com.module.databinding.JbaDialogExitBinding
import com.module.databinding.JbaDialogForRateUsBinding

/**
 * Shows content as the dialog's card: transparent window, nine tenths of the screen width, the
 * card zooming in. Each button below dismisses the dialog before the caller's action runs.
 */
private fun Dialog.showCard(content: View) {
    setContentView(content)
    window?.let { window ->
        val layoutParams = WindowManager.LayoutParams()
        // The window's other attributes are copied, so only size and background change.
        layoutParams.copyFrom(window.attributes)
        // Transparent, so only the card layout's own background shows, not the default dialog
        // frame.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Integer arithmetic: a 1080 px screen gives 1080 - 108 = 972 px. This relies on
        // BaseApplication having set the screen width.
        layoutParams.width = CommonUtilsKt.getSCREEN_WIDTH() - CommonUtilsKt.getSCREEN_WIDTH() / 10
        window.attributes = layoutParams
    }
    // The animation is set before show() and runs once the card is attached.
    content.startAnimation(AnimationUtils.loadAnimation(context, R.anim.zoom_in))
    show()
}

/** Offers ad removal: Buy runs onBuy, Cancel just closes. */
fun Activity.showDialogBuyAdFree(onBuy: (View) -> Unit) {
    val dialog = Dialog(this)
    val binding = JbaDialogBuyAdfreeBinding.inflate(layoutInflater)
    // The dialog is dismissed before onBuy, so it is gone even if onBuy opens another screen or
    // throws.
    binding.tvBuy.setOnClickListener { view ->
        dialog.dismiss()
        onBuy(view)
    }
    binding.tvCancel.setOnClickListener { dialog.dismiss() }
    dialog.showCard(binding.root)
}

/** Asks before leaving the app: Yes runs onExit, No just closes. */
fun Activity.showDialogForExitApp(onExit: (View) -> Unit) {
    val dialog = Dialog(this)
    val binding = JbaDialogExitBinding.inflate(layoutInflater)
    binding.tvYes.setOnClickListener { view ->
        dialog.dismiss()
        onExit(view)
    }
    binding.tvNo.setOnClickListener { dialog.dismiss() }
    dialog.showCard(binding.root)
}

/** Asks for a rating: Rate us runs onRate, Not now just closes. */
fun Activity.showRateAppDialog(onRate: (View) -> Unit) {
    val dialog = Dialog(this)
    val binding = JbaDialogForRateUsBinding.inflate(layoutInflater)
    binding.tvRateUs.setOnClickListener { view ->
        dialog.dismiss()
        onRate(view)
    }
    binding.tvNotNow.setOnClickListener { dialog.dismiss() }
    dialog.showCard(binding.root)
}
