/*
 * Reads and writes app settings in the single private SharedPreferences file "user_data", through
 * one shared AppPref instance. initialize must run before any getInstance call; until then the
 * instance is null. The companion's key constants are the names under which settings are stored.
 * getValue picks the typed getter from the reified type argument. setValue picks the typed putter
 * from the runtime type of the value, and stores any other type as its toString text.
 */
package com.common.module.storage

import android.content.Context
import android.content.SharedPreferences

class AppPref(mContext: Context) {

    companion object {
        private const val PREF_NAME = "user_data"

        /**
         * Stays null until initialize runs. Only the SharedPreferences handle is kept, not the
         * context.
         */
        private var instance: AppPref? = null

        const val EEA_USER_KEY = "EEA_USER"
        const val REMOVE_ADS_KEY = "REMOVE_ADS_KEY"
        const val DARK_MODE_IS_ACTIVE = "DARK_MODE_IS_ACTIVE"
        const val IS_PREDICTIVE_TEXT_ENABLED = "IS_PREDICTIVE_TEXT_ENABLED"
        const val IS_VOICE_TYPING_ENABLED = "IS_VOICE_TYPING_ENABLED"

        const val SELECTED_KEYBOARD_BACKGROUND = "SELECTED_KEYBOARD_BACKGROUND"
        const val SELECTED_KEYBOARD_BACKGROUND_IMAGE = "SELECTED_KEYBOARD_BACKGROUND_IMAGE"
        const val SELECTED_BACKGROUND_TYPE = "SELECTED_BACKGROUND_TYPE"
        const val SELECTED_KEYBOARD_KEY_BACKGROUND = "SELECTED_KEYBOARD_KEY_BACKGROUND"
        const val SELECTED_KEYBOARD_KEY_FONT_FAMILY = "SELECTED_KEYBOARD_KEY_FONT_FAMILY"

        const val SELECTED_DEFAULT_KEYBOARD_POSITION = "SELECTED_DEFAULT_KEYBOARD_POSITION"
        const val SELECTED_CUSTOM_KEYBOARD_ID = "SELECTED_CUSTOM_KEYBOARD_ID"

        const val SELECTED_DEFAULT_COLOR = "SELECTED_DEFAULT_COLOR"
        const val SET_KEY_OPACITY_FOR_DEFAULT_KEYBOARD = "SET_KEY_OPACITY_FOR_DEFAULT_KEYBOARD"
        const val SET_BACKGROUND_OPACITY_FOR_DEFAULT_KEYBOARD =
            "SET_BACKGROUND_OPACITY_FOR_DEFAULT_KEYBOARD"
        const val SET_BACKGROUND_AND_KEY_OPACITY = "SET_BACKGROUND_AND_KEY_OPACITY"
        const val CURRENT_SELECTED_KEYBOARD_IS_DEFAULT_KEYBOARD =
            "CURRENT_SELECTED_KEYBOARD_IS_DEFAULT_KEYBOARD"
        const val IS_COME_FOR_EDIT_KEYBOARD_TO_EDIT_DEFAULT_KEYBOARD =
            "IS_COME_FOR_EDIT_KEYBOARD_TO_EDIT_DEFAULT_KEYBOARD"
        const val DEFAULT_KEYBOARD_SELECTED_POSITION = "DEFAULT_KEYBOARD_SELECTED_POSITION"


        /**
         * These strings are the persisted key names. Changing one means values already saved under
         * the old name are no longer found.
         */
        const val IS_STATUS_CHANGED = "isStatusChanged"
        const val IS_PURCHASE_PENDING = "IS_PURCHASE_PENDING"
        const val IS_FROM_PLAY_STORE = "IS_FROM_PLAY_STORE"


        /**
         * Throws NullPointerException if initialize has not yet created the instance.
         */
        @Synchronized
        fun getInstance(): AppPref {
            return instance!!
        }

        /**
         * Only the first call creates the instance; later calls ignore their context.
         */
        fun initialize(context: Context) {
            if (instance == null) {
                instance = AppPref(context)
            }
        }

    }

    var sharedPreferences: SharedPreferences

    init {
        sharedPreferences = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Applies every change made in block through one editor, committed asynchronously by a single
     * apply().
     */
    private inline fun edit(block: SharedPreferences.Editor.() -> Unit) {
        sharedPreferences.edit().apply {
            block()
            apply()
        }
    }

    /**
     * Chooses the getter from T. For example, get("k", 5) infers Int and calls getInt("k", 5).
     * Types other than the five listed, such as Double, throw UnsupportedOperationException.
     */
    inline fun <reified T : Any> SharedPreferences.get(key: String, defaultValue: T) = when (T::class) {
        String::class -> getString(key, defaultValue as? String ?: "") as T
        Int::class -> getInt(key, defaultValue as? Int ?: 0) as T
        Boolean::class -> getBoolean(key, defaultValue as? Boolean ?: false) as T
        Float::class -> getFloat(key, defaultValue as? Float ?: 0f) as T
        Long::class -> getLong(key, defaultValue as? Long ?: 0L) as T

        else -> throw UnsupportedOperationException("Not yet implemented")
    }

    /**
     * Example: getValue(DARK_MODE_IS_ACTIVE, false) takes the Boolean branch and returns false
     * while the key is unset. If the stored value has another type, the SharedPreferences getter
     * throws ClassCastException.
     */
    inline fun <reified T : Any> getValue(key: String, defaultValue: T) = when (T::class) {
        String::class -> sharedPreferences.getString(key, defaultValue as? String ?: "")
        Int::class -> sharedPreferences.getInt(key, defaultValue as? Int ?: 0)
        Boolean::class -> sharedPreferences.getBoolean(key, defaultValue as? Boolean ?: false)
        Float::class -> sharedPreferences.getFloat(key, defaultValue as? Float ?: 0f)
        Long::class -> sharedPreferences.getLong(key, defaultValue as? Long ?: 0L)
        else -> throw UnsupportedOperationException("Not yet implemented")
    } as T

    /**
     * Each call opens its own editor and applies asynchronously. A Double of 1.5 is stored as the
     * string "1.5", so it must be read back with a String default.
     */
    fun setValue(key: String, value: Any) {
        when (value) {
            is String -> sharedPreferences.edit().putString(key, value).apply()
            is Int -> sharedPreferences.edit().putInt(key, value).apply()
            is Boolean -> sharedPreferences.edit().putBoolean(key, value).apply()
            is Float -> sharedPreferences.edit().putFloat(key, value).apply()
            is Long -> sharedPreferences.edit().putLong(key, value).apply()
            // Add other types as needed
            else -> sharedPreferences.edit().putString(key, value.toString()).apply()
        }
    }
}
