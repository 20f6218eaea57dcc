/*
 * An input method service that picks a key layout from the editor's input class and turns key
 * presses into text commits, key events and editor actions on the current InputConnection. It also
 * themes its view from stored preferences. onStartInput copies the editor's class and IME options
 * into inputClass and imeOptionsFlags, builds the layout with createKeyboard, then calls
 * updateKeyboardFromPrefs, which applies either a default theme or a saved custom keyboard read
 * from the database. onKey routes each code, moves between letter and symbol layouts through
 * currentMode, and keeps the shift state in step with the text before the cursor. pendingRebuild
 * links a space typed in symbol modes to onRebuildKeyboard, and onCreateInputView expects keyboard
 * to be built already.
 */
package com.quaroria.transparentkeyboard.services

import keyboard.KeyboardLayout
import keyboard.ShiftState
import android.Manifest
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.inputmethodservice.InputMethodService
import android.net.Uri
import android.text.InputType
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.ExtractedTextRequest
import android.view.inputmethod.InputConnection
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.binding.KeyboardBinding
import app.dialog.PackageUtils
import app.dialog.PermissionUtils
import app.dialog.applyDefaultTheme
import app.dialog.getFontModels
import app.dialog.getGradientBackgrounds
import app.dialog.getKeyButtonBackgrounds
import app.dialog.getWallpapers
import com.common.module.storage.AppPref
import com.quaroria.transparentkeyboard.R
import com.quaroria.transparentkeyboard.activities.AppSettingActivity
import com.quaroria.transparentkeyboard.activities.DefaultKeyboardThemeActivity
import com.quaroria.transparentkeyboard.activities.EditKeyboardActivity
import com.quaroria.transparentkeyboard.datalayers.databases.ClipsDatabase
import com.quaroria.transparentkeyboard.datalayers.models.KeyBackgroundModel
import com.quaroria.transparentkeyboard.view.MyKeyboardView
import java.io.File
import java.io.FileNotFoundException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Serves as its own key listener for MyKeyboardView and as a preference listener, registered in
 * onInitializeInterface and unregistered in onDestroy.
 */
