/*
 * Supplies shared keyboard-theme data and applies it to a MyKeyboardView. The file holds fixed
 * catalogues of gradients, key backgrounds, default themes and wallpapers, plus file paths and
 * small stored values read through getter functions. applyKeyboardTheme turns a SavedKeyboardTheme
 * into view settings by looking up its indices in those catalogues. applyDefaultTheme sets one of
 * ten hard-coded looks chosen by position. Every top-level property here is built in file order
 * when any member is first used, and that first use reads BaseApplication.context, so the
 * application context must already be set.
 */
package app.dialog

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.common.module.storage.AppPref
import com.quaroria.transparentkeyboard.R
import com.quaroria.transparentkeyboard.application.BaseApplication
import com.quaroria.transparentkeyboard.datalayers.models.DefaultKeyboardModel
import com.quaroria.transparentkeyboard.datalayers.models.KeyBackgroundModel
import com.quaroria.transparentkeyboard.datalayers.models.KeyboardBackgroundModel
import com.quaroria.transparentkeyboard.datalayers.models.KeyboardKeyBackgroundModel
import com.quaroria.transparentkeyboard.datalayers.models.KeyboardKeyFontModel
import com.quaroria.transparentkeyboard.datalayers.models.KeyboardWallpaperModel
import com.quaroria.transparentkeyboard.datalayers.models.SavedKeyboardTheme
import com.quaroria.transparentkeyboard.view.MyKeyboardView
import java.io.File
import java.io.FileNotFoundException

/**
 * Process-wide boolean read and written only through isFlag and setFlag; it starts false on each
 * process start and is not persisted here.
 */
private var flag = false
/**
 * Key string handed out by getAdDataFileName; nothing in this file changes it.
 */
private var adDataFileKey: String = "adDataFile"

/**
 * Key string handed out by getLaunchedFromNotificationKey; nothing in this file changes it.
 */
private var launchedFromNotificationKey = "launchedFromNotification"
fun getAdDataFileName() = adDataFileKey
private fun loadDrawableFromFile(context: Context, path: String): Drawable? {
    val file = File(path)
    val uri = Uri.fromFile(file)
    // A missing file gives null; the stream is closed once read.
    return try {
        context.contentResolver.openInputStream(uri)?.use { Drawable.createFromStream(it, null) }
    } catch (e: FileNotFoundException) {
        null
    }
}
fun getLaunchedFromNotificationKey() = launchedFromNotificationKey
/**
 * Each of these getters returns the backing ArrayList itself, not a copy, so a change one caller
 * makes to a list is seen by every later caller and by the theme functions below.
 */
fun getDefaultThemes() = defaultThemes
fun getKeyButtonBackgrounds() = keyButtonBackgrounds
fun getGradientBackgrounds() = gradientBackgrounds
fun getWallpapers() = wallpapers
fun getRequestCode() = requestCode
/**
 * First external files directory joined with the app name string. It is computed once, when the
 * file's properties are first initialised, and does not follow later storage changes.
 */
private var appDirPath: String =
    BaseApplication.context.getExternalFilesDirs(null)[0].absolutePath + File.separator + BaseApplication.context.getString(R.string.app_name)
private var requestCode = 1004

fun getCodeValue() = codeValue
/**
 * Minutes before the notification work is started after Home opens.
 */
fun getInterval() = interval
/**
 * Unit is minutes, per the note on getInterval.
 */
private var interval = 15L
private var codeValue = 123
/**
 * Must stay declared after appDirPath: top-level properties initialise in file order, so moving
 * this line above appDirPath would read it before it has a value.
 */
private var appDirPathWithSeparator: String = appDirPath + File.separator
/**
 * Derived from appDirPathWithSeparator, so it must stay below it. For an app directory ending in
 * /MyApp the result is /MyApp/.temp. Only the path string is built here; no directory is created.
 */
private var tempDirPath: String = appDirPathWithSeparator + ".temp"

fun getTempDirPath() = tempDirPath
/**
 * 23 gradient backgrounds, valid indices 0 to 22. applyKeyboardTheme reads them by
 * defaultGradientColorIndex, and an index outside that range throws IndexOutOfBoundsException.
 */
