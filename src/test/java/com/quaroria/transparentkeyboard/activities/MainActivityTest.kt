/*
 * Robolectric tests for MainActivity: the theme preview and opacity slider, the screens it opens,
 * drawer items, the remote ad-status check, back handling, rating, sharing and remove-ads
 * purchases. Before each test the preferences are cleared and KeyboardService is registered as
 * both an enabled and the default input method. That way the activity's keyboard setup check finds
 * nothing to do. Helpers advance the main looper, poll with real sleeps for background results,
 * read private fields of the MyKeyboardView preview by reflection, and take started intents from
 * the activity's shadow. After each test, BillingStandIn.answerPaid is reset, any ad server is
 * stopped, the database is closed and its static db field is cleared.
 */
package com.quaroria.transparentkeyboard.activities

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import android.os.Looper.getMainLooper
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.ListView
import androidx.core.view.GravityCompat
import androidx.work.WorkManager
import adserver.AdServerStandIn
import app.dialog.getStoredAdData
import billing.BillingStandIn
import com.common.module.activity.PrivacyPolicyActivity
import com.common.module.storage.AppPref
import com.quaroria.transparentkeyboard.R
import com.quaroria.transparentkeyboard.datalayers.databases.ClipsDatabase
import com.quaroria.transparentkeyboard.datalayers.models.SavedKeyboardTheme
import com.quaroria.transparentkeyboard.notification.workmanager.NotificationWorkStart
import com.quaroria.transparentkeyboard.services.KeyboardService
import com.quaroria.transparentkeyboard.view.MyKeyboardView
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val pref get() = AppPref.getInstance()
    /**
     * Held so reset() can stop the server a test started; it stays null when no test starts one.
     */
    private var server: AdServerStandIn? = null

    @Before
    fun keyboardAsCheckPermissionLeavesIt() {
        pref.sharedPreferences.edit().clear().commit()
        val service = ComponentName(app, KeyboardService::class.java)
        shadowOf(app.getSystemService(InputMethodManager::class.java)).setEnabledInputMethodInfoList(
            listOf(InputMethodInfo(app.packageName, service.className, "Transparent Keyboard", null))
        )
        // The default input method is stored in its flattened short component form.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, service.flattenToShortString())
    }

    @After
    fun reset() {
        BillingStandIn.answerPaid = false
        server?.stop()
        ClipsDatabase.getInstance(app).close()
        // Clears the static field named db, so the next test's getInstance does not find this
        // test's closed instance there.
        ReflectionHelpers.setStaticField(ClipsDatabase::class.java, "db", null)
    }

    /**
     * Returns the controller, not the activity, so a test can later pause it; each start is
     * followed by 300 ms of looper time.
     */
    private fun startHome(intent: Intent = Intent(app, MainActivity::class.java)): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { idle() }

    private fun home(intent: Intent = Intent(app, MainActivity::class.java)) = startHome(intent).get()

    private fun idle() = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300))

    private fun waitFor(check: () -> Boolean) {
        // Unlike a silent wait, this throws AssertionError after 100 rounds of looper time and 50
        // ms sleeps.
        repeat(100) { idle(); if (check()) return; Thread.sleep(50) }
        throw AssertionError("timed out")
    }

    /** Waits until the ad check has stored its answer, then lets its callback reach the main thread. */
    private fun afterAdCheck(stored: () -> Boolean) {
        // The extra real sleep and idle cover the gap between the answer being stored and its
        // callback being posted to the main thread.
        waitFor(stored)
        Thread.sleep(100)
        idle()
    }

    private fun <T> offMain(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    /**
     * Assumes the container's first child is the MyKeyboardView preview; anything else fails with
     * a ClassCastException.
     */
    private fun MainActivity.preview() = binding.flKeyboardContainer.getChildAt(0) as MyKeyboardView

    /**
     * Reads the preview's private keyboardBackground field, which can be null, so callers use ?.
     * or !! on it.
     */
    private fun MainActivity.previewBackground() = ReflectionHelpers.getField<GradientDrawable>(preview(), "keyboardBackground")

    private fun MainActivity.slideTo80() = binding.vsBackgroundOpacityChangeProgress.let {
        // A single ACTION_DOWN at the horizontal centre, 20.5% of the way down the view. The tests
        // expect this touch to store 80 for both opacities and to give the preview a
        // backgroundOpacity of 41.
        it.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, it.width / 2f, it.height * 0.205f, 0))
    }

    /** Drawing the screen runs the drawer's slide to its end. */
    private fun MainActivity.settle() {
        // Each round advances the looper and then draws the whole decor view into a bitmap of its
        // size, letting the drawer animation advance.
        repeat(3) { idle(); window.decorView.run { draw(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))) } }
        idle()
    }

    private fun MainActivity.tap(id: Int) = requireViewById<View>(id).performClick()

    /**
     * Runs the drawer menu item's action directly, without opening the drawer.
     */
    private fun MainActivity.drawer(item: Int) = binding.nvHome.menu.performIdentifierAction(item, 0)

    private fun tapInDialog(id: Int) = ShadowDialog.getLatestDialog().requireViewById<View>(id).performClick()

    /** The next screen started, past the notifications permission request. */
    private fun MainActivity.next(): Intent? = generateSequence { shadowOf(this).nextStartedActivity }
        .firstOrNull { it.action != PackageManager.ACTION_REQUEST_PERMISSIONS }

    private fun installedFromStore() {
        // Sets both the package manager's install source and the IS_FROM_PLAY_STORE preference, so
        // any check based on either sees a store install.
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, "com.android.vending", "com.android.vending")
        pref.setValue("IS_FROM_PLAY_STORE", true)
    }

    /**
     * Any extra text is spliced inside changeStatus just before its closing brace, so it must
     * begin with a comma. buttonText holds two parts separated by ##, which the notice test later
     * expects as the title and the button label.
     */
    private fun adData(suspended: Boolean, extra: String = "") = """{"isError":false,"changeStatus":{"isSuspended":$suspended,
        "description":"We moved","buttonText":"New home##Install","playStoreUrl":"market://details?id=new.app"$extra}}"""

    /**
     * Registers json under this app's package name, starts the server, records it for teardown and
     * writes its url to AD_SERVER_URL.
     */
    private fun adServer(json: String) = AdServerStandIn(0).also {
        it.put(app.packageName, json)
        it.start()
        server = it
        pref.setValue("AD_SERVER_URL", it.url)
    }

    // Job 3
    @Test
    fun homePreviewsTheStoredThemeStoresTheSliderAndOpensEachScreen() {
        // Built-in theme position 3 must show its background colour in the preview. The slider
        // must store 80 for both background and key opacity, five taps must open five screens, the
        // menu must open the drawer, and notification work and the notification permission request
        // must both exist.
        pref.setValue("SELECTED_DEFAULT_KEYBOARD_POSITION", 3)
        val home = home()
        assertEquals(0xFFFFE0B2.toInt(), home.previewBackground().color!!.defaultColor)

        home.slideTo80()
        assertEquals(80, pref.getValue<Int>("SET_BACKGROUND_OPACITY_FOR_DEFAULT_KEYBOARD", 0))
        assertEquals(80, pref.getValue<Int>("SET_KEY_OPACITY_FOR_DEFAULT_KEYBOARD", 0))
        assertEquals(41, ReflectionHelpers.getField<Int>(home.preview(), "backgroundOpacity"))

        val opened = listOf(R.id.ivDefaultTheme, R.id.ivCustomizedTheme, R.id.llMyKeyboard, R.id.llSetting, R.id.clKeyboardTop)
            .map { home.tap(it); home.next()!! }
        assertEquals(
            listOf(DefaultKeyboardThemeActivity::class.java, SelectedDefaultKeyboardViewActivity::class.java,
                MyKeyboardActivity::class.java, AppSettingActivity::class.java, EditKeyboardActivity::class.java).map { it.name },
            opened.map { it.component!!.className }
        )
        // The editor opened from the keyboard preview gets the stored built-in position as
        // EDIT_KEYBOARD_POSITION.
        assertEquals(3, opened.last().getIntExtra("EDIT_KEYBOARD_POSITION", -1))

        home.tap(R.id.icMenu)
        home.settle()
        assertTrue(home.binding.drawerLayout.isDrawerOpen(GravityCompat.START))

        val work = WorkManager.getInstance(app).getWorkInfosByTag(NotificationWorkStart::class.java.name).get()
        assertTrue(work.isNotEmpty())
        assertArrayEquals(arrayOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(home).lastRequestedPermission.requestedPermissions)
    }

    /**
     * When a custom theme is selected, the preview shows its gradient and the slider shows 100.
     * The editor is opened with its id, and the slider's new opacity is written to the theme's row
     * once the activity pauses, with nothing stored under the default-keyboard preference key.
     */
    @Test
    fun customThemeIsPreviewedEditedAndItsOpacitySavedInTheDatabaseNotThePreferences() {
        val dao = ClipsDatabase.getInstance(app).ClipsDao()
        val id = offMain {
            dao.addNewKeyboard(SavedKeyboardTheme(null, "Mine", false, 2, 0, 0, null, 0, 0, 0, 0, 30, 50, -1, false, -1, 0.5f, 30f, 50f, null))
        }
        pref.setValue("CURRENT_SELECTED_KEYBOARD_IS_DEFAULT_KEYBOARD", false)
        pref.setValue("SELECTED_CUSTOM_KEYBOARD_ID", id)
        val controller = startHome()
        val home = controller.get()
        waitFor { home.previewBackground()?.colors?.first() == 0xFFFF4081.toInt() }
        assertEquals(100, home.binding.vsBackgroundOpacityChangeProgress.progress)

        home.tap(R.id.clKeyboardTop)
        val edit = home.next()!!
        assertFalse(edit.getBooleanExtra("IS_COME_FOR_EDIT_KEYBOARD_TO_EDIT_DEFAULT_KEYBOARD", true))
        assertEquals(id, edit.getLongExtra("EDIT_KEYBOARD_ID", -1L))

        home.slideTo80()
        // Pausing the activity is what the test relies on for the slider value to reach the
        // database.
        controller.pause()
        // The DAO query runs through offMain inside each poll, so every round checks the stored
        // row again.
        waitFor { offMain { dao.getKeyboardById(id).keyboardBackgroundProgress } == 41 }
        assertEquals(41, offMain { dao.getKeyboardById(id).keyOpacityProgress })
        assertFalse(pref.sharedPreferences.contains("SET_BACKGROUND_OPACITY_FOR_DEFAULT_KEYBOARD"))
    }

    @Test
    fun aThemeChosenBeforeThePreviewIsLaidOutShowsOnceItIs() {
        // Built without visible(), so the preview is not yet laid out when the theme choice
        // arrives.
        val controller = Robolectric.buildActivity(MainActivity::class.java).create().start().resume()
        val home = controller.get()
        home.tap(R.id.ivDefaultTheme)
        pref.setValue("SELECTED_DEFAULT_KEYBOARD_POSITION", 3)
        // Delivers RESULT_OK with position 3 to the request that the ivDefaultTheme tap started,
        // before the preview has a size.
        shadowOf(home).receiveResult(home.next(), Activity.RESULT_OK, Intent().putExtra("SELECTED_ITEM_POSITION", 3))
        controller.visible()
        idle()
        assertEquals(0xFFFFE0B2.toInt(), home.previewBackground().color!!.defaultColor)
    }

    // Job 10
    @Test
    fun drawerOpensThePrivacyPolicyInItsWebViewAndTheLicences() {
        // With a store install, the privacy item starts PrivacyPolicyActivity, whose WebView loads
        // the policy address, and the licence item lists the licenses_list string array.
        installedFromStore()
        val home = home()
        home.drawer(R.id.navPrivacy)
        val policy = Robolectric.buildActivity(PrivacyPolicyActivity::class.java, home.next()).setup().get()
        assertEquals("http://policyhost.example:8081/consent/policy/app",
            shadowOf(policy.requireViewById<WebView>(R.id.wvAll)).lastLoadedUrl)

        home.drawer(R.id.navLicense)
        val licences = Robolectric.buildActivity(LicenseDetailActivity::class.java, home.next()).setup().get()
        // The licence list is found as the second child of the layout that holds the toolbar.
        val list = (licences.requireViewById<View>(R.id.incToolbar).parent as LinearLayout).getChildAt(1) as ListView
        val shown = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
        assertEquals(app.resources.getStringArray(R.array.licenses_list).toList(), shown)
        assertTrue(shown.any { it.startsWith("Retrofit") })
    }

    // Job 11
    @Test
    fun changedAdStatusOpensTheNoticeWhoseButtonOpensTheStoreAndSkipGoesHome() {
        // The logo is written as an 8 by 8 PNG so the notice screen has a real file at appLogo to
        // load.
        val logo = File(app.filesDir, "logo.png")
        logo.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The extra begins with a comma, as adData requires, and adds appLogo beside the other
        // changeStatus fields.
        adServer(adData(true, ""","appLogo":"${logo.path}""""))
        val home = home()
        var demoIntent: Intent? = null
        // The intent is captured inside the wait because next() removes it from the shadow's
        // queue.
        waitFor { home.next()?.also { demoIntent = it } != null }
        assertEquals(DemoActivity::class.java.name, demoIntent!!.component!!.className)
        assertTrue(home.isFinishing)

        val demo = Robolectric.buildActivity(DemoActivity::class.java, demoIntent).setup().get()
        // Title and button label come from the two parts of buttonText, and the description is
        // shown unchanged.
        assertEquals(listOf("New home", "We moved", "Install"),
            with(demo.binding) { listOf(tvTitle, tvDescription, tvNavigate) }.map { it.text.toString() })
        waitFor { demo.binding.ivAppLogo.drawable != null }

        demo.binding.tvNavigate.performClick()
        val store = shadowOf(demo).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=new.app", store.dataString)
        demo.binding.tvSkip.performClick()
        val back = shadowOf(demo).nextStartedActivity
        assertEquals(MainActivity::class.java.name, back.component!!.className)
        assertTrue(back.getBooleanExtra("comeFromDemo", false))
        assertTrue(demo.isFinishing)
    }

    @Test
    fun unchangedAdStatusOrComingFromTheNoticeStaysHome() {
        // A non-suspended status is stored without leaving home. A suspended status is then
        // ignored when home is opened with comeFromDemo set.
        val server = adServer(adData(false))
        val home = home()
        // Waits for the stored ad data to contain the description, showing the check has finished
        // before asserting nothing was started.
        afterAdCheck { getStoredAdData(app)?.contains("We moved") == true }
        assertNull(home.next())
        assertFalse(home.isFinishing)

        server.put(app.packageName, adData(true))
        val fromDemo = home(Intent(app, MainActivity::class.java).putExtra("comeFromDemo", true))
        afterAdCheck { pref.getValue("isStatusChanged", false) }
        assertNull(fromDemo.next())
        assertFalse(fromDemo.isFinishing)
    }

    // Job 14
    @Test
    fun backClosesTheDrawerFirstThenAsksAndYesLeaves() {
        // The first back closes the open drawer without a dialog. The next back asks, where tvNo
        // keeps the activity and tvYes finishes it.
        val home = home()
        home.tap(R.id.icMenu)
        home.settle()
        home.onBackPressed()
        home.settle()
        assertFalse(home.binding.drawerLayout.isDrawerOpen(GravityCompat.START))
        assertNull(ShadowDialog.getLatestDialog())

        home.onBackPressed()
        tapInDialog(R.id.tvNo)
        assertFalse(home.isFinishing)
        home.onBackPressed()
        tapInDialog(R.id.tvYes)
        assertTrue(home.isFinishing)
    }

    @Test
    fun rateUsAndCheckUpdateOpenTheStoreListingAndShareSendsTheText() {
        // The rate icon, the drawer's rate item and check-update each open a dialog whose button
        // starts a view of this app's store listing.
        val home = home()
        val listing = "market://details?id=${app.packageName}"
        home.tap(R.id.icRateApp)
        tapInDialog(R.id.tvRateUs)
        assertEquals(listing, home.next()!!.dataString)
        home.drawer(R.id.navRate)
        tapInDialog(R.id.tvRateUs)
        assertEquals(listing, home.next()!!.dataString)
        home.drawer(R.id.navCheckUpd)
        tapInDialog(R.id.tvUpdateNow)
        assertEquals(listing, home.next()!!.dataString)

        home.drawer(R.id.navShare)
        // The share item starts a chooser whose EXTRA_INTENT holds the ACTION_SEND intent carrying
        // the message.
        val shared = home.next()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, shared.action)
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith(app.getString(R.string.share_app_message)))
    }

    @Test
    fun removeAdsUnpaidKeepsAdsAndPaidRemovesThem() {
        // An unpaid purchase leaves REMOVE_ADS_KEY false and the button visible. Once answerPaid
        // is true, buying from the drawer hides the button, the drawer item and the ad area.
        installedFromStore()
        val home = home()
        val removeAds = home.binding.tvInApp
        assertEquals(View.VISIBLE, removeAds.visibility)
        removeAds.performClick()
        tapInDialog(R.id.tvBuy)
        assertFalse(pref.getValue("REMOVE_ADS_KEY", false))
        assertEquals(View.VISIBLE, removeAds.visibility)

        BillingStandIn.answerPaid = true
        home.drawer(R.id.navInApp)
        tapInDialog(R.id.tvBuy)
        assertTrue(pref.getValue("REMOVE_ADS_KEY", false))
        assertEquals(View.GONE, removeAds.visibility)
        assertFalse(home.binding.nvHome.menu.findItem(R.id.navInApp).isVisible)
        assertEquals(View.GONE, home.binding.rlAds.root.visibility)
    }

    @Test
    fun pendingPurchaseAndNotFromAStoreShowTheirNotices() {
        // A pending purchase shows its notice on start, and tvBuy dismisses it. Without
        // installedFromStore, the privacy item shows a notice instead of starting a screen.
        pref.setValue("IS_PURCHASE_PENDING", true)
        val home = home()
        val pending = ShadowDialog.getLatestDialog()
        // requireViewById throws if tvDesc is absent, which confirms this is the pending-purchase
        // dialog.
        pending.requireViewById<View>(R.id.tvDesc)
        assertTrue(pending.isShowing)
        tapInDialog(R.id.tvBuy)
        assertFalse(pending.isShowing)

        home.drawer(R.id.navPrivacy)
        val notice = ShadowDialog.getLatestDialog()
        notice.requireViewById<View>(R.id.tvSecondaryText)
        assertTrue(notice.isShowing)
        tapInDialog(R.id.ivClose)
        assertFalse(notice.isShowing)
        // Closing the notice starts no screen.
        assertNull(home.next())
    }
}
