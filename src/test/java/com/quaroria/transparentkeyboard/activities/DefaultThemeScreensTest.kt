/*
 * Walks the built-in theme screens and the success screen through their intents, stored
 * preferences and activity results. Activities are built fully, given 200 ms of main-looper time,
 * and driven through view bindings; a list row is read only after an idle pass so its holder is
 * bound. The theme a preview shows is read from its keyboardBackground drawable, whose shadow
 * keeps the resource id. Built-in position n maps to drawable_default_keyboard_(n+1)_background.
 * Results between screens are passed by hand: a started-for-result intent is opened or answered
 * with receiveResult, and the outcome is read from the resultCode and resultIntent shadows.
 */
package com.quaroria.transparentkeyboard.activities

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Looper.getMainLooper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemDefaultKeyboardListItemBinding
import com.common.module.storage.AppPref
import com.quaroria.transparentkeyboard.R
import com.quaroria.transparentkeyboard.datalayers.databases.ClipsDatabase
import com.quaroria.transparentkeyboard.datalayers.models.SavedKeyboardTheme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers.getField
import java.time.Duration
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class DefaultThemeScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = AppPref.getInstance().sharedPreferences

    // Home stores a default position before these screens open; here built-in theme 3 is applied.
    @Before
    fun themeThreeApplied() {
        prefs.edit().clear().putInt("SELECTED_DEFAULT_KEYBOARD_POSITION", 2).commit()
    }

    /**
     * Reified, so one helper builds any activity; the default intent carries no extras.
     */
    private inline fun <reified T : Activity> open(intent: Intent = Intent(app, T::class.java)) =
        Robolectric.buildActivity(T::class.java, intent).setup().get().also { shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200)) }

    // As MainActivity.openDefaultKeyboardTheme and openSelectDefaultKeyboard start them.
    private fun openThemes() = open<DefaultKeyboardThemeActivity>(Intent(app, DefaultKeyboardThemeActivity::class.java).putExtra("IS_COME_FROM_MAIN_ACTIVITY", true))
    private fun openPreview() = open<SelectedDefaultKeyboardViewActivity>()

    private fun row(list: RecyclerView, position: Int): ItemDefaultKeyboardListItemBinding {
        // Idling first lets pending layout run; findViewHolderForAdapterPosition returns null for
        // a row not laid out, and !! then fails the test.
        shadowOf(getMainLooper()).idle()
        return ItemDefaultKeyboardListItemBinding.bind(list.findViewHolderForAdapterPosition(position)!!.itemView)
    }

    private fun tap(list: RecyclerView, position: Int) = row(list, position).root.performClick()

    /**
     * createdFromResId is the resource id Robolectric records when the drawable is loaded, so
     * position 3 reads back as drawable_default_keyboard_4_background.
     */
    private fun themeShownBy(preview: View) = shadowOf(getField<Drawable>(preview, "keyboardBackground")).createdFromResId

    @Test
    fun defaultThemesTapApplyAndSuccessScreenReturnTheTappedTheme() {
        val activity = openThemes()
        val list = activity.binding.rvDefaultThemes
        // Ten built-in themes, with the stored position 2 selected at the start.
        assertEquals(10, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, row(list, 2).grpSelected.visibility)
        tap(list, 3)
        // Selection is single: tapping 3 clears the mark on 2.
        assertEquals(View.GONE, row(list, 2).grpSelected.visibility)
        assertEquals(View.VISIBLE, row(list, 3).grpSelected.visibility)
        activity.binding.btnApply.performClick()
        // Apply stores the tapped position and marks a built-in theme as the current one.
        assertEquals(3, prefs.getInt("SELECTED_DEFAULT_KEYBOARD_POSITION", -1))
        assertTrue(prefs.getBoolean("CURRENT_SELECTED_KEYBOARD_IS_DEFAULT_KEYBOARD", false))

        // The intent this screen started for result is used to open the success screen, so both
        // see the same extras.
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        val applied = open<AppliedSuccessfully>(request)
        assertEquals(R.drawable.drawable_default_keyboard_4_background, themeShownBy(applied.binding.keyboardContainer.getChildAt(0)))
        applied.binding.btnBack.performClick()
        // The success screen's result is handed back as the platform would after it finishes;
        // RESULT_OK with position 3 then closes the themes screen.
        shadowOf(activity).receiveResult(request, shadowOf(applied).resultCode, shadowOf(applied).resultIntent)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(3, shadowOf(activity).resultIntent.getIntExtra("SELECTED_ITEM_POSITION", -1))
    }

    @Test
    fun defaultThemesBackReturnsTheAppliedThemeNotTheTappedOne() {
        val activity = openThemes()
        tap(activity.binding.rvDefaultThemes, 5)
        activity.binding.btnApply.performClick()
        // Leaving the success screen without its flag keeps this screen open for another choice.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        // The themes screen must stay open after a cancelled result, so another theme can still be
        // chosen.
        assertFalse(activity.isFinishing)
        tap(activity.binding.rvDefaultThemes, 7)
        // Back after tapping 7 without applying returns RESULT_CANCELED carrying 5, the last
        // applied position.
        activity.binding.ivBack.performClick()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertEquals(5, shadowOf(activity).resultIntent.getIntExtra("SELECTED_ITEM_POSITION", -1))

        // With a saved custom theme applied, back carries no default position.
        prefs.edit().putBoolean("CURRENT_SELECTED_KEYBOARD_IS_DEFAULT_KEYBOARD", false).putLong("SELECTED_CUSTOM_KEYBOARD_ID", 4L).commit()
        val custom = openThemes()
        custom.binding.ivBack.performClick()
        // No extra at all, rather than a default position.
        assertFalse(shadowOf(custom).resultIntent.hasExtra("SELECTED_ITEM_POSITION"))
    }

    @Test
    fun previewListShowsTheTappedThemeAndAppliesIt() {
        val activity = openPreview()
        val preview = activity.binding.flKeyboardContainer.getChildAt(0)
        assertEquals(R.drawable.drawable_default_keyboard_3_background, themeShownBy(preview))
        // Tapping a row swaps the preview's theme at once: position 5 shows
        // drawable_default_keyboard_6_background.
        tap(activity.binding.rvDefaultKeyboard, 5)
        assertEquals(R.drawable.drawable_default_keyboard_6_background, themeShownBy(preview))
        activity.binding.incToolbar.tvApply.performClick()
        assertEquals(5, prefs.getInt("SELECTED_DEFAULT_KEYBOARD_POSITION", -1))

        val request = shadowOf(activity).nextStartedActivityForResult.intent
        // Only the success flag is in the returned data, yet the preview screen answers RESULT_OK
        // with its own stored position 5.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().putExtra("IS_FROM_SUCCESSFULLY_APPLYED_SCREEN", true))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(5, shadowOf(activity).resultIntent.getIntExtra("SELECTED_ITEM_POSITION", -1))
    }

    @Test
    fun themesOpenedFromHomeStillReturnThereAfterAPause() {
        val controller = Robolectric.buildActivity(DefaultKeyboardThemeActivity::class.java,
            Intent(app, DefaultKeyboardThemeActivity::class.java).putExtra("IS_COME_FROM_MAIN_ACTIVITY", true)).setup()
        // Pause and resume must keep the from-home extra, which Apply forwards to the success
        // screen.
        controller.pause().resume()
        controller.get().binding.btnApply.performClick()
        assertTrue(shadowOf(controller.get()).nextStartedActivityForResult.intent.getBooleanExtra("IS_COME_FROM_MAIN_ACTIVITY", false))
    }

    @Test
    fun previewListThemesTheKeyboardBuiltByALateLayoutAndStartsOnTheFirstThemeWithNoneStored() {
        // Stopping short of visible() leaves the window unattached, so the preview is laid out
        // only after visible() and must still get theme 3.
        val controller = Robolectric.buildActivity(SelectedDefaultKeyboardViewActivity::class.java).create().start().resume()
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200))
        controller.visible()
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(R.drawable.drawable_default_keyboard_3_background, themeShownBy(controller.get().binding.flKeyboardContainer.getChildAt(0)))

        // With no stored position, the preview falls back to position 0, theme 1.
        prefs.edit().clear().commit()
        val fresh = openPreview()
        assertEquals(R.drawable.drawable_default_keyboard_1_background, themeShownBy(fresh.binding.flKeyboardContainer.getChildAt(0)))
    }

    @Test
    fun previewListStartsFromStoredKeysStoresTheSliderAndEditForwardsTheSave() {
        // With a saved custom theme applied, the preview starts on the first built-in theme.
        prefs.edit().putBoolean("CURRENT_SELECTED_KEYBOARD_IS_DEFAULT_KEYBOARD", false).commit()
        val activity = openPreview()
        val preview = activity.binding.flKeyboardContainer.getChildAt(0)
        // The stored position 2 is ignored while a saved theme is current, so theme 1 shows.
        assertEquals(R.drawable.drawable_default_keyboard_1_background, themeShownBy(preview))
        // The stored progress and the preview's keyOpacity field both update as soon as the slider
        // changes; 80 must give 41.
        activity.binding.sbColorBalanceRadProgress.progress = 80
        assertEquals(80, prefs.getInt("SET_BACKGROUND_OPACITY_FOR_DEFAULT_KEYBOARD", -1))
        assertEquals(41, getField<Int>(preview, "keyOpacity"))

        tap(activity.binding.rvDefaultKeyboard, 4)
        activity.binding.llEdit.performClick()
        val edit = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(EditKeyboardActivity::class.java.name, edit.component!!.className)
        // Position 4 is named Theme 5, since names count from one.
        assertEquals("Theme 5", edit.getStringExtra("EDIT_KEYBOARD_NAME"))
        assertEquals(4, edit.getIntExtra("EDIT_KEYBOARD_POSITION", -1))
        assertTrue(edit.getBooleanExtra("IS_COME_FOR_EDIT_KEYBOARD_TO_EDIT_DEFAULT_KEYBOARD", false))
        // A saved id coming back from the editor closes this screen and passes the same id on.
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, Intent().putExtra("SAVED_KEYBOARD_ID", 7L))
        assertTrue(activity.isFinishing)
        assertEquals(7L, shadowOf(activity).resultIntent.getLongExtra("SAVED_KEYBOARD_ID", -1L))
    }

    @Test
    fun successScreenShowsTheSavedCustomThemeAndOpensHomeWhenNotOpenedFromIt() {
        // Only textColor is checked later; the loop below compares the preview against this opaque
        // colour.
        val theme = SavedKeyboardTheme(null, "Mine", false, 1, 0, 0, null, 0, 0, 0, 0, 40, 60, 0xFF123456.toInt(), false, 0, 0.5f, 30f, 50f, null)
        // The insert runs on a separate thread, and get() blocks until the new row id is returned;
        // that id then becomes the current custom theme.
        val id = Executors.newSingleThreadExecutor().submit<Long> { ClipsDatabase.getInstance(app).ClipsDao().addNewKeyboard(theme) }.get()
        prefs.edit().putBoolean("CURRENT_SELECTED_KEYBOARD_IS_DEFAULT_KEYBOARD", false).putLong("SELECTED_CUSTOM_KEYBOARD_ID", id).commit()
        // As MyKeyboardActivity starts it once the editor has returned.
        val custom = open<AppliedSuccessfully>(Intent(app, AppliedSuccessfully::class.java).putExtra("IS_COME_FROM_MAIN_ACTIVITY", false))
        val preview = custom.binding.keyboardContainer.getChildAt(0)
        // The colour reaches the preview through work outside the fake looper, so the loop sleeps
        // real time and idles the main looper, at most 100 times 50 ms, about five seconds.
        for (i in 1..100) {
            if (getField<Int>(preview, "textColor") == theme.textColor) break
            Thread.sleep(50)
            shadowOf(getMainLooper()).idle()
        }
        // Closing and destroyInstance run before the assert, so they happen even when the colour
        // never arrived and the assert fails.
        ClipsDatabase.getInstance(app).close()
        ClipsDatabase.Companion(null).destroyInstance()
        assertEquals(theme.textColor, getField<Int>(preview, "textColor"))
        // Not opened from Home: back starts Home with the success flag and closes.
        custom.binding.btnBack.performClick()
        assertTrue(custom.isFinishing)
        val home = shadowOf(custom).nextStartedActivity
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        // Home is started with the success flag set, as the preview screen's own result uses it.
        assertTrue(home.getBooleanExtra("IS_FROM_SUCCESSFULLY_APPLYED_SCREEN", false))
    }
}
