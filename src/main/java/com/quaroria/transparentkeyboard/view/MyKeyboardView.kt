/*
 * Draws a key layout itself rather than through child views: onMeasure sizes the view from the
 * layout or setKeyboardSize, onDraw centres the layout and paints each key from the theme fields
 * the setters fill, and onTouchEvent maps touches back through the same centring offset. Ordinary
 * keys reach the listener on release, repeatable keys at once and then on a timer, and a drag on
 * space moves the cursor. The emoji, clipboard and mic parts work only after attachBinding, share
 * its commitText callback, and read and write stored clips on the IO dispatcher.
 */
package com.quaroria.transparentkeyboard.view

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.inputmethodservice.Keyboard
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.KeyboardBinding
import com.quaroria.transparentkeyboard.R
import com.quaroria.transparentkeyboard.datalayers.databases.ClipsDatabase
import com.quaroria.transparentkeyboard.datalayers.models.Clip
import com.quaroria.transparentkeyboard.datalayers.models.KeyBackgroundModel
import keyboard.KeyboardLayout
import keyboard.ShiftState
import keyboard.adapters.EmojiAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Draws a KeyboardLayout on the theme its callers set and turns touches into listener calls.
 * With a KeyboardBinding attached it also runs the emoji palette and the clipboard bar and manager.
 */