private val gradientBackgrounds = arrayListOf(
    KeyboardBackgroundModel(R.drawable.drawabl_gradient_0, false),
    KeyboardBackgroundModel(R.drawable.ic_background_15, false),
    KeyboardBackgroundModel(R.drawable.ic_background_16, false),
    KeyboardBackgroundModel(R.drawable.ic_background_17, false),
    KeyboardBackgroundModel(R.drawable.ic_background_18, false),
    KeyboardBackgroundModel(R.drawable.ic_background_19, false),
    KeyboardBackgroundModel(R.drawable.ic_background_20, false),
    KeyboardBackgroundModel(R.drawable.ic_background_21, false),
    KeyboardBackgroundModel(R.drawable.ic_background_22, false),
    KeyboardBackgroundModel(R.drawable.ic_background_1, false),
    KeyboardBackgroundModel(R.drawable.ic_background_2, false),
    KeyboardBackgroundModel(R.drawable.ic_background_3, false),
    KeyboardBackgroundModel(R.drawable.ic_background_4, false),
    KeyboardBackgroundModel(R.drawable.ic_background_5, false),
    KeyboardBackgroundModel(R.drawable.ic_background_6, false),
    KeyboardBackgroundModel(R.drawable.ic_background_7, false),
    KeyboardBackgroundModel(R.drawable.ic_background_8, false),
    KeyboardBackgroundModel(R.drawable.ic_background_9, false),
    KeyboardBackgroundModel(R.drawable.ic_background_10, false),
    KeyboardBackgroundModel(R.drawable.ic_background_11, false),
    KeyboardBackgroundModel(R.drawable.ic_background_12, false),
    KeyboardBackgroundModel(R.drawable.ic_background_13, false),
    KeyboardBackgroundModel(R.drawable.ic_background_14, false)
)
/**
 * 24 key styles, valid indices 0 to 23. Each entry pairs a normal-key drawable with a space-bar
 * drawable. applyKeyboardTheme treats index 0 as "no key background" and never loads its
 * drawables. applyDefaultTheme uses fixed indices 1 to 7, 9, 10 and 15.
 */
private val keyButtonBackgrounds = arrayListOf(
    KeyboardKeyBackgroundModel(R.drawable.ic_button_background_0, R.drawable.ic_space_key_0, false),
    KeyboardKeyBackgroundModel(R.drawable.ic_keyboard_18_key, R.drawable.ic_space_key_0, false),
    KeyboardKeyBackgroundModel(R.drawable.ic_keyboard_1_key, R.drawable.ic_space_key_1, false),
    KeyboardKeyBackgroundModel(R.drawable.ic_keyboard_3_key, R.drawable.ic_space_key_3, false),
    KeyboardKeyBackgroundModel(R.drawable.ic_keyboard_4_key, R.drawable.ic_space_key_4, false),
    KeyboardKeyBackgroundModel(R.drawable.ic_keyboard_5_key, R.drawable.ic_space_key_5, false),
    KeyboardKeyBackgroundModel(R.drawable.ic_keyboard_23_key, R.drawable.ic_space_key_23, false),
    KeyboardKeyBackgroundModel(R.drawable.ic_keyboard_24_key, R.drawable.ic_space_key_24, false),
    KeyboardKeyBackgroundModel(R.drawable.ic_keyboard_7_key, R.drawable.ic_space_key_7, false),
    KeyboardKeyBackgroundModel(R.drawable.ic_keyboard_25_key, R.drawable.ic_space_key_25, false),
    KeyboardKeyBackgroundModel(R.drawable.ic_keyboard_11_key, R.drawable.ic_space_key_11, false),
    KeyboardKeyBackgroundModel(R.drawable.ic_keyboard_19_key, R.drawable.ic_space_key_19, false),
    KeyboardKeyBackgroundModel(R.drawable.ic_keyboard_16_key, R.drawable.ic_space_key_0, false),
    KeyboardKeyBackgroundModel(R.drawable.ic_keyboard_15_key, R.drawable.ic_space_key_0, false),
    KeyboardKeyBackgroundModel(R.drawable.ic_keyboard_22_key, R.drawable.ic_space_key_0, false),
    KeyboardKeyBackgroundModel(R.drawable.ic_keyboard_8_key, R.drawable.ic_space_key_8, false),
    KeyboardKeyBackgroundModel(R.drawable.ic_keyboard_9_key, R.drawable.ic_space_key_9, false),
    KeyboardKeyBackgroundModel(R.drawable.ic_keyboard_10_key, R.drawable.ic_space_key_10, false),
    KeyboardKeyBackgroundModel(R.drawable.ic_keyboard_12_key, R.drawable.ic_space_key_12, false),
    KeyboardKeyBackgroundModel(R.drawable.ic_keyboard_13_key, R.drawable.ic_space_key_13, false),
    KeyboardKeyBackgroundModel(R.drawable.ic_keyboard_14_key, R.drawable.ic_space_key_14, false),
    KeyboardKeyBackgroundModel(R.drawable.ic_keyboard_17_key, R.drawable.ic_space_key_17, false),
    KeyboardKeyBackgroundModel(R.drawable.ic_keyboard_20_key, R.drawable.ic_space_key_20, false),
    KeyboardKeyBackgroundModel(R.drawable.ic_keyboard_21_key, R.drawable.ic_space_key_21, false)
)

/**
 * Ten themes with labels Theme 1 to Theme 10. applyDefaultTheme handles positions 0 to 9, and its
 * branch comments pair position n with theme n+1.
 */
