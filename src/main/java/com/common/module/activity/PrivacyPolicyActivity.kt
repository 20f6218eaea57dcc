/*
 * Shows a web page whose address comes from the "url" string extra of the launching intent, inside
 * a WebView under a toolbar titled with the privacy_policy string. onCreate inflates the view
 * binding before anything else, because init, setUpToolbar and loadUrl all read the lateinit
 * binding. init sets the toolbar, narrows the WebView with side margins and then starts loading.
 * The toolbar's settings icon acts as the back button.
 */
package com.common.module.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.common.module.R
import app.binding.CommanActivityWebviewAllBinding

class PrivacyPolicyActivity : AppCompatActivity() {
    private lateinit var binding: CommanActivityWebviewAllBinding
    private fun init() {
        setUpToolbar()
        val layoutParams: ViewGroup.MarginLayoutParams =
            binding.wvAll.layoutParams as ViewGroup.MarginLayoutParams
        // setMargins takes pixels, so the 20 on each side is 20 px, not dp, and its physical width
        // differs across screen densities.
        layoutParams.setMargins(20, 0, 20, 0)
        binding.wvAll.layoutParams = layoutParams
        loadUrl()
    }


    @SuppressLint("SetJavaScriptEnabled")
    private fun loadUrl() {
        try {
            if (intent == null) {
                finish()
            }
            binding.wvAll.clearCache(true)
            binding.wvAll.settings.javaScriptEnabled = true
            binding.wvAll.settings.builtInZoomControls = true
            // A scale of 1 percent, together with overview mode and a wide viewport, makes the
            // page open zoomed out to fit the view's width.
            binding.wvAll.setInitialScale(1)
            binding.wvAll.settings.loadWithOverviewMode = true
            binding.wvAll.settings.useWideViewPort = true

            // Get the intent that started this activity
            intent?.let {
                // Without a "url" extra nothing is loaded, and the WebView stays blank.
                it.getStringExtra("url")?.let { url ->
                    binding.wvAll.loadUrl(url)
                }
            }
        } catch (e: Exception) {

        }
    }

    private fun setUpToolbar() {


        binding.tvToolbarTitle.text = getString(R.string.privacy_policy)
        binding.ivSettings.setOnClickListener {
            onBackPressed()
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CommanActivityWebviewAllBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()

        setUpToolbar()
        loadUrl()
    }
}
