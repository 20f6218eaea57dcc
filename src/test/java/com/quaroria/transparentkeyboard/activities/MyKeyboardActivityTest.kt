/*
 * Runs MyKeyboardActivity under Robolectric against the real Room database. Themes are stored
 * through the DAO and the activity is opened with the main-activity extra. Its saved-theme list is
 * then driven by clicks and read back from the RecyclerView's rows. Before each test, preferences
 * are cleared and one built-in theme is selected; after it, the database is closed. DAO calls go
 * through offMain. waitFor lets asynchronous list loads and deletions reach the main looper before
 * any row is read.
 */
package com.quaroria.transparentkeyboard.activities

import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper.getMainLooper
import android.view.View
import app.binding.ItemSavedKeyboardBinding
import com.common.module.storage.AppPref
import com.quaroria.transparentkeyboard.R
import com.quaroria.transparentkeyboard.datalayers.databases.ClipsDatabase
import com.quaroria.transparentkeyboard.datalayers.models.SavedKeyboardTheme
import org.junit.After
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
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class MyKeyboardActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = AppPref.getInstance().sharedPreferences
    /**
     * A getter, so each use asks ClipsDatabase.getInstance afresh instead of keeping a DAO from a
     * database an earlier test closed.
     */
    private val dao get() = ClipsDatabase.getInstance(app).ClipsDao()

    // Built-in theme 3 is applied.
    @Before
    fun defaultThemeApplied() {
        // clear drops whatever an earlier test applied. commit writes synchronously, so the
        // activity sees the value when it is created.
        prefs.edit().clear().putInt("SELECTED_DEFAULT_KEYBOARD_POSITION", 2).commit()
    }

    @After
    fun closeDatabase() {
        ClipsDatabase.getInstance(app).close()
        ClipsDatabase.Companion(null).destroyInstance()
    }

    /**
     * Runs block on a new single-thread executor and waits on get. The DAO result, or its failure
     * wrapped in an ExecutionException, comes back to the test thread.
     */
    private fun <T> offMain(block: () -> T): T = Executors.newSingleThreadExecutor().submit<T>(block).get()

    /**
     * Writes an 8x8 PNG named after the theme into filesDir and stores a theme pointing at that
     * file. It returns the row id that addNewKeyboard gives. The real image lets a row's
     * background load, which the first test waits for.
     */
    private fun save(name: String): Long {
        val snapshot = File(app.filesDir, "$name.png")
        snapshot.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val theme = SavedKeyboardTheme(null, name, false, 1, 0, 0, null, 0, 0, 0, 0, 40, 60, 0, false, 0, 0.5f, 30f, 50f, snapshot.path)
        return offMain { dao.addNewKeyboard(theme) }
    }

    /**
     * Up to 100 rounds of idling the main looper, checking and sleeping 50 ms, about 5 seconds in
     * all. The closing assertTrue fails the test if the condition never held.
     */
    private fun waitFor(done: () -> Boolean) {
        for (i in 1..100) {
            shadowOf(getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        assertTrue(done())
    }

    // As MainActivity.openMyKeyboard starts it.
    private fun open() = Robolectric.buildActivity(
        MyKeyboardActivity::class.java, Intent(app, MyKeyboardActivity::class.java).putExtra("IS_COME_FROM_MAIN_ACTIVITY_CLICK", true)
    ).setup().get().also { activity -> waitFor { activity.binding.rvHistory.childCount > 0 } }

    /**
     * Idles first so pending layout runs. The !! fails the test when the position has no laid-out
     * view holder.
     */
    private fun row(activity: MyKeyboardActivity, position: Int): ItemSavedKeyboardBinding {
        shadowOf(getMainLooper()).idle()
        return ItemSavedKeyboardBinding.bind(activity.binding.rvHistory.findViewHolderForAdapterPosition(position)!!.itemView)
    }

    private fun names(activity: MyKeyboardActivity) = (0 until activity.binding.rvHistory.adapter!!.itemCount).map { row(activity, it).tvKeyboardName.text.toString() }

    /**
     * tvAllow confirms the delete dialog and tvSkip dismisses it, as the counts after each show:
     * after tvSkip all four themes are still stored.
     */
    private fun confirmDelete(activity: MyKeyboardActivity, answer: Int) {
        activity.binding.ivDeleteImages.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(answer)!!.performClick()
    }

    @Test
    fun tappedSavedThemeIsAppliedAndThenShownAsCurrent() {
        save("First")
        val second = save("Second")
        val activity = open()
        // Newest first: Second was saved last, so it is row 0.
        assertEquals(listOf("Second", "First"), names(activity))
        waitFor { row(activity, 0).ivBackground.drawable != null }
        row(activity, 0).root.performClick()
        assertEquals(View.VISIBLE, activity.binding.tvApply.visibility)
        activity.binding.tvApply.performClick()
        // Apply stores the row id that addNewKeyboard returned for Second, and marks the selection
        // as not a built-in keyboard.
        assertEquals(second, prefs.getLong("SELECTED_CUSTOM_KEYBOARD_ID", -1L))
        assertFalse(prefs.getBoolean("CURRENT_SELECTED_KEYBOARD_IS_DEFAULT_KEYBOARD", true))
        assertTrue(activity.isFinishing)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(AppliedSuccessfully::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("IS_COME_FROM_MAIN_ACTIVITY", false))

        // Reopened, the applied theme is in the header and left out of the list.
        val reopened = open()
        assertEquals(View.VISIBLE, reopened.binding.ivSelectedView.visibility)
        assertEquals(listOf("First"), names(reopened))
    }

    @Test
    fun multiSelectDeletesOnlyAfterConfirmingAndTheEmptyViewOpensTheEditor() {
        // Saved in order A to D, so the list shows D, C, B, A.
        listOf("A", "B", "C", "D").forEach { save(it) }
        val activity = open()
        row(activity, 0).root.performLongClick()
        // Back while selecting leaves selection mode rather than finishing the activity.
        activity.binding.ivBack.performClick()
        assertFalse(activity.isFinishing)
        assertEquals(View.GONE, activity.binding.ivDeleteImages.visibility)

        // The long press selects D and starts selection; the tap then adds C.
        row(activity, 0).root.performLongClick()
        row(activity, 1).root.performClick()
        assertEquals(View.VISIBLE, row(activity, 1).grpSelected.visibility)
        confirmDelete(activity, R.id.tvSkip)
        assertEquals(4, offMain { dao.getAllKeyboard().size })
        confirmDelete(activity, R.id.tvAllow)
        waitFor { activity.binding.rvHistory.adapter!!.itemCount == 2 }
        assertEquals(listOf("B", "A"), names(activity))

        row(activity, 1).root.performLongClick()
        activity.binding.ivSelectAll.performClick()
        // Waits for the loading overlay shown by select all to hide before confirming.
        waitFor { activity.binding.rlLoading.visibility == View.GONE }
        confirmDelete(activity, R.id.tvAllow)
        waitFor { activity.binding.rvHistory.adapter!!.itemCount == 0 }
        assertEquals(View.VISIBLE, activity.binding.llEmptyView.clCustomEmptyView.visibility)
        activity.binding.llEmptyView.clCustomEmptyView.performClick()
        val editor = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(EditKeyboardActivity::class.java.name, editor.component!!.className)
        assertTrue(editor.getBooleanExtra("IS_FORCE_TO_ADD_NEW", false))
        assertTrue(editor.getBooleanExtra("IS_COME_FOR_EDIT_KEYBOARD_TO_EDIT_DEFAULT_KEYBOARD", false))
        // 2 is the built-in position set in defaultThemeApplied.
        assertEquals(2, editor.getIntExtra("EDIT_KEYBOARD_POSITION", -1))
    }

    @Test
    fun deletingTheStagedThemeWithdrawsApply() {
        save("A")
        save("B")
        val activity = open()
        // Tapping B, the newest and so row 0, stages it for Apply. The long press then selects
        // that same row for deletion.
        row(activity, 0).root.performClick()
        row(activity, 0).root.performLongClick()
        confirmDelete(activity, R.id.tvAllow)
        waitFor { activity.binding.rvHistory.adapter!!.itemCount == 1 }
        assertEquals(View.GONE, activity.binding.tvApply.visibility)
    }
}
