/*
 * Shows a promotional screen built from the stored ad data. The JSON string is parsed into
 * AdDataResponse, and its changeStatus logo, description and button text fill the layout. The
 * navigate button opens playStoreUrl, while skip moves on to MainActivity.
 */
package com.quaroria.transparentkeyboard.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import base.BaseActivity
import com.bumptech.glide.Glide
import com.common.module.model.AdDataResponse
import com.google.gson.Gson
import com.quaroria.transparentkeyboard.R
import app.binding.ActivityDemoBinding
import listeners.AdCompletionListener
import app.dialog.getStoredAdData

class DemoActivity : BaseActivity<ActivityDemoBinding>(ActivityDemoBinding::inflate), View.OnClickListener {
    override fun getAdCompletionListener(): AdCompletionListener? = null
    private lateinit var adData: AdDataResponse

    /**
     * A null URL is ignored; otherwise the URL is handed to whatever app handles ACTION_VIEW.
     */
    private fun openUrl(url: String?) {
        if (url != null) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)
        }
    }

    private fun skipToMain() {
        val intent = Intent(this, MainActivity::class.java)
        // Tells MainActivity it was reached from this screen, through the boolean extra keyed by
        // R.string.comefromdemo.
        intent.putExtra(getString(R.string.comefromdemo), true)
        startActivity(intent)
        finish()
    }

    private fun setClickListeners() {
        binding.tvNavigate.setOnClickListener(this)
        binding.tvSkip.setOnClickListener(this)
    }

    private fun init() {
        val adData = getStoredAdData(this)
        this.adData = Gson().fromJson(adData, AdDataResponse::class.java)
        val secretSettings = this.adData.changeStatus
        try {
            Glide.with(this)
                .load(secretSettings?.appLogo)
                .into(binding.ivAppLogo)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        binding.tvDescription.text = secretSettings?.description
        val buttonText = secretSettings?.buttonText
        // Text holding "##" splits into title and button label, with trailing empty parts dropped.
        // Example: "New look##Try it" gives title "New look" and label "Try it". "Try it##" leaves
        // one part, so the whole text, separator included, goes on the button.
        val textSeperator = secretSettings?.buttonText?.split("##".toRegex())
            ?.dropLastWhile { it.isEmpty() }?.toTypedArray()
        if (textSeperator != null && textSeperator.size == 2) {
            binding.tvTitle.text = textSeperator[0]
            binding.tvNavigate.text = textSeperator[1]
        } else {
            binding.tvNavigate.text = buttonText
        }
        setClickListeners()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    /**
     * Back closes this activity and every activity below it with the same affinity instead of
     * returning to an earlier screen.
     */
    override fun onBackPressed() {
        finishAffinity()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvNavigate -> {
                val playStoreUrl = adData.changeStatus?.playStoreUrl
                openUrl(playStoreUrl)
            }

            R.id.tvSkip -> {
                skipToMain()
            }
        }
    }
}