private val defaultThemes = arrayListOf(
    DefaultKeyboardModel(R.drawable.ic_keyboard_1, "Theme 1", false),
    DefaultKeyboardModel(R.drawable.ic_keyboard_2, "Theme 2", false),
    DefaultKeyboardModel(R.drawable.ic_keyboard_3, "Theme 3", false),
    DefaultKeyboardModel(R.drawable.ic_keyboard_4, "Theme 4", false),
    DefaultKeyboardModel(R.drawable.ic_keyboard_5, "Theme 5", false),
    DefaultKeyboardModel(R.drawable.ic_keyboard_6, "Theme 6", false),
    DefaultKeyboardModel(R.drawable.ic_keyboard_7, "Theme 7", false),
    DefaultKeyboardModel(R.drawable.ic_keyboard_8, "Theme 8", false),
    DefaultKeyboardModel(R.drawable.ic_keyboard_9, "Theme 9", false),
    DefaultKeyboardModel(R.drawable.ic_keyboard_10, "Theme 10", false)
)
/**
 * 15 wallpapers, valid indices 0 to 14. Index 0 is the gallery-selection drawable rather than a
 * photo. A saved defaultBackgroundImage of 0 in background type 4 would draw that drawable as the
 * background.
 */
private val wallpapers = arrayListOf(
    KeyboardWallpaperModel(R.drawable.drawabl_selected_from_gallery_view, false),
    KeyboardWallpaperModel(R.drawable.img_wallpaper_1, false),
    KeyboardWallpaperModel(R.drawable.img_wallpaper_2, false),
    KeyboardWallpaperModel(R.drawable.img_wallpaper_3, false),
    KeyboardWallpaperModel(R.drawable.img_wallpaper_4, false),
    KeyboardWallpaperModel(R.drawable.img_wallpaper_5, false),
    KeyboardWallpaperModel(R.drawable.img_wallpaper_6, false),
    KeyboardWallpaperModel(R.drawable.img_wallpaper_7, false),
    KeyboardWallpaperModel(R.drawable.img_wallpaper_8, false),
    KeyboardWallpaperModel(R.drawable.img_wallpaper_9, false),
    KeyboardWallpaperModel(R.drawable.img_wallpaper_10, false),
    KeyboardWallpaperModel(R.drawable.img_wallpaper_11, false),
    KeyboardWallpaperModel(R.drawable.img_wallpaper_12, false),
    KeyboardWallpaperModel(R.drawable.img_wallpaper_13, false),
    KeyboardWallpaperModel(R.drawable.img_wallpaper_14, false)
)
fun isFlag() = flag
fun setFlag(value: Boolean) {
    flag = value
}
/**
 * Maps a 0 to 100 progress value linearly onto 30 to 100. For example, 0 gives 30, 50 gives
 * 50*70/100+30 = 65, and 100 gives 100. The input is not clamped, so 150 gives 135 and -10 gives
 * 23.
 */
fun scaleTextSize(progress: Int): Float {
    val xMin = 0 // minimum value of x
    val xMax = 100 // maximum value of x
    val yMin = 30.0f // minimum scaled value of y
    val yMax = 100.0f // maximum scaled value of y

    // linear interpolation
    return progress.let { ((it - xMin) * (yMax - yMin)) / (xMax - xMin) + yMin }
}

/**
 * Generic linear map from [xMin, xMax] to [yMin, yMax] in float arithmetic, without clamping.
 * Example: value 50 with 0..100 mapped to 5..50 gives 50*45/100+5 = 27.5, which the callers'
 * toInt() turns into 27. If xMin equals xMax, float division gives Infinity or NaN rather than an
 * exception.
 */
fun mapRange(
    value: Int,
    xMin: Float,
    xMax: Float,
    yMin: Float,
    yMax: Float
): Float {
    return ((value - xMin) * (yMax - yMin) / (xMax - xMin)) + yMin
}

/**
 * Pushes a saved theme onto the view in this order: background by type, key background by index,
 * then colours, font, opacities and sizes, and finally redraws. Every index in itemOfKeyboard must
 * be in range for its catalogue, or the lookup throws. isOnboarding switches to a smaller key size
 * and halves all three text sizes for the smaller preview.
 */
