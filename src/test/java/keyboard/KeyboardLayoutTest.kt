/*
 * Builds KeyboardLayout from the app's XML key files and checks their rows, the enter key's label,
 * the fitted height and the shift lock. It also checks when ShiftState calls for a capital under
 * the sentences_capitalization preference.
 */
package keyboard

import com.common.module.storage.AppPref
import com.quaroria.transparentkeyboard.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class KeyboardLayoutTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun capitalization(on: Boolean) =
        AppPref(context).sharedPreferences.edit().putBoolean("sentences_capitalization", on).commit()

    @Test
    fun everyKeyboardFileBuildsItsRows() {
        // Every R.xml field named keys_ is a key file. There are 22, and each must give at least
        // four non-empty rows and include the delete (-5) and enter (-4) codes.
        val files = R.xml::class.java.fields.filter { it.name.startsWith("keys_") }
        assertEquals(22, files.size)
        for (file in files) {
            val layout = KeyboardLayout(context, file.getInt(null), 0, 1000, null)
            assertTrue(file.name, layout.rows.size >= 4 && layout.rows.all { it.isNotEmpty() })
            assertTrue(file.name, layout.keys.map { it.codes[0] }.containsAll(listOf(-5, -4)))
        }
        val qwerty = KeyboardLayout(context, R.xml.keys_letters_english_qwerty, 0, 1000, null)
        assertEquals("qwertyuiop", qwerty.rows[0].joinToString("") { it.label })
        assertEquals(listOf(-1, -2, -6, 32, -5, -4), qwerty.rows.last().map { it.codes[0] })
    }

    @Test
    fun rowsFitTheGivenHeightAndTheEnterKeyNamesItsAction() {
        // 2 is EditorInfo.IME_ACTION_GO, which labels the enter key Go. 200 caps the height the
        // rows are fitted into.
        val layout = KeyboardLayout(context, R.xml.keys_letters_english_qwerty, 2, 1000, 200, null, 2f)
        assertTrue(layout.height <= 200)
        assertEquals("Go", layout.keys.single { it.codes[0] == -4 }.label)
    }

    @Test
    fun capitalIsDueAtTheStartAndAfterASentence() {
        capitalization(true)
        assertEquals(ShiftState.ON_ONE_CHAR, ShiftState.initial(context))
        // A capital is due after a full stop and a space, but not straight after the stop or after
        // a plain space.
        assertEquals(ShiftState.ON_ONE_CHAR, ShiftState.fromText(context, "Hi. "))
        assertEquals(ShiftState.OFF, ShiftState.fromSequence(context, "Hi."))
        assertEquals(ShiftState.OFF, ShiftState.fromText(context, "Hi "))
    }

    @Test
    fun noCapitalWhenThePreferenceIsOff() {
        capitalization(false)
        assertEquals(ShiftState.OFF, ShiftState.initial(context))
        assertEquals(ShiftState.OFF, ShiftState.fromText(context, "Hi. "))
    }

    @Test
    fun lockedShiftStaysLocked() {
        val layout = KeyboardLayout(context, R.xml.keys_letters_english_qwerty, 0, shiftState = ShiftState.OFF)
        layout.setShiftLock(ShiftState.ON_PERMANENT)
        assertEquals(ShiftState.ON_PERMANENT, layout.shiftState)
        assertTrue(layout.keys.single { it.codes[0] == -1 }.on)
        // ShiftState values are ordered, with the permanent lock above the one-character shift.
        assertTrue(layout.shiftState > ShiftState.ON_ONE_CHAR)
    }
}
