package keyboard

import android.content.Context
import com.common.module.storage.AppPref

/**
 * Ordered: the service compares states with `>`, so every state after OFF capitalises a letter.
 */
enum class ShiftState {
    /**
     * Keep this order. Adding a state between these changes what `>` comparisons mean.
     */
    OFF,
    ON_ONE_CHAR,
    ON_PERMANENT;

    companion object {
        /**
         * A capital is due at the start of a field, when sentence capitalisation is on.
         */
        @JvmStatic
        fun initial(context: Context): ShiftState = fromText(context, "")

        @JvmStatic
        fun fromSequence(context: Context, sequence: CharSequence?): ShiftState =
            fromText(context, sequence?.toString() ?: "")

        /**
         * ON_ONE_CHAR at the start of the text, or after a sentence's end followed by a space;
         * OFF otherwise and whenever the sentences_capitalization preference is off.
         */
        @JvmStatic
        fun fromText(context: Context, text: String): ShiftState {
            // The preference defaults to off when it has never been stored.
            if (!AppPref(context).sharedPreferences.getBoolean("sentences_capitalization", false)) return OFF
            val trimmed = text.trimEnd()
            // "Hi. " gives ON_ONE_CHAR, while "Hi." with no space gives OFF. Blank text trims to
            // empty and also gives ON_ONE_CHAR.
            val due = trimmed.isEmpty() || (trimmed.length < text.length && trimmed.last() in ".!?")
            return if (due) ON_ONE_CHAR else OFF
        }
    }
}
