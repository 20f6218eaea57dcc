/*
 * Robolectric tests that drive EditKeyboardActivity through its real views and then check what it
 * stored, selected, started or drew. Each test opens the editor with the intent extras for a
 * built-in or a saved theme. It then changes controls by clicking views, tapping RecyclerView
 * items, moving SeekBars or confirming colour-picker dialogs. The app's database work runs off the
 * main thread, so the helpers advance the main looper in repeated steps and run DAO queries on a
 * separate executor. Each test starts with cleared AppPref preferences and ends by closing the
 * ClipsDatabase singleton and calling destroyInstance.
 */
package com.quaroria.transparentkeyboard.activities

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.common.module.storage.AppPref
import com.quaroria.transparentkeyboard.R
import com.quaroria.transparentkeyboard.datalayers.databases.ClipsDatabase
import com.quaroria.transparentkeyboard.datalayers.models.SavedKeyboardTheme
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration
import java.util.concurrent.Executors

/**
 * NATIVE graphics mode makes drawing into a Bitmap produce real pixels, which the preview
 * comparisons and the saved-image width check depend on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditKeyboardActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, not a stored value, so every use asks getInstance again instead of holding an
     * instance from an earlier test.
     */
    private val dao get() = ClipsDatabase.getInstance(app).ClipsDao()

    @Before
    fun clearPrefs() {
        // commit() writes synchronously, so the preferences are already empty when the activity
        // under test first reads them.
        AppPref.getInstance().sharedPreferences.edit().clear().commit()
    }

    @After
    fun closeDatabase() {
        // Runs after every test, failed ones included, so no open database is carried into the
        // next test.
        ClipsDatabase.getInstance(app).close()
        ClipsDatabase.Companion(null).destroyInstance()
    }

    /**
     * Submits block to a new single-thread executor and blocks on get(), so DAO calls leave the
     * main thread but the test still waits for their result; an exception from block comes back
     * wrapped in ExecutionException.
     */
    private fun <T> offMain(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    /** Idles the main looper until [done] holds (the app's DB work runs on Dispatchers.IO). */
    private fun idleUntil(done: () -> Boolean) {
        // At most 100 rounds of 200 ms looper time plus 50 ms of real sleep, so background threads
        // can progress between rounds. If done never holds, it returns quietly and the assertions
        // that follow report the failure.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            if (done()) return
            Thread.sleep(50)
        }
    }

    /** Opens the editor with the extras MainActivity's "Edit keyboard" gives for the selected theme. */
    private fun open(vararg extras: Pair<String, Any>): EditKeyboardActivity {
        val intent = Intent(app, EditKeyboardActivity::class.java)
        // Only Int, Long and Boolean values are handled; any other type fails the cast to Boolean
        // with a ClassCastException.
        extras.forEach { (key, value) ->
            when (value) {
                is Int -> intent.putExtra(key, value); is Long -> intent.putExtra(key, value); else -> intent.putExtra(key, value as Boolean)
            }
        }
        // setup() runs the activity to resumed and visible, and the extra second of looper time
        // lets work it posted during startup run.
        val activity = Robolectric.buildActivity(EditKeyboardActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return activity
    }

    private fun preview(activity: EditKeyboardActivity): Bitmap {
        // Advances the looper again so pending layout and redraws settle, then draws the container
        // at its current laid-out size; a zero width or height would make createBitmap throw.
        val container = activity.requireViewById<FrameLayout>(R.id.flKeyboardContainer)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return Bitmap.createBitmap(container.width, container.height, Bitmap.Config.ARGB_8888)
            .also { container.draw(Canvas(it)) }
    }

    private fun tapItem(activity: EditKeyboardActivity, list: Int, position: Int) {
        val rv = activity.requireViewById<RecyclerView>(list)
        // Lays the list out 2000 px wide and 300 px high so the holders for the tapped positions
        // are bound. A position outside that area has no holder, and the !! below throws.
        rv.measure(0, 0); rv.layout(0, 0, 2000, 300)
        rv.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /**
     * The assertion makes a dialog that was already dismissed fail here instead of at a later
     * lookup inside it.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }

    @Test
    fun savingAnEditedBuiltInThemeStoresSelectsAndShowsIt() {
        // Built-in theme at position 2. Key background item 5 is chosen, and then the name dialog
        // is filled in and confirmed.
        val activity = open("IS_COME_FOR_EDIT_KEYBOARD_TO_EDIT_DEFAULT_KEYBOARD" to true, "EDIT_KEYBOARD_POSITION" to 2)
        activity.requireViewById<View>(R.id.tvButton).performClick()
        tapItem(activity, R.id.rvKeyboardKeyBackground, 5)

        activity.requireViewById<View>(R.id.tvApply).performClick()
        dialog().requireViewById<EditText>(R.id.edtKeyboardName).setText("Mine")
        dialog().requireViewById<View>(R.id.tvAllow).performClick()
        // Starting the next activity is the sign that saving has finished.
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }

        // single() also asserts that exactly one theme row was stored.
        val saved = offMain { dao.getAllKeyboard() }.single()
        assertEquals("Mine", saved.keyboardName)
        assertEquals(5, saved.buttonBackgroundIndex)
        // The stored preview image must decode to the same width as the on-screen keyboard
        // container.
        assertEquals(activity.requireViewById<View>(R.id.flKeyboardContainer).width, File(saved.keyboardImagePath!!).readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }.width)
        assertEquals(saved.id, AppPref.getInstance().getValue("SELECTED_CUSTOM_KEYBOARD_ID", -1L))
        assertFalse(AppPref.getInstance().getValue("CURRENT_SELECTED_KEYBOARD_IS_DEFAULT_KEYBOARD", true))
        assertEquals(AppliedSuccessfully::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /**
     * Depth-first search in child order; a view that is neither a SeekBar nor a ViewGroup
     * contributes an empty list.
     */
    private fun seekBars(view: View): List<SeekBar> =
        if (view is SeekBar) listOf(view) else (0 until ((view as? ViewGroup)?.childCount ?: 0)).flatMap { seekBars((view as ViewGroup).getChildAt(it)) }

    /** Moves the picker's red slider to the other end and presses its OK button. */
    private fun pickColour() {
        val picker = dialog() as AlertDialog
        // Setting progress to 255 - progress always changes an integer value, since equality would
        // need 127.5; for example 0 becomes 255 and 200 becomes 55.
        seekBars(picker.window!!.decorView).first().apply { progress = 255 - progress }
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun everyTabsControlShowsOnThePreview() {
        val activity = open("IS_COME_FOR_EDIT_KEYBOARD_TO_EDIT_DEFAULT_KEYBOARD" to true, "EDIT_KEYBOARD_POSITION" to 1)
        // bar and tap return lambdas, so each entry in changes runs only when the loop reaches it.
        fun bar(id: Int) = { activity.requireViewById<SeekBar>(id).progress = 90 }
        fun tap(id: Int) = { activity.requireViewById<View>(id).performClick(); pickColour() }
        val changes = listOf(
            "gradient" to { tapItem(activity, R.id.rvKeyboardBackground, 3) },
            "solid colour" to { tapItem(activity, R.id.rvKeyboardBackground, 0); pickColour() },
            "background opacity" to bar(R.id.sbKeyboardBackgroundOpacity),
            "wallpaper" to { tapItem(activity, R.id.rvKeyboardWallpaper, 2) },
            "key style" to { tapItem(activity, R.id.rvKeyboardKeyBackground, 3) },
            "key colour" to tap(R.id.llColorPickerForButtonColor),
            "key opacity" to bar(R.id.sbKeyBackgroundOpacity),
            "font" to { tapItem(activity, R.id.rvKeyboardFont, 1) },
            "text colour" to tap(R.id.llColorPickerForTextColor),
            "text size" to bar(R.id.sbTextSize),
        )
        // Each change is compared with the preview drawn just before it. Changes build on one
        // another in list order, and one that leaves the pixels identical fails with its name in
        // the message.
        var before = preview(activity)
        for ((name, change) in changes) {
            change()
            val after = preview(activity)
            assertFalse("$name shows on the preview", before.sameAs(after))
            before = after
        }
    }

    /** Stores a theme and opens it as MainActivity does when a saved theme is selected; waits until it shows. */
    private fun openSaved(): Pair<Long, EditKeyboardActivity> {
        // Stores a row for a saved theme called "Old", then points both selection preferences at
        // it as the home screen would.
        val id = offMain {
            dao.addNewKeyboard(SavedKeyboardTheme(null, "Old", false, 2, -1, 3, null, -1, 2, -1, 0, 27, 27, -1, true, -1, 1.5f, 30f, 60f, "/none.png"))
        }
        AppPref.getInstance().setValue("CURRENT_SELECTED_KEYBOARD_IS_DEFAULT_KEYBOARD", false)
        AppPref.getInstance().setValue("SELECTED_CUSTOM_KEYBOARD_ID", id)
        val activity = open("IS_COME_FOR_EDIT_KEYBOARD_TO_EDIT_DEFAULT_KEYBOARD" to false, "EDIT_KEYBOARD_ID" to id)
        // Read twice (on create and after the first layout); both land before a person could tap.
        idleUntil { activity.requireViewById<SeekBar>(R.id.sbTextSize).progress == 100 }
        // Four more short sleep-and-idle rounds let the second read named above land too, so later
        // taps are not overwritten by it.
        repeat(4) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        return id to activity
    }

    /**
     * A saved theme is updated in place: no name dialog appears, the row keeps its id and name,
     * and only the key style changes to item 4.
     */
    @Test
    fun updatingASavedThemeKeepsItsIdAndNameWithoutAsking() {
        val (id, activity) = openSaved()
        activity.requireViewById<View>(R.id.tvButton).performClick()
        tapItem(activity, R.id.rvKeyboardKeyBackground, 4)

        activity.requireViewById<View>(R.id.tvApply).performClick()
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }

        // Null means no dialog was created at all during this test, not merely that one was
        // closed.
        assertNull(ShadowDialog.getLatestDialog())
        val saved = offMain { dao.getAllKeyboard() }.single()
        assertEquals(id, saved.id)
        assertEquals("Old", saved.keyboardName)
        assertEquals(4, saved.buttonBackgroundIndex)
        assertTrue(File(saved.keyboardImagePath!!).length() > 0)
        assertEquals(AppliedSuccessfully::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /**
     * Back finishes at once for an unchanged built-in theme and an unchanged saved theme. After a
     * change it stays open until the dialog's tvAllow is pressed.
     */
    @Test
    fun backAsksBeforeDiscardingChangesOnly() {
        val builtIn = arrayOf<Pair<String, Any>>("IS_COME_FOR_EDIT_KEYBOARD_TO_EDIT_DEFAULT_KEYBOARD" to true, "EDIT_KEYBOARD_POSITION" to 1)
        // A stored key opacity exists before the editor opens, so starting from that value must
        // not count as a change.
        AppPref.getInstance().setValue("SET_KEY_OPACITY_FOR_DEFAULT_KEYBOARD", 70) // as Home's slider stores it
        val unchanged = open(*builtIn)
        unchanged.requireViewById<View>(R.id.ivBack).performClick()
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(unchanged.isFinishing)
        val saved = openSaved().second
        saved.requireViewById<View>(R.id.ivBack).performClick()
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(saved.isFinishing)

        val changed = open(*builtIn)
        // Choosing background item 4 is the change that makes back ask first.
        tapItem(changed, R.id.rvKeyboardBackground, 4)
        changed.requireViewById<View>(R.id.ivBack).performClick()
        assertFalse(changed.isFinishing)
        dialog().requireViewById<View>(R.id.tvAllow).performClick()
        assertTrue(changed.isFinishing)
    }
}
