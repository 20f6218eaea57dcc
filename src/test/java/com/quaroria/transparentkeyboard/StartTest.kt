/*
 * Runs the whole app under Robolectric with native graphics, so activity windows draw into real
 * bitmaps. launch resolves the manifest's single launcher entry, builds each activity, and gives
 * it two seconds of main-looper time. It then screenshots the activity and follows the next
 * in-package activity that it started. enableAsDefaultKeyboard fakes the system state a user
 * reaches by enabling and choosing the keyboard. The typing test binds the manifest's input method
 * service to a real EditText connection and taps key centres on the service's view, so the
 * committed text shows how shift, letters and mode change are handled.
 */
package com.quaroria.transparentkeyboard

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import com.common.module.storage.AppPref
import com.quaroria.transparentkeyboard.activities.MainActivity
import com.quaroria.transparentkeyboard.view.MyKeyboardView
import keyboard.KeyboardLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.File
import java.time.Duration

/**
 * Starts the program as Android would, under Robolectric: the manifest's launcher activity followed through each
 * activity it starts (each printed, with a screenshot under target/start/), and the manifest's input method on a text
 * field, typed on by tapping its keys. README's start command runs this class.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun freshInstall() {
        // Each test starts from emptied shared preferences, so flags stored by another test cannot
        // change which screens appear.
        AppPref.getInstance().sharedPreferences.edit().clear().commit()
    }

    /** Launches the MAIN/LAUNCHER entry and follows each started activity; returns the names shown. */
    private fun launch(): List<Activity> {
        // single() fails the test unless exactly one launcher activity is declared for this
        // package.
        val launcher = app.packageManager.queryIntentActivities(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName), 0
        ).single().activityInfo
        var intent: Intent? = Intent(Intent.ACTION_MAIN).setClassName(app, launcher.name)
        val shown = mutableListOf<Activity>()
        // At most five screens are followed, so screens that keep starting each other cannot loop
        // forever.
        while (intent != null && shown.size < 5) {
            // setup() takes each activity through create, start, resume and visible, built from
            // the class named in the started intent.
            val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
                .setup().get()
            // Two seconds of fake time let delayed posts run, including any that start the next
            // screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            shown += activity
            screenshot(activity, shown.size)
            // Only starts inside this package are followed; an intent to another app, or none,
            // ends the chain.
            intent = shadowOf(activity).nextStartedActivity?.takeIf { it.component?.packageName == app.packageName }
        }
        return shown
    }

    private fun screenshot(activity: Activity, index: Int) {
        val root = activity.window.decorView
        // Bitmap.createBitmap rejects a zero width or height, so an unmeasured window draws into a
        // 1x1 bitmap instead.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Files are named by order and class, for example 2-CheckPermissionActivity.png; parent
        // folders are created first.
        val file = File("target/start/$index-${activity.javaClass.simpleName}.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Started ${activity.javaClass.name}, screenshot $file")
    }

    @Test
    fun freshInstallAsksToEnableTheKeyboard() {
        // With no keyboard enabled on a fresh install, the chain ends at the permission screen.
        assertEquals(listOf("SplashActivity", "CheckPermissionActivity"), launch().map { it.javaClass.simpleName })
    }

    private fun enableAsDefaultKeyboard() {
        val service = ComponentName(app, "com.quaroria.transparentkeyboard.services.KeyboardService")
        // InputMethodInfo's four-argument constructor takes package, service class, label and
        // settings activity; null means no settings screen.
        val info = InputMethodInfo(app.packageName, service.className, "Transparent Keyboard", null)
        shadowOf(app.getSystemService(InputMethodManager::class.java)).setEnabledInputMethodInfoList(listOf(info))
        // flattenToShortString gives the package/.Class form that Settings.Secure uses for the
        // default input method.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, service.flattenToShortString())
    }

    @Test
    fun enabledDefaultKeyboardOpensHomeWithItsPreview() {
        enableAsDefaultKeyboard()
        val shown = launch()
        assertEquals(listOf("SplashActivity", "CheckPermissionActivity", "MainActivity"), shown.map { it.javaClass.simpleName })
        // The preview is the container's first child; a positive size shows it was measured and
        // laid out.
        val container = shown.last().findViewById<FrameLayout>(R.id.flKeyboardContainer)!!
        val preview = container.getChildAt(0) as MyKeyboardView
        assertTrue(preview.width > 0 && preview.height > 0)
        // Without a store installer, tvInApp stays hidden.
        assertEquals(View.GONE, shown.last().requireViewById<View>(R.id.tvInApp).visibility)
    }

    @Test
    fun storeInstallShowsRemoveAdsOnHome() {
        // Records the store's package as installer and initiator, which is the case where Home
        // must show tvInApp and the navInApp menu item.
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, "com.android.vending", "com.android.vending")
        enableAsDefaultKeyboard()
        val home = launch().last() as MainActivity
        assertEquals(View.VISIBLE, home.binding.tvInApp.visibility)
        assertTrue(home.binding.nvHome.menu.findItem(R.id.navInApp).isVisible)
    }

    @Test
    fun inputMethodTypesIntoAField() {
        // Finds the service that answers the android.view.InputMethod action, the one the system
        // would bind as a keyboard.
        val imeClass = app.packageManager.queryIntentServices(Intent("android.view.InputMethod").setPackage(app.packageName), 0)
            .single().serviceInfo.name
        // Only create() runs; input is started by hand below.
        val ime = Robolectric.buildService(Class.forName(imeClass) as Class<android.inputmethodservice.InputMethodService>).create().get()
        val field = EditText(app)
        val editorInfo = EditorInfo().apply { inputType = field.inputType }
        val connection = field.onCreateInputConnection(editorInfo)
        // doStartInput is a hidden InputMethodService method, so it is called by reflection; it
        // hands the service the EditText's connection and editor info, and false marks a fresh
        // start, not a restart.
        ReflectionHelpers.callInstanceMethod<Any>(
            ime, "doStartInput", ClassParameter.from(InputConnection::class.java, connection),
            ClassParameter.from(EditorInfo::class.java, editorInfo), ClassParameter.from(Boolean::class.javaPrimitiveType, false)
        )
        val root = ime.onCreateInputView()
        // Exact screen width with an unspecified height lets the input view take its natural
        // height before layout sizes the key view.
        root.measure(View.MeasureSpec.makeMeasureSpec(app.resources.displayMetrics.widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        val keyboardView = root.findViewById<MyKeyboardView>(R.id.keyboard_view)!!

        // -1 and -2 are Keyboard.KEYCODE_SHIFT and KEYCODE_MODE_CHANGE; the expected Hi. shows
        // shift applied to the h only.
        for (code in listOf(-1, 'h'.code, 'i'.code, -2, '.'.code)) {
            // Fetched anew on each pass, so after a key that replaces the service's keyboard
            // field, the next lookup uses the new keys.
            val layout = ReflectionHelpers.getField<KeyboardLayout>(ime, "keyboard")
            val key = layout.keys.first { it.codes[0] == code }
            // Key positions are relative to the layout, which is centred in the view: a view 1080
            // wide, a layout 1000 wide and a key at x 100, 90 wide give 40 + 100 + 45 = 185.
            val x = (keyboardView.width - layout.width) / 2 + key.x + key.width / 2f
            val y = (keyboardView.height - layout.height) / 2 + key.y + key.height / 2f
            val now = SystemClock.uptimeMillis()
            // A down and an up at the same point and time make a tap; idling afterwards runs
            // whatever the key view posted.
            keyboardView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
            keyboardView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0))
            shadowOf(Looper.getMainLooper()).idle()
        }
        println("Typed into the field: ${field.text}")
        assertEquals("Hi.", field.text.toString())
    }
}