fun applyKeyboardTheme(
    context: Context,
    myKeyBoardView: MyKeyboardView,
    itemOfKeyboard: SavedKeyboardTheme,
    isOnboarding: Boolean
) {
    // Type 1 is a tinted solid colour, 2 a catalogue gradient, 3 a user image file and 4 a
    // catalogue wallpaper. Any other value leaves the view's current background untouched.
    when (itemOfKeyboard.typeOfBackgroundSelected) {
        1 -> {
            // Drawables loaded from the same resource share constant state. mutate() gives this
            // instance its own state, so the tint below does not recolour other users of the
            // resource.
            val unwrapDrawable = DrawableCompat.unwrap<Drawable>(
                context.getDrawable(R.drawable.drawable_keyboard_background_solid_color)!!
            ).mutate()
            // Wrapping through DrawableCompat makes setTint work on older API levels. The second
            // mutate() keeps the wrapper's tint state private as well.
            val wrappedDrawable = DrawableCompat.wrap(unwrapDrawable).mutate()
            DrawableCompat.setTint(
                wrappedDrawable,
                itemOfKeyboard.customGradientColor
            ) // tint the drawable with the custom color
            myKeyBoardView.setKeyboardBackgroundDrawable(wrappedDrawable)
        }

        2 -> {
            myKeyBoardView.setKeyboardBackgroundDrawable(
                ContextCompat.getDrawable(context, gradientBackgrounds[itemOfKeyboard.defaultGradientColorIndex].drawableId)
            )
        }

        // A null path skips the file load and passes null to the view. A path whose file no longer
        // exists also yields null through loadDrawableFromFile.
        3 -> {
            myKeyBoardView.setKeyboardBackgroundDrawable(
                itemOfKeyboard.customBackgroundImagePath?.let {
                    loadDrawableFromFile(
                        context,
                        it
                    )
                }
            )
        }

        4 -> {
            myKeyBoardView.setKeyboardBackgroundDrawable(
                ContextCompat.getDrawable(
                    context,
                    wallpapers[itemOfKeyboard.defaultBackgroundImage].drawableId
                )
            )
        }
    }

        // Index 0 clears both the key and space-bar backgrounds by passing nulls. Any other index
        // loads the matching pair from keyButtonBackgrounds.
        if (itemOfKeyboard.buttonBackgroundIndex == 0) {
            myKeyBoardView.setKeyBackgroundModel(
                KeyBackgroundModel(
                    null,
                    null
                )
            )
        } else {
            myKeyBoardView.setKeyBackgroundModel(
                KeyBackgroundModel(
                    ContextCompat.getDrawable(
                        context,
                        keyButtonBackgrounds[itemOfKeyboard.buttonBackgroundIndex].drawableId
                    ),
                    ContextCompat.getDrawable(
                        context,
                        keyButtonBackgrounds[itemOfKeyboard.buttonBackgroundIndex].drawableIdForSpace
                    )
                )
            )
        }
    myKeyBoardView.setKeyTintColor(itemOfKeyboard.buttonBackgroundColor)
    myKeyBoardView.setCanSetTintColor(itemOfKeyboard.canSetTintColor)
    // getFontModels returns a list that is indexed by selectedFontIndex. The element there must be
    // a KeyboardKeyFontModel or the cast throws ClassCastException.
    myKeyBoardView.setTypeface((getFontModels(context)[itemOfKeyboard.selectedFontIndex] as KeyboardKeyFontModel).fontFamily)
    myKeyBoardView.setKeyBackgroundOpacity(itemOfKeyboard.keyOpacityProgress)
    myKeyBoardView.setDefaultKeyboardBackgroundOpacity(itemOfKeyboard.keyboardBackgroundProgress)
    myKeyBoardView.setTextColor(itemOfKeyboard.textColor)
    // The onboarding preview halves the scaled letter size, the small text size and the text size.
    // For example, latterTextSize 50 scales to 65 and becomes 32.5. Key size drops from 40/20 to
    // 30/15 in that preview.
    if (isOnboarding) {
        // The saved size is a 0 to 100 slider value, and scaleTextSize turns it into 30 to 100
        // before halving.
        myKeyBoardView.setLatterTextSize(scaleTextSize(itemOfKeyboard.latterTextSize.toInt()) / 2)
        myKeyBoardView.setKeySize(30f, 15f)
        myKeyBoardView.setToucable(false)
        myKeyBoardView.setSmallTextSize(itemOfKeyboard.smallTextSize / 2)
        myKeyBoardView.setTextSize(itemOfKeyboard.latterTextSize/ 2)
    } else {
        myKeyBoardView.setLatterTextSize(scaleTextSize(itemOfKeyboard.latterTextSize.toInt()))

        myKeyBoardView.setKeySize(40f, 20f)
        // Touch is turned off in both branches, so every view themed here is display-only.
        myKeyBoardView.setToucable(false)
        myKeyBoardView.setSmallTextSize(itemOfKeyboard.smallTextSize)
        myKeyBoardView.setTextSize(itemOfKeyboard.latterTextSize)
    }

    // Redraws the view after all setters have run. isClickable is cleared as well, so the view
    // does not react to taps.
    myKeyBoardView.invalidate()
    myKeyBoardView.isClickable = false
    myKeyBoardView.invalidateAllKeys()
    // Key text gets the accent colour after the main redraw, and the keys are invalidated again so
    // this last colour appears.
    myKeyBoardView.setKeyTxtColor(ContextCompat.getColor(context, com.module.R.color.colorAccent))
    myKeyBoardView.invalidateAllKeys()

}