class KeyboardService : InputMethodService(), MyKeyboardView.KeyActionListener, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Set only in onCreateInputView, so any binding access made before the view exists, such as
     * the mic visibility in onStartInput, is skipped.
     */
    private  var binding: KeyboardBinding? = null
    /**
     * Two shift presses closer together than this many milliseconds lock shift; for example,
     * presses at 1000 ms and 1300 ms differ by 300, which is under 500.
     */
    private var longPressDelayMillis = 500

    // Keyboard modes
    private val MODE_LETTERS = 0
    private val MODE_SYMBOLS = 1
    private val MODE_SYMBOLS_SHIFT = 2
    private val MODE_NUMBERS = 3
    private val MODE_PHONE = 4
    /**
     * Set by createKeyboard from the input class and changed by the shift and mode-change keys;
     * only letter mode gets auto-capitalization and auto-unshift.
     */
    private var currentMode = MODE_LETTERS

    /**
     * Time of the last letter-mode shift press; every other key resets it to 0, so the sequence
     * shift, letter, shift never counts as a double tap.
     */
    private var lastShiftTimeMillis = 0L
    /**
     * Raised by onKey when a space typed outside letter mode changes the text; onRebuildKeyboard
     * acts on it and clears it.
     */
    private var pendingRebuild = false

    /**
     * Holds only the TYPE_MASK_CLASS bits of the editor's inputType, copied in onStartInput.
     */
    private var inputClass = InputType.TYPE_CLASS_TEXT
    /**
     * Keeps the action bits plus IME_FLAG_NO_ENTER_ACTION and is passed to every KeyboardLayout
     * built here.
     */
    private var imeOptionsFlags = EditorInfo.IME_ACTION_NONE

    private var keyboard: KeyboardLayout? = null
    private var keyboardView: MyKeyboardView? = null

    /**
     * Codes compared against primaryCode in onKey: negative values are function keys, and 32 is
     * the character code of space, so a space goes through the ordinary commit path.
     */
    companion object {
        private const val KEYCODE_SHIFT = -1
        private const val KEYCODE_MODE_CHANGE = -2
        private const val KEYCODE_ENTER = -4
        private const val KEYCODE_DELETE = -5
        private const val KEYCODE_EMOJI = -6
        private const val KEYCODE_SPACE = 32
    }

    /**
     * Sets currentMode as a side effect, so each call discards any symbol mode; e.g.
     * TYPE_CLASS_PHONE gives keys_phone with MODE_PHONE, while TYPE_CLASS_TEXT falls through to
     * the language letters layout.
     */
    private fun createKeyboard(): KeyboardLayout {

        val layout = when (inputClass) {

            InputType.TYPE_CLASS_NUMBER -> {
                currentMode = MODE_NUMBERS
                R.xml.keys_numbers
            }

            InputType.TYPE_CLASS_PHONE -> {
                currentMode = MODE_PHONE
                R.xml.keys_phone
            }

            // Date and time fields open in MODE_SYMBOLS, so the shift key there switches to the
            // shifted symbols.
            InputType.TYPE_CLASS_DATETIME -> {
                currentMode = MODE_SYMBOLS
                R.xml.keys_symbols
            }

            else -> {
                currentMode = MODE_LETTERS
                getLanguageKeyboardResId()
            }
        }

        // The starting shift state comes from ShiftState.initial, and the height multiplier is 2f,
        // the same value used by the other layouts built in this class.
        return KeyboardLayout(
            this,
            layout,
            imeOptionsFlags,
            null,
            null,
            ShiftState.initial(this),
            2f,
        )
    }

    /**
     * Null when the file cannot be opened; the stream is closed once read.
     */
    private fun loadDrawableFromFile(filePath: String): Drawable? {
        // The path is wrapped in a file URI so the content resolver can open it; a null stream
        // also leads to a null result.
        val uri = Uri.fromFile(File(filePath))
        return try {
            contentResolver.openInputStream(uri)?.use { Drawable.createFromStream(it, null) }
        } catch (e: FileNotFoundException) {
            null
        }
    }

    /**
     * Returns the editor action for the enter key, or IME_ACTION_NONE
     * when the field asks for no enter action.
     */
    private fun getEnterActionId() = if ((currentInputEditorInfo.imeOptions and EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
        EditorInfo.IME_ACTION_NONE
    } else {
        // Otherwise we just ask the editor what action it wants.
        currentInputEditorInfo.imeOptions and EditorInfo.IME_MASK_ACTION
    }

    /**
     * Maps the stored keyboard_language index to a letters layout; indices 0 through 16 each have
     * their own layout, and any other stored value falls back to English QWERTY.
     */
    private fun getLanguageKeyboardResId(): Int {
        val sharedPref = AppPref.getInstance().sharedPreferences
        val lang = sharedPref.getInt("keyboard_language", 0) // default = English QWERTY

        return when (lang ) {
            0 -> R.xml.keys_letters_english_qwerty
            1 -> R.xml.keys_letters_russian
            2 -> R.xml.keys_letters_french
            3 -> R.xml.keys_letters_english_qwertz
            4 -> R.xml.keys_letters_spanish_qwerty
            5 -> R.xml.keys_letters_german
            6 -> R.xml.keys_letters_english_dvorak
            7 -> R.xml.keys_letters_romanian
            8 -> R.xml.keys_letters_slovenian
            9 -> R.xml.keys_letters_bulgarian
            10 ->R.xml.keys_letters_turkish_q
            11 ->R.xml.keys_letters_lithuanian
            12 ->R.xml.keys_letters_bengali
            13 ->R.xml.keys_letters_greek
            14 ->R.xml.keys_letters_norwegian
            15 ->R.xml.keys_letters_swedish
            16 ->R.xml.keys_letters_danish
            else -> R.xml.keys_letters_english_qwerty
        }
    }

    /**
     * Applies the stored custom keyboard whose id equals SELECTED_CUSTOM_KEYBOARD_ID, and does
     * nothing when the default-keyboard flag is set; here a missing flag counts as false.
     */
    private fun restoreSavedTheme() {

        if (!AppPref.getInstance().sharedPreferences.getBoolean("CURRENT_SELECTED_KEYBOARD_IS_DEFAULT_KEYBOARD", false)) {
            // Runs on the IO dispatcher because of the database read; the view is themed back on
            // the main thread. If no stored keyboard matches the selected id, nothing is applied.
            CoroutineScope(Dispatchers.IO).launch {
                // A missing id reads as -1; the theme is applied only to a stored keyboard whose
                // id equals it, and with no match nothing changes.
                val selectedKeyboardId = AppPref.getInstance().sharedPreferences.getLong("SELECTED_CUSTOM_KEYBOARD_ID", -1L)
                val allKeyboards = ClipsDatabase.getInstance(applicationContext).ClipsDao().getAllKeyboard()

                withContext(Dispatchers.Main) { allKeyboards.forEach { keyboardModel ->
                    if (selectedKeyboardId == keyboardModel.id) {


                        // Chooses the background source: 1 tints a solid-colour drawable, 2 uses a
                        // built-in gradient by index, 3 loads an image file, and 4 uses a built-in
                        // wallpaper by index; any other value leaves the background unchanged.
                        when (keyboardModel.typeOfBackgroundSelected) {
                            // Solid colour picked by the user
                            1 -> {


                                val gradientDrawable: Drawable? = getDrawable(R.drawable.drawable_keyboard_background_solid_color)
                                // Unwrapping and then mutating gives this drawable its own state,
                                // so the tint is not shared with other drawables loaded from the
                                // same resource.
                                val unwrapDrawable = DrawableCompat.unwrap<Drawable>(gradientDrawable!!).mutate()
                                val wrappedDrawable = DrawableCompat.wrap(unwrapDrawable).mutate()
                                DrawableCompat.setTint(wrappedDrawable, keyboardModel.customGradientColor)
                                keyboardView?.setKeyboardBackgroundDrawable(wrappedDrawable)
                            }

                            // Image from the gallery
                            3 -> {


                                // A null path or a file that cannot be opened passes null as the
                                // background.
                                keyboardView?.setKeyboardBackgroundDrawable(keyboardModel.customBackgroundImagePath?.let { loadDrawableFromFile(it) })
                            }

                            // Built-in wallpaper
                            4 -> {


                                // defaultBackgroundImage is used as an index into getWallpapers,
                                // so it must lie within that list's range; the same holds for the
                                // gradient, button and font indexes below.
                                val wallpaperModel = getWallpapers()[keyboardModel.defaultBackgroundImage]
                                val backgroundDrawable = ContextCompat.getDrawable(applicationContext, wallpaperModel.drawableId)
                                keyboardView?.setKeyboardBackgroundDrawable(backgroundDrawable)
                            }

                            // Built-in gradient
                            2 -> {
                                keyboardView?.setKeyboardBackgroundDrawable(
                                    ContextCompat.getDrawable(applicationContext, getGradientBackgrounds()[keyboardModel.defaultGradientColorIndex].drawableId)
                                )
                            }
                        }

                        // A buttonBackgroundColor of -1 means the keys are not tinted; any other
                        // value turns tinting on with that colour.
                        if (keyboardModel.buttonBackgroundColor != -1) {
                            keyboardView?.setCanSetTintColor(true)
                            keyboardView?.setKeyTintColor(keyboardModel.buttonBackgroundColor)
                        } else {
                            keyboardView?.setCanSetTintColor(false)
                        }

                        // keyboard buttons background index
                        if (keyboardModel.buttonBackgroundIndex == 0) {
                            // Index 0 means no custom key backgrounds, so both the ordinary-key
                            // and space-key drawables are null.
                            keyboardView?.setKeyBackgroundModel(KeyBackgroundModel(null, null))
                        } else {

                             // Any other index selects a pair from getKeyButtonBackgrounds: one
                             // drawable for ordinary keys and a separate one for the space key.
                             val customButtonsIndex = keyboardModel.buttonBackgroundIndex
                            val keyBackground = ContextCompat.getDrawable(applicationContext, getKeyButtonBackgrounds()[customButtonsIndex].drawableId)
                            val spaceKeyBackground = ContextCompat.getDrawable(
                                    applicationContext,
                                    getKeyButtonBackgrounds()[customButtonsIndex].drawableIdForSpace
                            )

                                keyboardView?.setKeyBackgroundModel(
                                    KeyBackgroundModel(
                                            keyBackground,
                                            spaceKeyBackground
                                    )
                                )

                        }

                        // Runs whichever branch was taken above, so -1 is passed through even when
                        // tinting was switched off.
                        keyboardView?.setKeyTintColor(keyboardModel.buttonBackgroundColor )

                        // keyboard selected font

                        keyboardView?.setTypeface(getFontModels(applicationContext)[keyboardModel.selectedFontIndex].fontFamily)

                        // keyboard buttons background transparency

                        keyboardView?.setKeyBackgroundOpacity(keyboardModel.keyOpacityProgress)

                        // keyboard background transparency

                        keyboardView?.setDefaultKeyboardBackgroundOpacity(keyboardModel.keyboardBackgroundProgress)

                        keyboardView?.setTextColor(keyboardModel.textColor)

                        // icon size derived from the saved letter size progress
                        keyboardView?.setTextSize(progressToTextSize(keyboardModel.latterTextSize.toInt()))

                        // Every custom keyboard gets the same fixed arguments here; the saved
                        // model does not affect them.
                        keyboardView?.setKeySize(40f,20f)

                        keyboardView?.setToucable(true)
                        keyboardView?.setSmallTextSize(keyboardModel.smallTextSize)
                        keyboardView?.setLatterTextSize(keyboardModel.latterTextSize)

                        // The view is redrawn and then made non-clickable; the key redraws follow
                        // once the text colour is set.
                        keyboardView?.invalidate()
                        keyboardView?.setClickable(false)

                        keyboardView?.invalidateAllKeys()
                        // The key text colour comes from the colorAccent resource rather than the
                        // model, and all keys are invalidated again once it is set.
                        keyboardView?.setKeyTxtColor(ContextCompat.getColor(applicationContext, R.color.colorAccent))
                        keyboardView?.invalidateAllKeys()

                    }
                } }
            }
        }

    }

    /**
     * Picks a theme. If the default flag is set, or missing, and a default position is saved,
     * applyDefaultTheme runs. Otherwise a saved custom id leads to restoreSavedTheme. If neither
     * is saved, it stores default position 0 and calls itself again, expecting the second read to
     * find position 0 and take the first branch.
     */
    private fun updateKeyboardFromPrefs() {


        if (AppPref.getInstance().sharedPreferences.getBoolean("CURRENT_SELECTED_KEYBOARD_IS_DEFAULT_KEYBOARD", true)) {

            if (AppPref.getInstance().sharedPreferences.getInt("SELECTED_DEFAULT_KEYBOARD_POSITION", -1) != -1) {
                keyboardView?.setToucable(true)


                // keyboardView is null when this runs from onInitializeInterface, so the default
                // theme is applied only after onCreateInputView calls this again.
                keyboardView?.let {
                    applyDefaultTheme(this@KeyboardService, it, AppPref.getInstance().sharedPreferences.getInt(
                        "SELECTED_DEFAULT_KEYBOARD_POSITION", -1))
                }

            } else {
                if( AppPref.getInstance().sharedPreferences.getLong("SELECTED_CUSTOM_KEYBOARD_ID", -1) != -1L)
                {
                    restoreSavedTheme()

                }
                else{
                    AppPref.getInstance().setValue("CURRENT_SELECTED_KEYBOARD_IS_DEFAULT_KEYBOARD", true)
                    AppPref.getInstance().setValue("SELECTED_DEFAULT_KEYBOARD_POSITION", 0)
                    updateKeyboardFromPrefs()

                }




            }

        } else {
            // This branch repeats the fallback of the default-flag branch, which restoreSavedTheme
            // needs: that method acts only when the flag reads false.
            if( AppPref.getInstance().sharedPreferences.getLong("SELECTED_CUSTOM_KEYBOARD_ID", -1) != -1L)
            {
                restoreSavedTheme()

            }
            else{
                AppPref.getInstance().setValue("CURRENT_SELECTED_KEYBOARD_IS_DEFAULT_KEYBOARD", true)
                AppPref.getInstance().setValue("SELECTED_DEFAULT_KEYBOARD_POSITION", 0)
                updateKeyboardFromPrefs()

            }
        }
    }

    /**
     * Maps progress from 0 to 100 linearly onto 30 to 100; e.g. progress 50 gives 30 + 70 × 50 /
     * 100 = 65f. Values outside that range are not clamped, so progress 120 gives 114f.
     */
    private fun progressToTextSize(progress: Int): Float {
        val minSize = 30f // Minimum text size
        val maxSize = 100f // Maximum text size

        return minSize + (maxSize - minSize) * (progress - 0) / (100 - 0).toFloat()
    }

    /**
     * Moves the cursor one step from the start of the extracted selection, so an existing
     * selection collapses next to its start. The position is not clamped, and moving left from 0
     * passes -1 on to setSelection.
     */
    private fun moveCursor(forward: Boolean) {
        val ic = currentInputConnection ?: return
        val et = ic.getExtractedText(ExtractedTextRequest(), 0) ?: return
        val cursorPos = et.selectionStart
        val newPos = if (forward) cursorPos + 1 else cursorPos - 1
        ic.setSelection(newPos, newPos)
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service context
     * rather than from an activity.
     */
    private fun openScreen(screen: Class<*>) {
        startActivity(Intent(this, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    private fun openSettings() {
        val intent = Intent(this, AppSettingActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /**
     * Only ever turns shift on for one character and never turns it off, so a keyboard that is
     * already shifted stays shifted. It assumes currentInputConnection is non-null whenever the
     * editor info is present.
     */
    private fun applyAutoCapitalization() {
        // Only auto-capitalize in letter mode
        if (currentMode != MODE_LETTERS) return

        val info = currentInputEditorInfo ?: return
        val inputType = info.inputType
        if (inputType == InputType.TYPE_NULL) return

        // Don't change if user already locked shift permanently
        if (keyboard?.shiftState == ShiftState.ON_PERMANENT) return

        // Ask the InputConnection if it should capitalize now
        val capsMode = currentInputConnection!!.getCursorCapsMode(inputType)
        val shouldCapitalizeNow = (capsMode != 0) // 0 = no caps, >0 = capitalize (sentences/words/chars)

        if (shouldCapitalizeNow) {
            keyboard?.setShiftState(ShiftState.ON_ONE_CHAR)
            keyboardView?.invalidateAllKeys()
        }
    }


    /**
     * Does nothing without both a layout and a connection. After the key is handled, every key
     * except shift runs auto-capitalization when sentences_capitalization is on.
     */
    override fun onKey(primaryCode: Int) {
        val ic = currentInputConnection
        val kbd = keyboard
        if (kbd == null || ic == null) return

        if (primaryCode != KEYCODE_SHIFT)
            lastShiftTimeMillis = 0

        when (primaryCode) {
            KEYCODE_EMOJI -> {
                keyboardView?.openEmojiPalette()
            }
            KEYCODE_DELETE -> {
                // Unless shift is locked, the shift state is derived from the text as it will read
                // after the deletion; e.g. "Hi. a" gives ". a" as the last three characters, and
                // dropping one leaves ". ".
                if (kbd.shiftState != ShiftState.ON_PERMANENT) {
                    // Recompute the shift state from the text before the cursor.
                    val textBefore = ic.getTextBeforeCursor(3, 0)
                    var sequence: CharSequence? = null
                    sequence = textBefore?.dropLast(1)
                    keyboard!!.setShiftState(ShiftState.fromSequence(this, sequence))
                }
                // A selection is replaced with empty text; otherwise a DEL down and up pair
                // removes one character before the cursor.
                if (TextUtils.isEmpty(ic.getSelectedText(0))) {
                    // There is no selection, just delete one character
                    ic.sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                    ic.sendKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
                }else {
                    // Delete the selection
                    ic.commitText("", 1)
                }
                keyboardView!!.invalidateAllKeys()
            }
            // In letter mode a locked shift turns off, a second press within longPressDelayMillis
            // locks it, and otherwise OFF and ON_ONE_CHAR swap. In the other modes, symbols go to
            // shifted symbols, and every other mode, numbers and phone included, goes to the plain
            // symbols layout.
            KEYCODE_SHIFT -> {
                if (currentMode == MODE_LETTERS) {
                    if (kbd.shiftState != ShiftState.ON_PERMANENT) {
                        if (System.currentTimeMillis() - lastShiftTimeMillis < longPressDelayMillis) {
                            kbd.setShiftLock(ShiftState.ON_PERMANENT)
                        } else {
                            when (kbd.shiftState) {
                                ShiftState.ON_ONE_CHAR -> kbd.setShiftLock(ShiftState.OFF)
                                ShiftState.OFF -> kbd.setShiftLock(ShiftState.ON_ONE_CHAR)
                                else -> {}
                            }
                        }
                    } else
                        kbd.setShiftLock(ShiftState.OFF)
                    // Recorded after every letter-mode shift press, including the one that locks,
                    // so a third quick press is measured from the second.
                    lastShiftTimeMillis = System.currentTimeMillis()
                } else {
                    val layout: Int
                    if (currentMode == MODE_SYMBOLS) {
                        currentMode = MODE_SYMBOLS_SHIFT
                        layout = R.xml.keys_symbols_shift
                    } else {
                        currentMode = MODE_SYMBOLS
                        layout = R.xml.keys_symbols
                    }
                    // No shift state is passed here, so KeyboardLayout's default value for that
                    // parameter applies.
                    keyboard = KeyboardLayout(this, layout, imeOptionsFlags, null, null, keyboardHeightMultiplier = 2f)
                    keyboardView!!.setKeyboard(keyboard!!)
                }
                keyboardView!!.invalidateAllKeys()

            }
            KEYCODE_ENTER -> {
                // IME_ACTION_NONE sends a plain ENTER key pair; any other action, such as
                // IME_ACTION_SEND, is performed by the editor, and no shift change follows it.
                when (val editorAction = getEnterActionId()) {
                    EditorInfo.IME_ACTION_NONE -> {
                        // No editor action: send a plain ENTER key
                        ic.sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
                        ic.sendKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
                       if( AppPref.getInstance().sharedPreferences.getBoolean("sentences_capitalization", false))
                       {
                           keyboard!!.setShiftState(ShiftState.ON_ONE_CHAR)
                           keyboardView!!.invalidateAllKeys()
                        }
                    }

                    else -> {
                        // Let the editor perform its own action
                        ic.performEditorAction(editorAction)
                    }
                }

            }
            // Letters switch to symbols, and any other mode, including numbers, phone and shifted
            // symbols, returns to the language letters layout.
            KEYCODE_MODE_CHANGE -> {
                val layout: Int
                if (currentMode == MODE_LETTERS) {
                    currentMode = MODE_SYMBOLS
                    layout = R.xml.keys_symbols
                } else {
                    currentMode = MODE_LETTERS
                    layout = getLanguageKeyboardResId()
                }

                keyboard = KeyboardLayout(this, layout, imeOptionsFlags, null, null, keyboardHeightMultiplier = 2f)
                keyboardView!!.setKeyboard(keyboard!!)

            }

            else -> {
                // Editors without extracted text give null here; the key is still committed.
                val compareText = ic.getExtractedText(ExtractedTextRequest(), 0)?.text
                // primaryCode is taken as a single UTF-16 code unit; letters are uppercased
                // whenever the shift state compares greater than OFF, which covers both
                // one-character and locked shift.
                var code = primaryCode.toChar()

                if (Character.isLetter(code)  && kbd.shiftState > ShiftState.OFF)
                    code = code.uppercaseChar()

                // A space outside letter mode marks the keyboard for a rebuild
                if (currentMode != MODE_LETTERS && primaryCode == KEYCODE_SPACE) {
                    // The text is read before and after the commit; a difference marks
                    // pendingRebuild so letter mode comes back. If both reads are null, they
                    // compare equal and nothing is marked.
                    ic.commitText(code.toString(), 1)
                    val extractedTextModified = ic.getExtractedText(ExtractedTextRequest(), 0)
                    if (compareText != extractedTextModified?.text)
                        pendingRebuild = true
                }else
                    ic.commitText(code.toString(), 1)

                // Handle auto-unshift in letter mode
                if (currentMode == MODE_LETTERS) {
                    // When shift is not locked, it is recomputed from all the text before the
                    // cursor, so a one-character shift is replaced by whatever fromSequence
                    // derives after this commit.
                    if (keyboard!!.shiftState != ShiftState.ON_PERMANENT) {
                        // Shift is recomputed from the text before the cursor after this commit.
                        keyboard!!.setShiftState(ShiftState.fromSequence(this, ic.getTextBeforeCursor(Int.MAX_VALUE, 0)))
                        keyboardView!!.invalidateAllKeys()
                    }
                }


            }
        }

        if (primaryCode != KEYCODE_SHIFT) {
            if( AppPref.getInstance().sharedPreferences.getBoolean("sentences_capitalization", false))
                    { applyAutoCapitalization() }
        }
    }

    /**
     * Acts only after pendingRebuild was set. It rebuilds the language letters layout with shift
     * derived from the full extracted text, then forces a one-character shift if the editor's caps
     * mode asks for it, unless shift is locked.
     */
    override fun onRebuildKeyboard() {

        if (pendingRebuild) {
            currentMode = MODE_LETTERS
            val ic: InputConnection? = currentInputConnection
            val et = ic?.getExtractedText(ExtractedTextRequest(), 0)
            // Without a connection or extracted text the string is empty, and that empty string is
            // what ShiftState.fromText receives.
            val str = et?.text?.toString() ?: ""; keyboard = KeyboardLayout(
                this,
                getLanguageKeyboardResId(),
                imeOptionsFlags,
                null,
                null,
                ShiftState.fromText(this, str),
                2f
            )
            val info = currentInputEditorInfo
            if (info != null && info.inputType != InputType.TYPE_NULL) {
                // Don't change if user already locked shift permanently,
                // otherwise ask the InputConnection if it should capitalize now
                if (keyboard?.shiftState != ShiftState.ON_PERMANENT
                    && currentInputConnection!!.getCursorCapsMode(info.inputType) != 0) {
                    keyboard?.setShiftState(ShiftState.ON_ONE_CHAR)
                }
            }
            keyboardView!!.setKeyboard(keyboard!!)

            pendingRebuild = false
        }
    }

    /**
     * Committed as is, with no shift or mode handling; when there is no connection the text is
     * dropped.
     */
    override fun onText(text: String) {
        val ic = currentInputConnection
        // A new cursor position of 1 puts the cursor after the committed text, as onKey does.
        ic?.commitText(text, 1)
    }

    override fun onCursorLeft() = moveCursor(false)
    override fun onCursorRight() = moveCursor(true)

    /**
     * Code 0 gets no feedback; any other code asks the view for its key feedback.
     */
    override fun onPressed(primaryCode: Int) {
        if (primaryCode != 0)
            keyboardView?.performKeyFeedback()

    }

    /**
     * Requires keyboard to be built already, since it is asserted non-null here. The view is given
     * a callback that forwards each string it produces to onText, and the three buttons open
     * settings, the theme list and the key editor.
     */
    override fun onCreateInputView(): View? {
        binding = KeyboardBinding.inflate(layoutInflater)
        keyboardView = binding?.keyboardView
        binding?.keyboardView?.setKeyboard(keyboard!! )
        binding?.keyboardView?.attachBinding(binding) { str ->
            onText(
                str
            )
        }
        binding?.keyboardView?.setOnKeyboardActionListener(this)
        binding?.settingsCog?.setOnClickListener { openSettings() }
        binding?.ivThemesList?.setOnClickListener { openScreen(DefaultKeyboardThemeActivity::class.java) }
        binding?.ivEditKeyboardKeys?.setOnClickListener { openScreen(EditKeyboardActivity::class.java) }
        onStartInput(currentInputEditorInfo, true) // input started before this view existed: apply mic, vibration, options

        // Runs after onStartInput so that the theme is applied to the newly inflated view.
        updateKeyboardFromPrefs()
        return binding?.root
    }

    /**
     * Unregisters before super.onDestroy, pairing with the registration in onInitializeInterface.
     */
    override fun onDestroy() {
        AppPref.getInstance().sharedPreferences.unregisterOnSharedPreferenceChangeListener(this)
        super.onDestroy()
    }

    /**
     * Registers for preference changes before the first theme pass; at this point no view exists
     * yet.
     */
    override fun onInitializeInterface() {
        super.onInitializeInterface()
        AppPref.getInstance().sharedPreferences.registerOnSharedPreferenceChangeListener(this)
        updateKeyboardFromPrefs()
    }

    /**
     * Opens the app settings on the hardware settings key and leaves
     * every other key to the framework.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_SETTINGS) {
            openSettings()
            true
        } else
            super.onKeyDown(keyCode, event)
    }

    /**
     * Every preference change only redraws the keys; layouts and themes are rebuilt on the next
     * onStartInput.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        keyboardView?.invalidateAllKeys()
    }

    /**
     * Called when input starts in a field; applies the settings and
     * picks the keyboard layout for the field.
     */
    override fun onStartInput(attribute: EditorInfo?, restarting: Boolean) {
        super.onStartInput(attribute, restarting)

        // A missing vibrate_on_keypress key counts as false, so vibration is switched off.
        val canVibrate = AppPref.getInstance().sharedPreferences.getBoolean("vibrate_on_keypress", false)

        if (canVibrate)
            keyboardView?.enableVibration()
        else
            keyboardView?.disableVibration()

        // The options follow is_keyboard_options_enable only when PackageUtils.isAppInstalled
        // returns true; otherwise they are always shown.
        if( PackageUtils.isAppInstalled(this))
        {
            keyboardView?.setKeyboardOptionsVisible(AppPref.getInstance().sharedPreferences.getBoolean("is_keyboard_options_enable", false))
        }
        else
        {
            keyboardView?.setKeyboardOptionsVisible(true)
        }

        // The mic is visible only when RECORD_AUDIO is granted and voice typing is enabled; in
        // every other case it is hidden.
        if (PermissionUtils.hasPermissions(
                this,
                arrayOf(Manifest.permission.RECORD_AUDIO)
            )
        ) {

            val isVoiceTypingEnabled = AppPref.getInstance().sharedPreferences.getBoolean("IS_VOICE_TYPING_ENABLED", false)
            binding?.ivMic?.visibility = if (isVoiceTypingEnabled) View.VISIBLE else View.GONE
        } else {
            binding?.ivMic?.visibility = View.GONE
        }

        // attribute must be non-null. For example, TYPE_CLASS_NUMBER combined with
        // TYPE_NUMBER_FLAG_DECIMAL masks to TYPE_CLASS_NUMBER, so createKeyboard picks
        // keys_numbers.
        inputClass = attribute!!.inputType and InputType.TYPE_MASK_CLASS// This enumerates the basic classes of input (text, numbers, phone, datetime)
        // For example, IME_ACTION_DONE together with IME_FLAG_NO_ENTER_ACTION keeps both parts;
        // other option flags are dropped.
        imeOptionsFlags = attribute.imeOptions and (EditorInfo.IME_MASK_ACTION or EditorInfo.IME_FLAG_NO_ENTER_ACTION)

        // A fresh layout is built every time input starts, which discards any symbol mode and any
        // shift lock.
        keyboard = createKeyboard()
        keyboardView?.setKeyboard(keyboard!!)
        keyboardView?.resetKeyboardState(true)

        // Must come after createKeyboard, because applyAutoCapitalization reads the currentMode
        // and keyboard that it sets.
        applyAutoCapitalization()
        updateKeyboardFromPrefs()

    }
    /**
     * Only a collapsed selection, where start equals end, is reported to the view; a non-empty
     * selection triggers nothing beyond the superclass call.
     */
    override fun onUpdateSelection(
        oldSelStart: Int, oldSelEnd: Int,
        newSelStart: Int, newSelEnd: Int,
        candidatesStart: Int, candidatesEnd: Int
    ) {
        super.onUpdateSelection(
            oldSelStart, oldSelEnd, newSelStart, newSelEnd,
            candidatesStart, candidatesEnd
        )
        if (newSelStart == newSelEnd) {
            keyboardView?.onSelectionCollapsed()
        }
    }


}
