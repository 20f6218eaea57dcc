package com.quaroria.transparentkeyboard.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.binding.SplashBinding
import app.dialog.isInstalledFromStore
import base.BaseActivity
import com.common.module.storage.AppPref
import listeners.AdCompletionListener

/**
 * The launcher screen: records whether the app came from a store, shows the splash for a second, then hands on to
 * CheckPermissionActivity.
 */
class SplashActivity : BaseActivity<SplashBinding>(SplashBinding::inflate) {
    override fun getAdCompletionListener(): AdCompletionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Written first so every later screen reads the current install source.
        AppPref.getInstance().setValue(AppPref.IS_FROM_PLAY_STORE, isInstalledFromStore)
        binding.tvAppVersion.text = packageManager.getPackageInfo(packageName, 0).versionName
        // The main-looper runnable holds this activity for up to a second.
        Handler(Looper.getMainLooper()).postDelayed({
            // Left before the delay ran out: nothing is opened.
            if (!isFinishing) {
                startActivity(Intent(this, CheckPermissionActivity::class.java))
                // Finished so that back from the next screen does not return to the splash.
                finish()
            }
        }, 1000)
    }
}