/**
 * Applies one of ten built-in looks by themePosition and returns the same view it was given. Each
 * branch sets the background, key background pair, opacities read from AppPref, sizes, text colour
 * and tint permission. The branches for positions 1 and 5 set the font and redraw themselves, then
 * return. The other branches fall through to the shared font and redraw at the end. Any position
 * other than 0 to 9 returns the view unchanged.
 */
fun applyDefaultTheme(
    context: Context,
    myKeyBoardView: MyKeyboardView,
    themePosition: Int,
):MyKeyboardView {

    when (themePosition) {
        // Position 0 allows tinting but does not set a key tint colour, so whatever tint the view
        // already held stays in effect.
        0 -> {
// applying theme 1
            myKeyBoardView.setCanSetTintColor(true)
            myKeyBoardView.setKeyboardBackgroundDrawable(
                ContextCompat.getDrawable(
                    context, R.drawable.drawable_default_keyboard_1_background
                )
            )
            // The key style index differs per position (1 here, 2 for position 1, and so on up to
            // 7 for position 6, then 15, 9 and 10 for positions 7 to 9). These indices must stay
            // within the 24 entries of keyButtonBackgrounds.
            myKeyBoardView.setKeyBackgroundModel(
                KeyBackgroundModel(
                    ContextCompat.getDrawable(
                        context,
                        keyButtonBackgrounds[1].drawableId
                    ),
                    ContextCompat.getDrawable(
                        context,
                        keyButtonBackgrounds[1].drawableIdForSpace
                    )
                )
            )
            // The stored 0 to 100 key opacity (default 50 when unset) is mapped to 5 to 50 and
            // truncated. The default gives 27, a stored 0 gives 5 and a stored 100 gives 50.
            myKeyBoardView.setKeyBackgroundOpacity(
                mapRange(
                    AppPref.getInstance().getValue<Int>("SET_KEY_OPACITY_FOR_DEFAULT_KEYBOARD", 50).toInt(),
                    0f,
                    100f,
                    5f,
                    50f
                ).toInt()
            )

            // The background opacity uses the same 0..100 to 5..50 mapping, with its own stored
            // value and a default of 50.
            myKeyBoardView.setDefaultKeyboardBackgroundOpacity(
                mapRange(
                    AppPref.getInstance().getValue<Int>("SET_BACKGROUND_OPACITY_FOR_DEFAULT_KEYBOARD", 50).toInt(),
                    0f,
                    100f,
                    5f,
                    50f
                ).toInt()
            )
            // All ten positions share these key and text sizes. Only the colours, drawables and
            // tint setting vary between branches.
            myKeyBoardView.setKeySize(40f, 20f)
            myKeyBoardView.setLatterTextSize(50f)
            myKeyBoardView.setSmallTextSize(30f)
            myKeyBoardView.setTextSize(50f)
            myKeyBoardView.setTextColor(ContextCompat.getColor(context, com.module.R.color.white))
        }

        // Position 1 uses black text and disallows tinting. It then applies the asset font and
        // redraws inside its own branch.
        1 -> {
// applying theme 2
            myKeyBoardView.setKeyboardBackgroundDrawable(
                ContextCompat.getDrawable(
                    context, R.drawable.drawable_default_keyboard_2_background
                )
            )
            myKeyBoardView.setKeyBackgroundModel(
                KeyBackgroundModel(
                    ContextCompat.getDrawable(
                        context,
                        keyButtonBackgrounds[2].drawableId
                    ),
                    ContextCompat.getDrawable(
                        context,
                        keyButtonBackgrounds[2].drawableIdForSpace
                    )
                )
            )
            myKeyBoardView.setKeyBackgroundOpacity(
                mapRange(
                    AppPref.getInstance().getValue<Int>("SET_KEY_OPACITY_FOR_DEFAULT_KEYBOARD", 50).toInt(),
                    0f,
                    100f,
                    5f,
                    50f
                ).toInt()
            )
            myKeyBoardView.setDefaultKeyboardBackgroundOpacity(
                mapRange(
                    AppPref.getInstance().getValue<Int>("SET_BACKGROUND_OPACITY_FOR_DEFAULT_KEYBOARD", 50).toInt(),
                    0f,
                    100f,
                    5f,
                    50f
                ).toInt()
            )
            myKeyBoardView.setKeySize(40f, 20f)
            myKeyBoardView.setLatterTextSize(50f)
            myKeyBoardView.setSmallTextSize(30f)
            myKeyBoardView.setTextSize(50f)
            myKeyBoardView.setTextColor(ContextCompat.getColor(context, com.module.R.color.black))
            myKeyBoardView.setCanSetTintColor(false)
            // The font file name comes from a string resource and is loaded from the app's assets.
            // Typeface.createFromAsset throws if that asset cannot be found.
            val typeFace = Typeface.createFromAsset(
                context.assets,
                context.getString(com.module.R.string.default_keyboard_font_font_keyboard_1_keys_ttf)
            )
            myKeyBoardView.setTypeface(typeFace)
            myKeyBoardView.invalidate()
            myKeyBoardView.invalidateAllKeys()
            // Returning here skips the shared font and redraw code at the end, which would
            // otherwise repeat the same work.
            return myKeyBoardView
        }

        2 -> {
// applying theme 3
            myKeyBoardView.setKeyboardBackgroundDrawable(
                ContextCompat.getDrawable(
                    context, R.drawable.drawable_default_keyboard_3_background
                )
            )
            myKeyBoardView.setKeyBackgroundModel(
                KeyBackgroundModel(
                    ContextCompat.getDrawable(
                        context,
                        keyButtonBackgrounds[3].drawableId
                    ),
                    ContextCompat.getDrawable(
                        context,
                        keyButtonBackgrounds[3].drawableIdForSpace
                    )
                )
            )
            myKeyBoardView.setKeyBackgroundOpacity(
                mapRange(
                    AppPref.getInstance().getValue<Int>("SET_KEY_OPACITY_FOR_DEFAULT_KEYBOARD", 50).toInt(),
                    0f,
                    100f,
                    5f,
                    50f
                ).toInt()
            )
            myKeyBoardView.setDefaultKeyboardBackgroundOpacity(
                mapRange(
                    AppPref.getInstance().getValue<Int>("SET_BACKGROUND_OPACITY_FOR_DEFAULT_KEYBOARD", 50).toInt(),
                    0f,
                    100f,
                    5f,
                    50f
                ).toInt()
            )
            myKeyBoardView.setKeySize(40f, 20f)
            myKeyBoardView.setLatterTextSize(50f)
            myKeyBoardView.setSmallTextSize(30f)
            myKeyBoardView.setTextSize(50f)
            myKeyBoardView.setTextColor(ContextCompat.getColor(context, com.module.R.color.white))
            myKeyBoardView.setCanSetTintColor(false)

        }

        3 -> {
// applying theme 4
            myKeyBoardView.setKeyboardBackgroundDrawable(
                ContextCompat.getDrawable(
                    context, R.drawable.drawable_default_keyboard_4_background
                )
            )
            myKeyBoardView.setKeyBackgroundModel(
                KeyBackgroundModel(
                    ContextCompat.getDrawable(
                        context,
                        keyButtonBackgrounds[4].drawableId
                    ),
                    ContextCompat.getDrawable(
                        context,
                        keyButtonBackgrounds[4].drawableIdForSpace
                    )
                )
            )
            myKeyBoardView.setKeyBackgroundOpacity(
                mapRange(
                    AppPref.getInstance().getValue<Int>("SET_KEY_OPACITY_FOR_DEFAULT_KEYBOARD", 50).toInt(),
                    0f,
                    100f,
                    5f,
                    50f
                ).toInt()
            )
            myKeyBoardView.setDefaultKeyboardBackgroundOpacity(
                mapRange(
                    AppPref.getInstance().getValue<Int>("SET_BACKGROUND_OPACITY_FOR_DEFAULT_KEYBOARD", 50).toInt(),
                    0f,
                    100f,
                    5f,
                    50f
                ).toInt()
            )
            myKeyBoardView.setKeySize(40f, 20f)
            myKeyBoardView.setLatterTextSize(50f)
            myKeyBoardView.setSmallTextSize(30f)
            myKeyBoardView.setTextSize(50f)
            myKeyBoardView.setTextColor(ContextCompat.getColor(context, com.module.R.color.black))
            myKeyBoardView.setCanSetTintColor(false)

        }

        4 -> {
// applying theme 5
            myKeyBoardView.setKeyboardBackgroundDrawable(
                ContextCompat.getDrawable(
                    context, R.drawable.drawable_default_keyboard_5_background
                )
            )
            myKeyBoardView.setKeyBackgroundModel(
                KeyBackgroundModel(
                    ContextCompat.getDrawable(
                        context,
                        keyButtonBackgrounds[5].drawableId
                    ),
                    ContextCompat.getDrawable(
                        context,
                        keyButtonBackgrounds[5].drawableIdForSpace
                    )
                )
            )
            myKeyBoardView.setKeyBackgroundOpacity(
                mapRange(
                    AppPref.getInstance().getValue<Int>("SET_KEY_OPACITY_FOR_DEFAULT_KEYBOARD", 50).toInt(),
                    0f,
                    100f,
                    5f,
                    50f
                ).toInt()
            )
            myKeyBoardView.setDefaultKeyboardBackgroundOpacity(
                mapRange(
                    AppPref.getInstance().getValue<Int>("SET_BACKGROUND_OPACITY_FOR_DEFAULT_KEYBOARD", 50).toInt(),
                    0f,
                    100f,
                    5f,
                    50f
                ).toInt()
            )
            myKeyBoardView.setKeySize(40f, 20f)
            myKeyBoardView.setLatterTextSize(50f)
            myKeyBoardView.setSmallTextSize(30f)
            myKeyBoardView.setTextSize(50f)
            myKeyBoardView.setTextColor(ContextCompat.getColor(context, com.module.R.color.black))
            myKeyBoardView.setCanSetTintColor(false)

        }

        // Position 5 is one of the two branches that allow tinting, and it sets the key tint to
        // white explicitly.
        5 -> {
// applying theme 6
            myKeyBoardView.setKeyboardBackgroundDrawable(
                ContextCompat.getDrawable(
                    context, R.drawable.drawable_default_keyboard_6_background
                )
            )
            myKeyBoardView.setKeyBackgroundModel(
                KeyBackgroundModel(
                    ContextCompat.getDrawable(
                        context,
                        keyButtonBackgrounds[6].drawableId
                    ),
                    ContextCompat.getDrawable(
                        context,
                        keyButtonBackgrounds[6].drawableIdForSpace
                    )
                )
            )

            myKeyBoardView.setKeyBackgroundOpacity(
                mapRange(
                    AppPref.getInstance().getValue<Int>("SET_KEY_OPACITY_FOR_DEFAULT_KEYBOARD", 50).toInt(),
                    0f,
                    100f,
                    5f,
                    50f
                ).toInt()
            )
            myKeyBoardView.setDefaultKeyboardBackgroundOpacity(
                mapRange(
                    AppPref.getInstance().getValue<Int>("SET_BACKGROUND_OPACITY_FOR_DEFAULT_KEYBOARD", 50).toInt(),
                    0f,
                    100f,
                    5f,
                    50f
                ).toInt()
            )
            myKeyBoardView.setKeySize(40f, 20f)
            myKeyBoardView.setLatterTextSize(50f)
            myKeyBoardView.setSmallTextSize(30f)
            myKeyBoardView.setTextSize(50f)
            myKeyBoardView.setTextColor(ContextCompat.getColor(context, com.module.R.color.white))
            myKeyBoardView.setKeyTintColor(ContextCompat.getColor(context, com.module.R.color.white))
            myKeyBoardView.setCanSetTintColor(true)
            val typeFace = Typeface.createFromAsset(
                context.assets,
                context.getString(com.module.R.string.default_keyboard_font_font_keyboard_1_keys_ttf)
            )
            myKeyBoardView.setTypeface(typeFace)

            myKeyBoardView.invalidate()
            myKeyBoardView.invalidateAllKeys()
            // Returning early, as in position 1, after this branch has loaded the font and redrawn
            // by itself.
            return myKeyBoardView
        }

        6 -> {
// applying theme 7
            myKeyBoardView.setKeyboardBackgroundDrawable(
                ContextCompat.getDrawable(
                    context, R.drawable.drawable_default_keyboard_7_background
                )
            )
            myKeyBoardView.setKeyBackgroundModel(
                KeyBackgroundModel(
                    ContextCompat.getDrawable(
                        context,
                        keyButtonBackgrounds[7].drawableId
                    ),
                    ContextCompat.getDrawable(
                        context,
                        keyButtonBackgrounds[7].drawableIdForSpace
                    )
                )
            )
            myKeyBoardView.setKeyBackgroundOpacity(
                mapRange(
                    AppPref.getInstance().getValue<Int>("SET_KEY_OPACITY_FOR_DEFAULT_KEYBOARD", 50).toInt(),
                    0f,
                    100f,
                    5f,
                    50f
                ).toInt()
            )
            myKeyBoardView.setDefaultKeyboardBackgroundOpacity(
                mapRange(
                    AppPref.getInstance().getValue<Int>("SET_BACKGROUND_OPACITY_FOR_DEFAULT_KEYBOARD", 50).toInt(),
                    0f,
                    100f,
                    5f,
                    50f
                ).toInt()
            )
            myKeyBoardView.setKeySize(40f, 20f)
            myKeyBoardView.setLatterTextSize(50f)
            myKeyBoardView.setSmallTextSize(30f)
            myKeyBoardView.setTextSize(50f)
            myKeyBoardView.setTextColor(ContextCompat.getColor(context, com.module.R.color.white))
            myKeyBoardView.setCanSetTintColor(false)

        }

        7 -> {
// applying theme 8
            myKeyBoardView.setKeyboardBackgroundDrawable(
                ContextCompat.getDrawable(
                    context, R.drawable.drawable_default_keyboard_8_background
                )
            )
            // This branch uses key style 15 rather than following the index sequence of the other
            // branches.
            myKeyBoardView.setKeyBackgroundModel(
                KeyBackgroundModel(
                    ContextCompat.getDrawable(
                        context,
                        keyButtonBackgrounds[15].drawableId
                    ),
                    ContextCompat.getDrawable(
                        context,
                        keyButtonBackgrounds[15].drawableIdForSpace
                    )
                )
            )
            myKeyBoardView.setKeyBackgroundOpacity(
                mapRange(
                    AppPref.getInstance().getValue<Int>("SET_KEY_OPACITY_FOR_DEFAULT_KEYBOARD", 50).toInt(),
                    0f,
                    100f,
                    5f,
                    50f
                ).toInt()
            )
            myKeyBoardView.setDefaultKeyboardBackgroundOpacity(
                mapRange(
                    AppPref.getInstance().getValue<Int>("SET_BACKGROUND_OPACITY_FOR_DEFAULT_KEYBOARD", 50).toInt(),
                    0f,
                    100f,
                    5f,
                    50f
                ).toInt()
            )

            myKeyBoardView.setKeySize(40f, 20f)
            myKeyBoardView.setLatterTextSize(50f)
            myKeyBoardView.setSmallTextSize(30f)
            myKeyBoardView.setTextSize(50f)
            myKeyBoardView.setTextColor(ContextCompat.getColor(context, com.module.R.color.white))
            myKeyBoardView.setCanSetTintColor(false)

        }

        8 -> {
// applying theme 9
            myKeyBoardView.setKeyboardBackgroundDrawable(
                ContextCompat.getDrawable(
                    context, R.drawable.drawable_default_keyboard_9_background
                )
            )
            myKeyBoardView.setKeyBackgroundModel(
                KeyBackgroundModel(
                    ContextCompat.getDrawable(
                        context,
                        keyButtonBackgrounds[9].drawableId
                    ),
                    ContextCompat.getDrawable(
                        context,
                        keyButtonBackgrounds[9].drawableIdForSpace
                    )
                )
            )

            myKeyBoardView.setKeyBackgroundOpacity(
                mapRange(
                    AppPref.getInstance().getValue<Int>("SET_KEY_OPACITY_FOR_DEFAULT_KEYBOARD", 50).toInt(),
                    0f,
                    100f,
                    5f,
                    50f
                ).toInt()
            )
            myKeyBoardView.setDefaultKeyboardBackgroundOpacity(
                mapRange(
                    AppPref.getInstance().getValue<Int>("SET_BACKGROUND_OPACITY_FOR_DEFAULT_KEYBOARD", 50).toInt(),
                    0f,
                    100f,
                    5f,
                    50f
                ).toInt()
            )
            myKeyBoardView.setKeySize(40f, 20f)
            myKeyBoardView.setLatterTextSize(50f)
            myKeyBoardView.setSmallTextSize(30f)
            myKeyBoardView.setTextSize(50f)
            myKeyBoardView.setTextColor(ContextCompat.getColor(context, com.module.R.color.white))
            myKeyBoardView.setCanSetTintColor(false)

        }

        9 -> {
// applying theme 10
            myKeyBoardView.setKeyboardBackgroundDrawable(
                ContextCompat.getDrawable(
                    context, R.drawable.drawable_default_keyboard_10_background
                )
            )
            myKeyBoardView.setKeyBackgroundModel(
                KeyBackgroundModel(
                    ContextCompat.getDrawable(
                        context,
                        keyButtonBackgrounds[10].drawableId
                    ),
                    ContextCompat.getDrawable(
                        context,
                        keyButtonBackgrounds[10].drawableIdForSpace
                    )
                )
            )

            myKeyBoardView.setKeyBackgroundOpacity(
                mapRange(
                    AppPref.getInstance().getValue<Int>("SET_KEY_OPACITY_FOR_DEFAULT_KEYBOARD", 50).toInt(),
                    0f,
                    100f,
                    5f,
                    50f
                ).toInt()
            )
            myKeyBoardView.setDefaultKeyboardBackgroundOpacity(
                mapRange(
                    AppPref.getInstance().getValue<Int>("SET_BACKGROUND_OPACITY_FOR_DEFAULT_KEYBOARD", 50).toInt(),
                    0f,
                    100f,
                    5f,
                    50f
                ).toInt()
            )
            myKeyBoardView.setKeySize(40f, 20f)
            myKeyBoardView.setLatterTextSize(50f)
            myKeyBoardView.setSmallTextSize(30f)
            myKeyBoardView.setTextSize(50f)
            myKeyBoardView.setTextColor(ContextCompat.getColor(context, com.module.R.color.white))
            myKeyBoardView.setCanSetTintColor(false)

        }

        else -> {
            // unknown position: leave the view unchanged
            return myKeyBoardView
        }

    }

    // Reached by positions 0, 2, 3, 4, 6, 7, 8 and 9. It loads the same asset font that positions
    // 1 and 5 load inline.
    val typeFace = Typeface.createFromAsset(
        context.assets,
        context.getString(com.module.R.string.default_keyboard_font_font_keyboard_1_keys_ttf)
    )
    myKeyBoardView.setTypeface(typeFace)
    myKeyBoardView.invalidate()
    myKeyBoardView.invalidateAllKeys()
    // The returned view is the same instance passed in, so callers can chain the call or ignore
    // the result.
    return myKeyBoardView
}
