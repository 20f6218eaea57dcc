/*
 * Drives KeyboardService end to end under Robolectric with native graphics, so its views can be
 * drawn into bitmaps. The target is an EditText in a focused activity window. focus hands the
 * service a fresh input connection and EditorInfo from that field. show then creates and lays out
 * the keyboard view, and press sends touches to the centre of a key found in the service's private
 * layout. After the field's type, its options or stored preferences change, focus is called again
 * so the service rebuilds for the new state. show must come before press, tap or binding.
 */
package com.quaroria.transparentkeyboard.services

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.speech.SpeechRecognizer
import android.text.InputType
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.ExtractedText
import android.view.inputmethod.ExtractedTextRequest
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import android.widget.EditText
import app.binding.KeyboardBinding
import com.common.module.storage.AppPref
import com.quaroria.transparentkeyboard.activities.AppSettingActivity
import com.quaroria.transparentkeyboard.activities.DefaultKeyboardThemeActivity
import com.quaroria.transparentkeyboard.activities.EditKeyboardActivity
import com.quaroria.transparentkeyboard.datalayers.databases.ClipsDatabase
import com.quaroria.transparentkeyboard.datalayers.models.SavedKeyboardTheme
import keyboard.KeyboardLayout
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.File
import java.util.concurrent.Executors

