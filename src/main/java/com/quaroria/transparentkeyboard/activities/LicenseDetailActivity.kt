/*
 * Shows the licence layout under a toolbar titled with the licences string, whose back arrow
 * finishes the screen.
 */
package com.quaroria.transparentkeyboard.activities

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import app.binding.ToolbarBinding
import com.quaroria.transparentkeyboard.R

/** Lists the libraries the app ships with their licences (R.array.licenses_list). */
class LicenseDetailActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_license_detail)
        // requireViewById throws at once if the layout has no incToolbar view, instead of failing
        // later on null.
        val toolbar = ToolbarBinding.bind(ActivityCompat.requireViewById<View>(this, R.id.incToolbar))
        toolbar.tvTitle.text = getString(R.string.licenses)
        toolbar.ivBack.setOnClickListener { finish() }
    }
}
