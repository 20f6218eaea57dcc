package com.quaroria.transparentkeyboard.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.binding.SplashBinding
import base.BaseActivity
import listeners.AdCompletionListener

/** The launcher screen: shows the splash for a second, then hands on to CheckPermissionActivity. */
class SplashActivity : BaseActivity<SplashBinding>(SplashBinding::inflate) {
    override fun getAdCompletionListener(): AdCompletionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.tvAppVersion.text = packageManager.getPackageInfo(packageName, 0).versionName
        Handler(Looper.getMainLooper()).postDelayed({
            // Left before the delay ran out: nothing is opened.
            if (!isFinishing) {
                startActivity(Intent(this, CheckPermissionActivity::class.java))
                finish()
            }
        }, 1000)
    }
}