/** The input method on a focused field of a window, started as StartTest starts it, used by tapping its keys. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class KeyboardServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val ime = Robolectric.buildService(KeyboardService::class.java).create().get()
    private val field = EditText(app)
    private lateinit var binding: KeyboardBinding
    private val keyboardView get() = binding.keyboardView
    /**
     * Read by reflection on every access, so after focus rebuilds the layout, the new one is seen.
     */
    private val layout get() = ReflectionHelpers.getField<KeyboardLayout>(ime, "keyboard")
    private val labels get() = layout.keys.map { it.label?.toString() }

    @Before
    fun freshInstall() {
        AppPref.getInstance().sharedPreferences.edit().clear().commit()
        Robolectric.buildActivity(Activity::class.java).setup().windowFocusChanged(true).get().setContentView(field)
        field.requestFocus()
    }

    @After
    fun closeDatabase() {
        ClipsDatabase.getInstance(app).close()
        ReflectionHelpers.getStaticField<ClipsDatabase.Companion>(ClipsDatabase::class.java, "Companion").destroyInstance()
    }

    private fun pref(key: String, value: Any) = AppPref.getInstance().setValue(key, value)

    /** The system starts input on the field, as each time it takes focus; editor stands for the field's own. */
    private fun focus(editor: (InputConnection) -> InputConnection = { it }) {
        // onCreateInputConnection fills this EditorInfo from the field's inputType and imeOptions,
        // which is how the service learns what kind of field it is.
        val info = EditorInfo()
        // doStartInput is not public, so it is called by reflection. restarting false makes each
        // call a new start of input.
        ReflectionHelpers.callInstanceMethod<Any>(
            ime, "doStartInput", ClassParameter.from(InputConnection::class.java, editor(field.onCreateInputConnection(info))),
            ClassParameter.from(EditorInfo::class.java, info), ClassParameter.from(Boolean::class.javaPrimitiveType, false)
        )
    }

    /** Input starts, then the keyboard's view is created and laid out at the screen's width. */
    private fun show() {
        focus()
        val root = ime.onCreateInputView()!!
        binding = KeyboardBinding.bind(root)
        // Exact screen width and an unspecified height, so the keyboard takes the height it asks
        // for.
        root.measure(View.MeasureSpec.makeMeasureSpec(app.resources.displayMetrics.widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        root.layout(0, 0, root.measuredWidth, root.measuredHeight)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the saved theme's database read come back to the main thread. */
    private fun waitFor(done: () -> Boolean) {
        // 40 rounds of 50 ms, about 2 seconds. It returns without failing, so callers assert
        // afterwards.
        for (i in 0 until 40) {
            if (done()) return
            idle()
            Thread.sleep(50)
        }
    }

    /** Touches down on the key, optionally drags by dx (the space bar moves the cursor), and lifts. */
    private fun press(code: Int, dx: Float = 0f) {
        val key = layout.keys.first { it.codes[0] == code }
        // Keys are placed as if the layout were centred in the view, so half the spare width and
        // height is added. For example, a 1080 px view with a 1000 px layout shifts every key by
        // 40 px.
        val x = (keyboardView.width - layout.width) / 2 + key.x + key.width / 2f
        val y = (keyboardView.height - layout.height) / 2 + key.y + key.height / 2f
        val now = SystemClock.uptimeMillis()
        // Down at the key's centre, then move and up shifted by dx, all stamped with the same
        // time.
        for ((action, at) in listOf(MotionEvent.ACTION_DOWN to x, MotionEvent.ACTION_MOVE to x + dx, MotionEvent.ACTION_UP to x + dx))
            keyboardView.onTouchEvent(MotionEvent.obtain(now, now, action, at, y, 0))
        idle()
    }

    private fun tap(vararg codes: Int) = codes.forEach { press(it) }

    @Test
    fun capsLockDeleteCursorAndEnterEditTheField() {
        show()
        // Two shift taps lock capitals, so a and b come out as A and B. A third shift tap releases
        // the lock, and c stays lower case.
        tap(-1, -1, 'a'.code, 'b'.code, -1, 'c'.code)
        assertEquals("ABc", field.text.toString())
        tap(-5)
        assertEquals("AB", field.text.toString())
        field.setText("one two")
        // Selecting " two" makes delete remove the whole selection rather than one character,
        // leaving one.
        field.setSelection(3, 7)
        tap(-5)
        assertEquals("one", field.text.toString())

        // Each 12 dp of drag on the space bar moves the cursor one character. From the end of one,
        // at 3, a drag of -2.5 steps moves it two left to 1. A drag of +1.5 steps then moves it
        // one right to 2, where enter inserts a line break.
        val step = app.resources.displayMetrics.density * 12
        press(32, -2.5f * step)
        assertEquals(1, field.selectionStart)
        press(32, 1.5f * step)
        tap(-4)
        assertEquals("on\ne", field.text.toString())

        val actions = mutableListOf<Int>()
        // A single-line field with IME_ACTION_GO. focus runs again so the service rereads the
        // options and labels enter Go. Enter then performs the action instead of typing a newline.
        field.setSingleLine()
        field.imeOptions = EditorInfo.IME_ACTION_GO
        field.setOnEditorActionListener { _, actionId, _ -> actions += actionId; true }
        focus()
        assertTrue("Go" in labels)
        tap(-4)
        assertEquals(listOf(EditorInfo.IME_ACTION_GO), actions)
        assertEquals("on\ne", field.text.toString())
    }

    @Test
    fun numberAndPhoneFieldsGetTheirLayoutsAndTextTheStoredLanguage() {
        // Stored language 13 gives a text layout whose first keys are ς, ε and ρ.
        AppPref.getInstance().sharedPreferences.edit().putInt("keyboard_language", 13).commit()
        field.inputType = InputType.TYPE_CLASS_NUMBER
        show()
        // Neither the English q nor the stored language's ς appears, so the number field did not
        // get a letter layout.
        assertFalse("q" in labels || "ς" in labels)
        tap('4'.code, '2'.code)
        field.inputType = InputType.TYPE_CLASS_PHONE
        focus()
        assertTrue(labels.containsAll(listOf("+", "*", "#")))
        tap('+'.code)
        field.inputType = InputType.TYPE_CLASS_TEXT
        focus()
        assertEquals(listOf("ς", "ε", "ρ"), labels.take(3))
        tap('ω'.code)
        // The text builds up across layouts: 42 from the number keys, + from the phone keys and ω
        // from the language's letters.
        assertEquals("42+ω", field.text.toString())
    }

    @Test
    fun keysTypeIntoAnEditorThatGivesNoExtractedText() {
        show()
        // The wrapped connection reports no extracted text, so the keys must type without reading
        // the field's contents first.
        focus { object : InputConnectionWrapper(it, false) {
            override fun getExtractedText(request: ExtractedTextRequest?, flags: Int): ExtractedText? = null
        } }
        tap('h'.code, 'i'.code)
        assertEquals("hi", field.text.toString())
    }

    @Test
    fun emojiKeyOpensThePaletteAndSettingsAndToolbarOpenTheirScreens() {
        show()
        // -6 is the emoji key; the palette takes the place of the letter keys.
        tap(-6)
        assertEquals(View.VISIBLE, binding.emojiPaletteHolder.visibility)
        assertEquals(View.INVISIBLE, keyboardView.visibility)

        val opened = listOf(binding.settingsCog, binding.ivThemesList, binding.ivEditKeyboardKeys).map {
            it.performClick()
            shadowOf(app).nextStartedActivity.component!!.className
        }
        assertEquals(listOf(AppSettingActivity::class.java.name, DefaultKeyboardThemeActivity::class.java.name, EditKeyboardActivity::class.java.name), opened)
        // The settings key code is handled, returning true, and opens the same settings screen as
        // the cog.
        assertTrue(ime.onKeyDown(KeyEvent.KEYCODE_SETTINGS, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SETTINGS)))
        assertEquals(AppSettingActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    private fun backgroundPixel(): Int {
        val bitmap = Bitmap.createBitmap(keyboardView.width, keyboardView.height, Bitmap.Config.ARGB_8888)
        keyboardView.draw(Canvas(bitmap))
        // (2, 2) sits in the corner, clear of the keys, so it shows the keyboard background.
        return bitmap.getPixel(2, 2)
    }

    @Test
    fun storedDefaultThemeOrSavedCustomThemeIsDrawn() {
        pref("SELECTED_DEFAULT_KEYBOARD_POSITION", 1)
        show()
        // Theme 2's background, #F5F5F5 at its default opacity.
        assertEquals(0xF5.toFloat(), Color.red(backgroundPixel()).toFloat(), 3f)

        // Stored on a worker thread like the other DAO calls. The two prefs then point the service
        // at the saved theme, and focus makes it reload.
        val theme = SavedKeyboardTheme(null, "Mine", true, 1, Color.GREEN, 0, null, 0, 0, -1, 0, 100, 100, Color.BLACK, false, Color.BLACK, 1f, 30f, 50f, null)
        val id = Executors.newSingleThreadExecutor().submit<Long> { ClipsDatabase.getInstance(app).ClipsDao().addNewKeyboard(theme) }.get()
        pref("CURRENT_SELECTED_KEYBOARD_IS_DEFAULT_KEYBOARD", false)
        pref("SELECTED_CUSTOM_KEYBOARD_ID", id)
        focus()
        // Polls until the green background is drawn; the assertion after it turns a timeout into a
        // failure.
        waitFor { backgroundPixel() == Color.GREEN }
        assertEquals(Color.GREEN, backgroundPixel())

        // A gallery image since deleted leaves the background as it was but applies the rest.
        val gone = theme.copy(typeOfBackgroundSelected = 3, customBackgroundImagePath = File(app.filesDir, "gone.png").path, textColor = Color.RED)
        pref("SELECTED_CUSTOM_KEYBOARD_ID", Executors.newSingleThreadExecutor().submit<Long> { ClipsDatabase.getInstance(app).ClipsDao().addNewKeyboard(gone) }.get())
        focus()
        // textColor is private to the view and read by reflection. It turning red shows the rest
        // of the theme was still applied.
        waitFor { ReflectionHelpers.getField<Int>(keyboardView, "textColor") == Color.RED }
        assertEquals(Color.RED, ReflectionHelpers.getField<Int>(keyboardView, "textColor"))
    }

    @Test
    fun micNeedsRecordAudioAndVoiceTypingAndVibrationFollowsItsSetting() {
        pref("IS_VOICE_TYPING_ENABLED", true)
        pref("vibrate_on_keypress", true)
        show()
        // Voice typing is on, but RECORD_AUDIO is not yet granted, so the mic stays hidden.
        assertEquals(View.GONE, binding.ivMic.visibility)
        assertTrue(ReflectionHelpers.getField(keyboardView, "vibrationEnabled"))

        // After the grant, focus makes the service check again and show the mic.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        focus()
        assertEquals(View.VISIBLE, binding.ivMic.visibility)

        pref("IS_VOICE_TYPING_ENABLED", false)
        pref("vibrate_on_keypress", false)
        focus()
        assertEquals(View.GONE, binding.ivMic.visibility)
        assertFalse(ReflectionHelpers.getField(keyboardView, "vibrationEnabled"))
    }

    @Test
    fun micListensAndTypesTheBestResultAndNoMatchTypesNothing() {
        pref("IS_VOICE_TYPING_ENABLED", true)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        show()
        // A lambda, so each call picks up the most recently created recognizer, in case a new
        // listen makes a new one.
        val recognizer = { shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()) }

        binding.ivMic.performClick()
        idle()
        assertEquals(View.VISIBLE, binding.lottieLisiningAnimation.visibility)
        assertEquals(View.GONE, binding.ivMic.visibility)
        recognizer().triggerOnResults(Bundle().apply {
            putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("see you soon", "sea you soon"))
        })
        // Only the first, best result is typed, and the cursor ends after its 12 characters.
        assertEquals("see you soon", field.text.toString())
        assertEquals(12, field.selectionStart)
        assertEquals(View.VISIBLE, binding.ivMic.visibility)

        binding.ivMic.performClick()
        idle()
        // A no-match error types nothing, hides the listening animation and brings the mic back.
        recognizer().triggerOnError(SpeechRecognizer.ERROR_NO_MATCH)
        assertEquals("see you soon", field.text.toString())
        assertEquals(View.VISIBLE, binding.ivMic.visibility)
        assertEquals(View.GONE, binding.lottieLisiningAnimation.visibility)
    }
}