class MyKeyboardView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * onPressed comes on every touch down on a key; onKey comes on release, or at once and then on
     * a timer for repeatable keys; the cursor calls come from a space drag; onRebuildKeyboard
     * follows each onKey given on release.
     */
    interface KeyActionListener {
        fun onKey(primaryCode: Int)
        fun onText(text: String)
        fun onPressed(primaryCode: Int)
        fun onCursorLeft()
        fun onCursorRight()
        fun onRebuildKeyboard()
    }

    /**
     * Null until setKeyboard: only the background is drawn, touches are ignored and, without
     * setKeyboardSize, the view asks for a zero size.
     */
    private var keyboard: KeyboardLayout? = null
    private var listener: KeyActionListener? = null
    /**
     * Null until attachBinding gets one; the panel and clipboard methods then leave those parts
     * alone.
     */
    private var binding: KeyboardBinding? = null
    private var commitText: ((String) -> Unit)? = null

    private var keyboardBackground: Drawable? = null
    private var backgroundOpacity = 100
    private var keyBackgroundModel: KeyBackgroundModel? = null
    private var keyOpacity = 100
    private var canSetTintColor = false
    private var keyTintColor = Color.WHITE
    private var textColor = Color.WHITE
    private var pressedTextColor = Color.WHITE
    private var typeface: Typeface? = null
    private var letterTextSize = 48f
    private var smallTextSize = 28f
    private var labelTextSize = 40f
    private var keyPaddingHorizontal = 10f
    private var keyPaddingVertical = 10f
    private var toucable = true
    private var vibrationEnabled = false
    private var keyboardWidth = 0
    private var keyboardHeight = 0

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val keyRect = RectF()
    /**
     * The key under the finger from touch down until release or cancel; onDraw shades it and
     * repeatKey sends its code.
     */
    private var pressedKey: Keyboard.Key? = null
    /**
     * Advances in whole steps during a space drag rather than following the finger, so movement
     * short of a step carries over to the next move event.
     */
    private var lastDragX = 0f
    /**
     * Set once a drag has moved the cursor, so lifting the finger from space then types no space.
     */
    private var spaceDragged = false

    private val handler = Handler(Looper.getMainLooper())

    /** Repeats a held repeatable key (delete) until it is released. */
    private val repeatKey = object : Runnable {
        override fun run() {
            val key = pressedKey ?: return
            listener?.onKey(key.codes[0])
            // Held delete: one onKey at touch down, then runs at 400, 450, … 950 ms, so 13 deletes
            // by the one-second mark.
            handler.postDelayed(this, REPEAT_INTERVAL)
        }
    }

    fun setKeyboard(keyboard: KeyboardLayout) {
        this.keyboard = keyboard
        // The measured size depends on the layout's width and height, so a new layout needs a
        // fresh measure as well as a redraw.
        requestLayout()
        invalidate()
    }

    fun setOnKeyboardActionListener(listener: KeyActionListener) {
        this.listener = listener
    }

    /** The size the view takes; the keys are centred in it. Zero leaves the keyboard's own size. */
    fun setKeyboardSize(width: Int, height: Int) {
        keyboardWidth = width
        keyboardHeight = height
        requestLayout()
    }

    /** Redraws every key; safe from any thread. */
    fun invalidateAllKeys() = postInvalidate()

    fun setKeyboardBackgroundDrawable(drawable: Drawable?) {
        // mutate gives the view its own drawable state, so the alpha onDraw sets does not reach
        // other users of the same resource.
        keyboardBackground = drawable?.mutate()
    }

    /** 0..100 percent. */
    fun setDefaultKeyboardBackgroundOpacity(opacity: Int) {
        backgroundOpacity = opacity
    }

    /** Null, or null drawables in it, give plain keys. */
    fun setKeyBackgroundModel(model: KeyBackgroundModel?) {
        // Mutated for the same reason as the background: onDraw sets alpha and tint on these
        // drawables for every key.
        model?.keyBackground?.mutate()
        model?.spaceKeyBackground?.mutate()
        keyBackgroundModel = model
    }

    /** 0..100 percent. */
    fun setKeyBackgroundOpacity(opacity: Int) {
        keyOpacity = opacity
    }

    fun setCanSetTintColor(canSetTintColor: Boolean) {
        this.canSetTintColor = canSetTintColor
    }

    fun setKeyTintColor(color: Int) {
        keyTintColor = color
    }

    fun setTextColor(color: Int) {
        textColor = color
    }

    /** The label colour of a pressed key and of a locked shift key. */
    fun setKeyTxtColor(color: Int) {
        pressedTextColor = color
    }

    fun setTypeface(typeface: Typeface?) {
        this.typeface = typeface
    }

    /** Labels of one character. */
    fun setLatterTextSize(size: Float) {
        letterTextSize = size
    }

    /** Labels of several characters ("?123", "ABC", "Go"). */
    fun setSmallTextSize(size: Float) {
        smallTextSize = size
    }

    /** The one-glyph labels of the function keys (shift, emoji, delete, enter). */
    fun setTextSize(size: Float) {
        labelTextSize = size
    }

    /** The room left around each key's face, in pixels, across and down. */
    fun setKeySize(horizontal: Float, vertical: Float) {
        keyPaddingHorizontal = horizontal
        keyPaddingVertical = vertical
    }

    /** False makes the view display-only: touches give no listener calls. */
    fun setToucable(toucable: Boolean) {
        this.toucable = toucable
    }

    fun enableVibration() {
        vibrationEnabled = true
    }

    fun disableVibration() {
        vibrationEnabled = false
    }

    fun performKeyFeedback() {
        if (vibrationEnabled) {
            // FLAG_IGNORE_GLOBAL_SETTING makes the tap vibrate regardless of the system haptic
            // setting, leaving vibrationEnabled as the only switch.
            performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
        }
    }

    /** Drops a held key; closePanels also returns from the emoji palette or clipboard manager. */
    fun resetKeyboardState(closePanels: Boolean) {
        release()
        if (closePanels) showKeys()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Without setKeyboardSize the layout's size is asked for; resolveSize then honours the
        // parent, e.g. a 1080-pixel layout under an at-most 1000 limit measures 1000.
        val w = if (keyboardWidth > 0) keyboardWidth else keyboard?.width ?: 0
        val h = if (keyboardHeight > 0) keyboardHeight else keyboard?.height ?: 0
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec))
    }

    /**
     * Centres the layout; when it is wider than the view the offset is clamped to 0, pinning it
     * left. Example: view 1200, layout 1080 gives 60.
     */
    private fun offsetX(kb: KeyboardLayout) = ((width - kb.width) / 2).coerceAtLeast(0)

    private fun offsetY(kb: KeyboardLayout) = ((height - kb.height) / 2).coerceAtLeast(0)

    /**
     * Clamps, then maps percent to 0..255: 40 gives 102, 150 gives 255, -5 gives 0.
     */
    private fun alphaOf(percent: Int) = (percent.coerceIn(0, 100) * 255) / 100

    override fun onDraw(canvas: Canvas) {
        // The background fills the whole view and is drawn even when no layout is set.
        keyboardBackground?.run {
            setBounds(0, 0, width, height)
            alpha = alphaOf(backgroundOpacity)
            draw(canvas)
        }
        val kb = keyboard ?: return
        val dx = offsetX(kb)
        val dy = offsetY(kb)
        for (key in kb.keys) {
            // Half the padding comes off each side, so neighbours end up one full padding apart: a
            // key at x 0, width 100, padding 10 spans 5..95 plus dx.
            keyRect.set(
                dx + key.x + keyPaddingHorizontal / 2, dy + key.y + keyPaddingVertical / 2,
                dx + key.x + key.width - keyPaddingHorizontal / 2, dy + key.y + key.height - keyPaddingVertical / 2
            )
            drawKeyBackground(canvas, key)
            drawLabel(canvas, key, kb.shiftState)
        }
    }

    private fun drawKeyBackground(canvas: Canvas, key: Keyboard.Key) {
        val model = keyBackgroundModel
        // Space takes its own background when the model has one, else the general key background.
        val drawable = if (key.codes[0] == SPACE) model?.spaceKeyBackground ?: model?.keyBackground else model?.keyBackground
        // One radius serves the plain key face and the pressed shade: an eighth of the face
        // height.
        val radius = keyRect.height() / 8
        if (drawable != null) {
            drawable.setBounds(keyRect.left.toInt(), keyRect.top.toInt(), keyRect.right.toInt(), keyRect.bottom.toInt())
            drawable.alpha = alphaOf(keyOpacity)
            // Clearing the tint matters because the drawable is shared by every key and keeps a
            // tint set on an earlier draw.
            if (canSetTintColor) drawable.setTint(keyTintColor) else drawable.setTintList(null)
            drawable.draw(canvas)
        } else {
            paint.color = if (canSetTintColor) keyTintColor else PLAIN_KEY_COLOR
            // Set after color, since setting the colour replaces the alpha with the constant's
            // own.
            paint.alpha = alphaOf(keyOpacity)
            canvas.drawRoundRect(keyRect, radius, radius, paint)
        }
        if (key === pressedKey) {
            paint.color = PRESSED_SHADE
            canvas.drawRoundRect(keyRect, radius, radius, paint)
        }
    }

    private fun drawLabel(canvas: Canvas, key: Keyboard.Key, shiftState: ShiftState) {
        val label = key.label?.toString() ?: return
        // "?123" takes smallTextSize, a one-character label on a negative code takes
        // labelTextSize, and "a" takes letterTextSize.
        val size = when {
            label.length > 1 -> smallTextSize
            key.codes[0] < 0 -> labelTextSize
            else -> letterTextSize
        }
        paint.typeface = typeface
        // Capped at 80% of the face height: a 40-pixel face allows at most 32 pixels, whatever
        // size was set.
        paint.textSize = size.coerceAtMost(keyRect.height() * 0.8f)
        paint.color = if (key === pressedKey || key.on) pressedTextColor else textColor
        // Single characters show uppercase in any shift state ordered after OFF; longer labels
        // stay as written.
        val text = if (shiftState > ShiftState.OFF && label.length == 1) label.uppercase() else label
        // Shifts the baseline so the glyphs centre vertically: ascent -30 and descent 8 put it 11
        // pixels below the centre.
        canvas.drawText(text, keyRect.centerX(), keyRect.centerY() - (paint.descent() + paint.ascent()) / 2, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val kb = keyboard
        // Returning false leaves the touch to the parent, and after a down no further events of
        // that gesture arrive here.
        if (!toucable || kb == null) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Removes the centring offset so the point is in layout coordinates, like the
                // keys' x and y.
                val x = (event.x - offsetX(kb)).toInt()
                val y = (event.y - offsetY(kb)).toInt()
                // A touch in a gap between keys is consumed but presses nothing.
                val key = kb.keys.firstOrNull { it.isInside(x, y) } ?: return true
                pressedKey = key
                lastDragX = event.x
                spaceDragged = false
                listener?.onPressed(key.codes[0])
                // Repeatable keys act at once and then repeat while held; others act on release.
                if (key.repeatable) {
                    listener?.onKey(key.codes[0])
                    handler.postDelayed(repeatKey, REPEAT_DELAY)
                }
                invalidate()
            }
            // Only a held space reacts to movement; sliding off any other key still types that key
            // on release.
            MotionEvent.ACTION_MOVE -> if (pressedKey?.codes?.get(0) == SPACE) {
                // Dragging the space key sideways moves the cursor one step per CURSOR_STEP_DP.
                val step = resources.displayMetrics.density * CURSOR_STEP_DP
                // At density 2.75 a step is 33 pixels; a 70-pixel drag right gives two
                // onCursorRight calls and leaves 4 pixels carried.
                while (event.x - lastDragX > step) {
                    lastDragX += step
                    spaceDragged = true
                    listener?.onCursorRight()
                }
                while (lastDragX - event.x > step) {
                    lastDragX -= step
                    spaceDragged = true
                    listener?.onCursorLeft()
                }
            }
            MotionEvent.ACTION_UP -> {
                val key = pressedKey
                release()
                // A repeatable key already acted on touch down, and a space drag has moved the
                // cursor instead, so neither types here.
                if (key != null && !key.repeatable && !spaceDragged) {
                    listener?.onKey(key.codes[0])
                    listener?.onRebuildKeyboard()
                }
            }
            MotionEvent.ACTION_CANCEL -> release()
        }
        return true
    }

    private fun release() {
        handler.removeCallbacks(repeatKey)
        pressedKey = null
        invalidate()
    }

    /**
     * Hands the view the keyboard's layout and the callback for the text it commits (emojis, clips
     * and voice typing), and wires the emoji palette, the clipboard parts and the mic.
     */
    fun attachBinding(binding: KeyboardBinding?, commitText: (String) -> Unit) {
        this.binding = binding
        this.commitText = commitText
        // Both fields are kept even for a null binding; the palette, clipboard and mic wiring
        // below is then skipped.
        if (binding == null) return
        // Each non-blank line of the raw emojis resource is one group, split on single spaces; the
        // eight tabs read groups 0 to 7, so it needs at least eight such lines.
        val groups = resources.openRawResource(R.raw.emojis).bufferedReader().use { reader ->
            reader.readLines().filter { it.isNotBlank() }.map { it.trim().split(' ') }
        }
        val emojiAdapter = EmojiAdapter(groups[0]) { commitText(it) }
        binding.emojisList.layoutManager = GridLayoutManager(context, EMOJI_COLUMNS)
        binding.emojisList.adapter = emojiAdapter
        listOf(
            binding.ivOne, binding.ivTwo, binding.ivThree, binding.ivFour,
            binding.ivFive, binding.ivSix, binding.ivSeven, binding.ivEight
        ).forEachIndexed { index, tab ->
            tab.setOnClickListener { emojiAdapter.setEmojis(groups[index]) }
        }
        binding.emojiPaletteModeChange.setOnClickListener { showKeys() }
        // Sends the same code as the delete key through the listener.
        binding.emojiPaletteBackspace.setOnClickListener { listener?.onKey(DELETE) }

        binding.clipboardValue.setOnClickListener { commitText(binding.clipboardValue.text.toString()) }
        binding.clipboardValue.setOnLongClickListener {
            // Long-press pins the shown clip to the stored list; a tap only pastes it.
            pinClip(binding.clipboardValue.text.toString())
            true
        }
        binding.clipboardClear.setOnClickListener {
            // clearPrimaryClip exists from API 28; below that the system clipboard keeps its clip
            // and only the bar is emptied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) clipboardManager().clearPrimaryClip()
            showClip("")
        }
        binding.pinnedClipboardItems.setOnClickListener { openClipboardManager() }
        binding.clipboardManagerClose.setOnClickListener { showKeys() }
        binding.clipsList.layoutManager = LinearLayoutManager(context)
        binding.ivMic.setOnClickListener { listen(binding, commitText) }
        onSelectionCollapsed()
    }

    /**
     * Listens through the system's speech recogniser, the listening view in place of the mic, and
     * commits the best result; an error or no match types nothing. Either way the mic comes back.
     */
    private fun listen(b: KeyboardBinding, commitText: (String) -> Unit) {
        // A fresh recogniser per tap, destroyed by done on result or error, so a finished one is
        // not left running.
        val recognizer = SpeechRecognizer.createSpeechRecognizer(context)
        fun done() {
            recognizer.destroy()
            hideView(b.lottieLisiningAnimation)
            showView(b.ivMic)
        }
        recognizer.setRecognitionListener(object : RecognitionListener {
            override fun onResults(results: Bundle?) {
                results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull()?.let(commitText)
                done()
            }

            override fun onError(error: Int) = done()
            override fun onReadyForSpeech(params: Bundle?) {}
            override fun onBeginningOfSpeech() {}
            override fun onRmsChanged(rmsdB: Float) {}
            override fun onBufferReceived(buffer: ByteArray?) {}
            override fun onEndOfSpeech() {}
            override fun onPartialResults(partialResults: Bundle?) {}
            override fun onEvent(eventType: Int, params: Bundle?) {}
        })
        hideView(b.ivMic)
        showView(b.lottieLisiningAnimation)
        recognizer.startListening(
            Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        )
    }

    fun openEmojiPalette() {
        val b = binding ?: return
        b.emojiPaletteHolder.visibility = VISIBLE
        // INVISIBLE, not GONE, keeps the key area's size in the layout while the palette shows.
        visibility = INVISIBLE
    }

    private fun showKeys() {
        binding?.emojiPaletteHolder?.visibility = GONE
        binding?.clipboardManagerHolder?.visibility = GONE
        visibility = VISIBLE
    }

    /** The options row: the toolbar above the keys. */
    fun setKeyboardOptionsVisible(visible: Boolean) {
        binding?.toolbarHolder?.visibility = if (visible) VISIBLE else GONE
    }

    /** With the cursor settled, the clipboard bar catches up with the current clip. */
    fun onSelectionCollapsed() {
        val clip = clipboardManager().primaryClip
        // A null or empty clipboard empties the bar; otherwise the first item is coerced to text,
        // so a URI or intent clip still gives a string.
        showClip(if (clip != null && clip.itemCount > 0) clip.getItemAt(0).coerceToText(context).toString() else "")
    }

    private fun clipboardManager() = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    private fun showClip(text: String) {
        val b = binding ?: return
        b.clipboardValue.text = text
        // An empty text fades the bar out, any other fades it in.
        val show = text.isNotEmpty()
        b.clipboardValueHolder.animate().alpha(if (show) 1f else 0f)
            .setListener(if (show) ClipboardShowListener(true, this) else ClipboardHideListener(false, this))
    }

    fun getClipboardRoot(): View? = binding?.toolbarHolder

    fun showView(view: View) {
        view.visibility = VISIBLE
    }

    fun hideView(view: View) {
        view.visibility = GONE
    }

    private fun pinClip(text: String) {
        if (text.isEmpty()) return
        val dao = ClipsDatabase.getInstance(context).ClipsDao()
        // Database calls run on the IO dispatcher; the lookup first means a text already stored is
        // not inserted again.
        CoroutineScope(Dispatchers.IO).launch {
            if (dao.getClipWithValue(text) == null) dao.insertOrUpdate(Clip(null, text))
        }
    }

    private fun openClipboardManager() {
        val b = binding ?: return
        val dao = ClipsDatabase.getInstance(context).ClipsDao()
        CoroutineScope(Dispatchers.IO).launch {
            // Read off the main thread, then post returns to the UI thread before any view is
            // touched.
            val clips = dao.getClips()
            post {
                b.clipsList.adapter = ClipAdapter(clips)
                val placeholder = if (clips.isEmpty()) VISIBLE else GONE
                b.clipboardContentPlaceholder1.visibility = placeholder
                b.clipboardContentPlaceholder2.visibility = placeholder
                b.clipboardManagerHolder.visibility = VISIBLE
                visibility = INVISIBLE
            }
        }
    }

    /** The stored clips, one text row each; a tap pastes that clip. */
    private inner class ClipAdapter(private val clips: List<Clip>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val row = TextView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setTextColor(Color.WHITE)
                setPadding(CLIP_PADDING, CLIP_PADDING, CLIP_PADDING, CLIP_PADDING)
            }
            return object : RecyclerView.ViewHolder(row) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val clip = clips[position]
            (holder.itemView as TextView).text = clip.value
            // A tap commits the clip through the attachBinding callback and returns to the keys.
            holder.itemView.setOnClickListener {
                commitText?.invoke(clip.value)
                showKeys()
            }
        }

        override fun getItemCount() = clips.size
    }

    private companion object {
        const val SPACE = 32
        /**
         * Same value as Keyboard.KEYCODE_DELETE.
         */
        const val DELETE = -5
        /**
         * Milliseconds before a held repeatable key first repeats; REPEAT_INTERVAL is the time
         * between repeats after that.
         */
        const val REPEAT_DELAY = 400L
        const val REPEAT_INTERVAL = 50L
        const val CURSOR_STEP_DP = 12f
        const val EMOJI_COLUMNS = 8
        const val CLIP_PADDING = 24
        const val PLAIN_KEY_COLOR = 0xFF5F6368.toInt()
        const val PRESSED_SHADE = 0x50000000
    }
}
