/*
 * Tests MyKeyboardView by itself with the English QWERTY key file. The view is measured and laid
 * out at 1000 px by the layout's height, so a key's x and y serve as view coordinates. The
 * listener records each onKey code into keys and ignores the other callbacks, and touch sends a
 * synthetic event to a key's centre. The tests cover a tap, a held delete key, a display-only
 * view, and theme colours read back from a drawn bitmap. The last covers the emoji palette wired
 * to an inflated KeyboardBinding.
 */
package com.quaroria.transparentkeyboard.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import app.binding.KeyboardBinding
import com.quaroria.transparentkeyboard.R
import com.quaroria.transparentkeyboard.datalayers.models.KeyBackgroundModel
import keyboard.KeyboardLayout
import keyboard.adapters.EmojiAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MyKeyboardViewTest {
    /**
     * AppTheme is applied to the application so the theme attributes the view reads can resolve.
     */
    private val context = RuntimeEnvironment.getApplication().apply { setTheme(R.style.AppTheme) }
    private val layout = KeyboardLayout(context, R.xml.keys_letters_english_qwerty, 0, 1000, null)
    private val keys = mutableListOf<Int>()
    private val view = MyKeyboardView(context, null).apply {
        setKeyboard(layout)
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(layout.height, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, layout.height)
        setOnKeyboardActionListener(object : MyKeyboardView.KeyActionListener {
            override fun onKey(primaryCode: Int) { keys += primaryCode }
            override fun onText(text: String) {}
            override fun onPressed(primaryCode: Int) {}
            override fun onCursorLeft() {}
            override fun onCursorRight() {}
            override fun onRebuildKeyboard() {}
        })
    }

    /**
     * single fails the test if the code is missing or sits on more than one key.
     */
    private fun key(code: Int) = layout.keys.single { it.codes[0] == code }

    private fun touch(action: Int, code: Int): Boolean {
        val key = key(code)
        val now = SystemClock.uptimeMillis()
        return view.onTouchEvent(MotionEvent.obtain(now, now, action, key.x + key.width / 2f, key.y + key.height / 2f, 0))
    }

    @Test
    fun tapOnAKeyGivesItsCode() {
        touch(MotionEvent.ACTION_DOWN, 'q'.code)
        touch(MotionEvent.ACTION_UP, 'q'.code)
        assertEquals(listOf('q'.code), keys)
    }

    @Test
    fun heldDeleteRepeats() {
        touch(MotionEvent.ACTION_DOWN, -5)
        // A second of looper time with delete held produces repeats. The second idle, after
        // lifting, shows the repeats stop on release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        touch(MotionEvent.ACTION_UP, -5)
        val repeats = keys.size
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(repeats > 3 && keys.all { it == -5 })
        assertEquals(repeats, keys.size)
    }

    @Test
    fun displayOnlyGivesNothing() {
        // With touch disabled, onTouchEvent declines the down event and no code reaches the
        // listener.
        view.setToucable(false)
        assertFalse(touch(MotionEvent.ACTION_DOWN, 'q'.code))
        touch(MotionEvent.ACTION_UP, 'q'.code)
        assertEquals(emptyList<Int>(), keys)
    }

    @Test
    fun themeShowsInTheRenderedBitmap() {
        view.setKeyboardBackgroundDrawable(ColorDrawable(Color.RED))
        view.setKeyBackgroundModel(KeyBackgroundModel(ColorDrawable(Color.BLUE), ColorDrawable(Color.GREEN)))
        view.setKeySize(20f, 10f)
        val bitmap = Bitmap.createBitmap(1000, layout.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val q = key('q'.code)
        val space = key(32)
        // 2 px inside q's corner, the keyboard's red background still shows, and 14 px in is q's
        // blue key background. The space key uses the model's second drawable, green.
        assertEquals(Color.RED, bitmap.getPixel(q.x + 2, q.y + 2))
        assertEquals(Color.BLUE, bitmap.getPixel(q.x + 14, q.y + 14))
        assertEquals(Color.GREEN, bitmap.getPixel(space.x + 14, space.y + 14))
    }

    @Test
    fun emojiPaletteCommitsATappedEmojiAndReturnsToLetters() {
        val binding = KeyboardBinding.inflate(LayoutInflater.from(context))
        val committed = mutableListOf<String>()
        // The callback collects each string the palette commits.
        binding.keyboardView.attachBinding(binding) { committed += it }
        binding.keyboardView.openEmojiPalette()
        assertEquals(View.VISIBLE, binding.emojiPaletteHolder.visibility)

        val adapter = binding.emojisList.adapter as EmojiAdapter
        // The cell for position 0 is created and bound by hand, with no layout pass, and it holds
        // 😀.
        val cell = adapter.onCreateViewHolder(binding.emojisList, 0).also { adapter.onBindViewHolder(it, 0) }
        cell.textView.performClick()
        assertEquals(listOf("😀"), committed)

        // The mode-change button closes the palette and shows the letter keys again.
        binding.emojiPaletteModeChange.performClick()
        assertEquals(View.GONE, binding.emojiPaletteHolder.visibility)
        assertEquals(View.VISIBLE, binding.keyboardView.visibility)
    }
}
