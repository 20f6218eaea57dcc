package com.quaroria.transparentkeyboard.activities

import android.app.Activity
import android.content.Intent
import base.BaseActivity
import com.common.module.storage.AppPref
import com.quaroria.transparentkeyboard.databinding.ActivityKeyboardThemesBinding
import com.quaroria.transparentkeyboard.datalayers.databases.ClipsDatabase
import listeners.AdCompletionListener

class EditKeyboardActivity : BaseActivity<ActivityKeyboardThemesBinding>(ActivityKeyboardThemesBinding::inflate) {
    override val presenter: AdCompletionListener?
        get() = null

    /**
     * While an ad is pending, MainActivity is started directly with the id. Otherwise the id goes
     * back to the caller as an OK result.
     */
    private fun navigateAfterSave(id: Long) {
        if (isAdPending()) {
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("SAVED_KEYBOARD_ID", id)
            intent.putExtra("IS_OPEN_APP_FROM_KEYBOARD", isAdPending())
            intent.putExtra("IS_RESULT_CANCELED", true)
            startActivity(intent)
        } else {
            val resultIntent = Intent()
            resultIntent.putExtra("SAVED_KEYBOARD_ID", id)
            resultIntent.putExtra("IS_OPEN_APP_FROM_KEYBOARD", isAdPending())
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }

    private fun navigateToApplied(id: Long) {
        // The pending state is read before setCurrentKeyboardId, and it decides which launcher
        // opens AppliedSuccessfully.
        val fromKeyboard = isAdPending()
        setCurrentKeyboardId(id)
        (if (fromKeyboard) wallpaperLauncher else fontLauncher).launch(
            Intent(this, AppliedSuccessfully::class.java)
        )
    }

    private suspend fun saveThemeAndNavigate() {
        val dao = ClipsDatabase.getInstance(this).ClipsDao()
        // getSavedTheme() must be non-null here, or the !! throws before anything is saved.
        val id = dao.addNewKeyboard(getSavedTheme()!!)
        runOnUiThread { navigateAfterSave(id) }
    }

    private suspend fun saveThemeAndNavigateToApplied() {
        val dao = ClipsDatabase.getInstance(this).ClipsDao()
        val id = dao.addNewKeyboard(getSavedTheme()!!)
        // The new row id is stored as the selected custom keyboard before navigating, so it is
        // recorded even if navigation is interrupted.
        AppPref.getInstance().setValue("SELECTED_CUSTOM_KEYBOARD_ID", id)
        runOnUiThread { navigateToApplied(id) }
    }
}
