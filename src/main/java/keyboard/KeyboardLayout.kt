package keyboard

import android.content.Context
import android.inputmethodservice.Keyboard
import android.view.inputmethod.EditorInfo

/**
 * One keyboard from a res/xml keyboard file. The platform's Keyboard parses the file and sizes
 * the keys across the width; the rows are then scaled in height: each row is the file's key height
 * times keyboardHeightMultiplier, shrunk to fit when a height is given and the rows would not fit.
 */
class KeyboardLayout(
    context: Context,
    xmlLayoutResId: Int,
    enterKeyType: Int,
    width: Int? = null,
    height: Int? = null,
    shiftState: ShiftState? = null,
    keyboardHeightMultiplier: Float = 1f,
) {
    private var state = shiftState ?: ShiftState.OFF
    val shiftState: ShiftState get() = state

    val width: Int
    val height: Int
    val keys: List<Keyboard.Key>
    /** The keys grouped by row, top to bottom. */
    val rows: List<List<Keyboard.Key>>

    init {
        val metrics = context.resources.displayMetrics
        // A width that is null, zero or negative falls back to the screen width.
        this.width = width?.takeIf { it > 0 } ?: metrics.widthPixels
        val keyboard = Keyboard(context, xmlLayoutResId, 0, this.width, metrics.heightPixels)
        var scale = keyboardHeightMultiplier
        // The height only caps the multiplier, replacing it rather than combining with it.
        // Example: rows of 400 with multiplier 1.5 give 600, so a height of 500 sets the scale to
        // 1.25.
        if (height != null && height > 0 && keyboard.height * scale > height) scale = height.toFloat() / keyboard.height
        keys = keyboard.keys
        for (key in keys) {
            // Truncation to int can shift a key by up to a pixel. Keys that shared a y still share
            // it afterwards.
            key.y = (key.y * scale).toInt()
            key.height = (key.height * scale).toInt()
            // The file's label is kept when enterLabel returns null, as it does under
            // IME_FLAG_NO_ENTER_ACTION.
            if (key.codes[0] == ENTER) enterLabel(enterKeyType)?.let { key.label = it }
        }
        // Keys are grouped into rows by their scaled y. Keys the file puts on one row must
        // therefore have the same y.
        rows = keys.groupBy { it.y }.toSortedMap().values.toList()
        this.height = (keyboard.height * scale).toInt()
    }

    fun setShiftState(shiftState: ShiftState) {
        state = shiftState
    }

    /**
     * A shift the user set: besides the state, the shift key shows as on while it is locked.
     */
    fun setShiftLock(shiftState: ShiftState) {
        state = shiftState
        // Only ON_PERMANENT lights the shift key. ON_ONE_CHAR changes the state but leaves the key
        // off.
        keys.filter { it.codes[0] == Keyboard.KEYCODE_SHIFT }.forEach { it.on = shiftState == ShiftState.ON_PERMANENT }
    }

    /**
     * The no-enter-action flag is checked before the action bits, so it wins over any action.
     */
    private fun enterLabel(enterKeyType: Int): String? = if (enterKeyType and EditorInfo.IME_FLAG_NO_ENTER_ACTION != 0) null
    else when (enterKeyType and EditorInfo.IME_MASK_ACTION) {
        EditorInfo.IME_ACTION_GO -> "Go"
        EditorInfo.IME_ACTION_SEARCH -> "Search"
        EditorInfo.IME_ACTION_SEND -> "Send"
        EditorInfo.IME_ACTION_NEXT -> "Next"
        EditorInfo.IME_ACTION_DONE -> "Done"
        else -> null
    }

    private companion object {
        const val ENTER = -4
    }
}
