package app.dialog

import android.content.Context
import java.io.File

/**
 * The ad server's last answer, kept as JSON in the app's files folder under getAdDataFileName().
 */
private fun adDataFile(context: Context) = File(context.filesDir, getAdDataFileName())

/**
 * Replaces any earlier answer entirely, writing the text as UTF-8.
 */
fun storeAdData(context: Context, json: String) = adDataFile(context).writeText(json)

/** The stored JSON, or null when no answer has been stored yet. */
fun getStoredAdData(context: Context): String? =
    adDataFile(context).takeIf { it.exists() }?.readText()
