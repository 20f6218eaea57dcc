/*
 * Hosts the home screen: a drawer and toolbar around a non-interactive preview of the selected
 * keyboard, with a slider that sets the preview's key and background opacity. onCreate runs init,
 * which registers a layout listener that builds the preview once its container has a size. After a
 * short delay it applies either the stored default theme or, through a database lookup on the IO
 * dispatcher, the stored custom keyboard. State is shared through AppPref keys: the
 * default-keyboard flag, the default position, the custom keyboard id and the default opacity.
 * Child screens open through activity-result launchers whose callbacks reapply the theme and
 * resync the slider, and onPause writes the slider value back to the custom keyboard row.
 */
package com.quaroria.transparentkeyboard.activities

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.SeekBar
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import base.BaseActivity
import com.common.module.activity.PrivacyPolicyActivity
import com.common.module.storage.AppPref
import com.google.android.material.navigation.NavigationView
import com.quaroria.transparentkeyboard.R
import com.quaroria.transparentkeyboard.datalayers.databases.ClipsDatabase
import com.quaroria.transparentkeyboard.datalayers.serverad.OnAdLoaded
import com.quaroria.transparentkeyboard.notification.workmanager.NotificationWorkStart
import com.quaroria.transparentkeyboard.view.MyKeyboardView
import com.module.utils.showDialogBuyAdFree
import com.module.utils.showDialogForExitApp
import com.module.utils.showRateAppDialog
import app.binding.MainBinding
import keyboard.KeyboardLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.AdCompletionListener
import app.dialog.AdUtils
import app.dialog.PermissionUtils
import app.dialog.getRequestCode
import app.dialog.applyDefaultTheme
import app.dialog.applyKeyboardTheme
import app.dialog.getInterval
import app.dialog.isInstalledFromStore
import app.dialog.openPlayStoreListing
import app.dialog.shareAppText
import app.dialog.setFlag
import app.dialog.DialogsKt.showSimpleDialog
import app.dialog.DialogsKt.showSingleButtonDialog
import app.dialog.DialogsKt.showDialogForCheckUpdate
import java.util.concurrent.TimeUnit

/**
 * Acts as its own click, drawer-item, ad-completion and ad-load listener, so button taps and menu
 * choices are routed through onClick and onNavigationItemSelected below.
 */
class MainActivity : BaseActivity<MainBinding>(MainBinding::inflate), AdCompletionListener, OnAdLoaded, View.OnClickListener,
    NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set in init when the launching intent carries the comeFromDemo extra at all, whatever its
     * value; adLoad then skips the redirect to DemoActivity.
     */
    private var isComeFromDemo = false
    /**
     * Layout handed to keyboardView in createKeyboardView, rebuilt each time the preview is
     * created.
     */
    private var keyboard: KeyboardLayout? = null
    private var keyboardView: MyKeyboardView? = null
    /**
     * Guards createKeyboardOnLayout. It becomes true only when the container measured a non-zero
     * width and height, so a zero-sized first pass leaves it false and the next layout pass builds
     * the preview again.
     */
    private var keyboardCreated = false
    private var layoutCalculated = false
    /**
     * Gates the database write in onPause. onResume clears it and the slider listener sets it, so
     * a custom keyboard's opacity is saved only after the slider changed during the current
     * resumed period.
     */
    private var allowSaveOnPause: Boolean = true

    /**
     * Requested only on API 33 and above, see requestNotificationPermission.
     */
    private var notificationPermissions: Array<String> = arrayOf("android.permission.POST_NOTIFICATIONS")

    /**
     * The launchers are created as property initializers so they are registered before the
     * activity starts, as the activity-result API requires. This one's callback does not look at
     * the result code.
     */
    private val myKeyboardLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onMyKeyboardResult(this, result)
        }

    /**
     * Shared by the edit-keyboard and default-theme screens, so both results go through
     * onDefaultThemeResult.
     */
    private val editKeyboardLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onDefaultThemeResult(this, result)
        }
    private val purchaseLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()) { result ->
        onPurchaseResult(result)
    }
    /**
     * Its callback applies a returned theme only on RESULT_OK but refreshes the slider for any
     * result.
     */
    private val selectDefaultKeyboardLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onSelectDefaultKeyboardResult(this, result)
        }

    private fun openAppSettings() {
        val intent = Intent(this, AppSettingActivity::class.java)
        startActivity(intent)
    }

    private fun openPurchase(view: View?) {
        launchInAppPurchase()
    }

    private fun openEditKeyboard() {
        val intent = Intent(this, EditKeyboardActivity::class.java)
        // Chooses what the editor opens from the shared flag; a missing flag counts as a default
        // keyboard.
        val isDefault = AppPref.getInstance().getValue("CURRENT_SELECTED_KEYBOARD_IS_DEFAULT_KEYBOARD", true)

        if (isDefault) {
            // With no stored default position (-1) the editor is sent position 0, the first
            // default theme.
            val defKeyboardPosition = AppPref.getInstance().getValue("SELECTED_DEFAULT_KEYBOARD_POSITION", -1)
            intent.putExtra("IS_COME_FOR_EDIT_KEYBOARD_TO_EDIT_DEFAULT_KEYBOARD", true)
            if (defKeyboardPosition != -1) {
                intent.putExtra("EDIT_KEYBOARD_POSITION", defKeyboardPosition)
            } else {
                intent.putExtra("EDIT_KEYBOARD_POSITION", 0)
            }
        } else {
            // For a custom keyboard the id extra is added only when an id is stored; with -1 the
            // editor gets only the false flag.
            val savedKeyboardId = AppPref.getInstance().getValue("SELECTED_CUSTOM_KEYBOARD_ID", -1L)
            intent.putExtra("IS_COME_FOR_EDIT_KEYBOARD_TO_EDIT_DEFAULT_KEYBOARD", false)
            if (savedKeyboardId != -1L) {
                intent.putExtra("EDIT_KEYBOARD_ID", savedKeyboardId)
            }
        }
        // Launched for a result so onDefaultThemeResult can reapply the edited theme to the
        // preview.
        editKeyboardLauncher.launch(intent)
    }

    private fun openLicense() {
        showActivity(Intent(this, LicenseDetailActivity::class.java))
    }

    private fun openPrivacyPolicy() {
        val intent = Intent(this, PrivacyPolicyActivity::class.java)
        intent.putExtra("url", "http://policyhost.example:8081/consent/policy/app")
        startActivity(intent)
    }

    private fun openConsent() {
        // Consent is offered only for store installs and only while ads are on; once ads are
        // removed the consent item is hidden instead. Other installs get the single-button dialog.
        if (isInstalledFromStore) {
            val isRemoveAds = AppPref.getInstance().getValue("REMOVE_ADS_KEY", false)
            if (!isRemoveAds) showConsentDialog()
            else hideMenuItem(R.id.navConsent)
        } else {
            showSingleButtonDialog(this)
        }
    }

    private fun setClickListeners() {
        binding.icRateApp.setOnClickListener(this)
        binding.tvInApp.setOnClickListener(this)
        binding.clKeyboardTop.setOnClickListener(this)
        binding.icMenu.setOnClickListener(this)
        binding.ivDefaultTheme.setOnClickListener(this)
        binding.ivCustomizedTheme.setOnClickListener(this)
        binding.llMyKeyboard.setOnClickListener(this)
        binding.llSetting.setOnClickListener(this)
    }

    private fun exitApp(view: View) {
        finishAffinity()
    }

    override fun onBackPressed() {
        // Back first closes an open drawer; only with the drawer closed does it ask to leave, and
        // confirming calls finishAffinity, which finishes this task's activities.
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)){
            binding.drawerLayout.closeDrawer(GravityCompat.START)
        }else{
            showDialogForExitApp { view -> exitApp(view) }
        }
    }

    override fun onClick(v: View?) {
        // Matches the clicked view by equality against the bound views; a view not listed does
        // nothing.
        when (v) {
            binding.tvInApp -> {
                openInAppPurchase()
            }
            binding.icRateApp -> {
                showRateDialog()
            }
            binding.clKeyboardTop -> {
                openEditKeyboard()
            }
            binding.llMyKeyboard -> {
                openMyKeyboard()
            }
            binding.llSetting -> {
                onSettingsClicked()
            }
            binding.icMenu ->{
                binding.drawerLayout.openDrawer(GravityCompat.START)
            }
            binding.ivDefaultTheme -> {
                openDefaultKeyboardTheme()
            }
            binding.ivCustomizedTheme -> {
                openSelectDefaultKeyboard()
            }
        }

    }

    private fun openInAppPurchase() {
        // Purchase is offered only for store installs, where confirming the buy dialog starts the
        // purchase flow; other installs get the single-button dialog.
        if (isInstalledFromStore) {
            showDialogBuyAdFree { view ->
                openPurchase(view)
            }
        } else {
            showSingleButtonDialog(this)
        }
    }

    private fun openPrivacyPolicyIfAllowed() {
        if (isInstalledFromStore) {
            openPrivacyPolicy()
        } else {
            showSingleButtonDialog(this)
        }
    }

    private fun showRateDialog() {
        showRateAppDialog { view ->

            rateAppFromDialog(view)
        }
    }

    private fun rateAppFromDialog(view: View) {
        openPlayStoreListing()
    }

    private fun rateAppFromMenu(view: View) {
        openPlayStoreListing()
    }

    private fun openSelectDefaultKeyboard() {
        val intent = Intent(this, SelectedDefaultKeyboardViewActivity::class.java)
        selectDefaultKeyboardLauncher.launch(intent)
    }

    private fun openDefaultKeyboardTheme() {
        val intent = Intent(this, DefaultKeyboardThemeActivity::class.java)
        // The extra tells the theme screen it was opened from here; its result reuses
        // editKeyboardLauncher.
        intent.putExtra("IS_COME_FROM_MAIN_ACTIVITY", true)
        editKeyboardLauncher.launch(intent)
    }


    private fun setUpBannerAd() {
        // Waits for a global layout so rlMain, tbMain and clHomeDesign report real heights before
        // the space is measured.
        binding.rlMain.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removes itself on the first callback, so each call loads the banner once;
                // onResume and onComplete call setUpBannerAd again whenever ads are to be shown.
                binding.rlMain.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // Use the rectangle banner only when the free space below the toolbar and content can hold it
                if (binding.rlMain.height - (binding.tbMain.height + binding.clHomeDesign.height) > resources.getDimensionPixelSize(
                        R.dimen.rectangleBannerHeight
                    )
                ) {
                    AdUtils.loadBannerAd(this@MainActivity, binding.rlAds.relativeLayout)
                } else AdUtils.loadBannerAd(this@MainActivity, binding.rlAds.relativeLayout)
            }
        })
    }

    private fun setUpToolbar() {
        binding.tvInApp.visibility = View.VISIBLE
        binding.icRateApp.visibility = View.VISIBLE
    }

    /**
     * Full display size in pixels from the default display; paired with getScreenWidth to choose
     * key padding in createKeyboardView.
     */
    private fun getScreenHeight(): Int {
        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(metrics)
        return metrics.heightPixels
    }
    private fun getScreenWidth(): Int {

        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(metrics)
        return metrics.widthPixels
    }

    /**
     * Repeated calls from onResume, onComplete and openConsent simply leave the item hidden.
     */
    private fun hideMenuItem(id: Int) {
        (binding.nvHome.menu.findItem(id)).isVisible = false
    }

    private fun setUpNavigationDrawer() {
        binding.nvHome.setNavigationItemSelectedListener(this)
        // A null tint list keeps the menu icons' own colors.
        binding.nvHome.itemIconTintList = null
        // Built without a toolbar, so the toggle only tracks drawer state; syncState aligns it
        // with whether the drawer is open, and icMenu opens the drawer in onClick.
        val toggle = ActionBarDrawerToggle(
            this,
            binding.drawerLayout,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        binding.drawerLayout.addDrawerListener(toggle)
        toggle.syncState()
    }

    private fun openMyKeyboard() {
        val intent = Intent(this, MyKeyboardActivity::class.java)
        // Marks the launch as coming from this screen; on return onMyKeyboardResult reloads the
        // custom theme only when a default keyboard is not selected.
        intent.putExtra("IS_COME_FROM_MAIN_ACTIVITY_CLICK", true)
        myKeyboardLauncher.launch(intent)
    }

    override fun getAdCompletionListener(): AdCompletionListener = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    /**
     * Order matters: initSelectedKeyboard registers the layout listener that later builds the
     * preview, and setupOpacitySeekBar installs the slider listener before other code writes
     * progress to it.
     */
    private fun init() {
        initSelectedKeyboard()
        isComeFromDemo = intent.hasExtra("comeFromDemo")
        setupOpacitySeekBar()
        val toolbar: Toolbar = binding.tbMain
        setToolbar(toolbar)
        setClickListeners()
        setUpToolbar()
        setUpNavigationDrawer()
        scheduleNotificationWork()
        setUpKeyboardLayout()
        handlePendingPurchase()
        requestNotificationPermission()
    }

    private fun onPurchaseResult(result: ActivityResult) {
        if (result.resultCode == getRequestCode()){
            setFlag(false)
        }
    }
    private fun onSettingsClicked() {
        openAppSettings()
    }

    private fun onMyKeyboardResult(activity: MainActivity, result: ActivityResult) {
        // The result code is not checked; any return refreshes the preview from the stored custom
        // keyboard unless the flag says a default keyboard is selected.
        val isDefault = AppPref.getInstance().getValue("CURRENT_SELECTED_KEYBOARD_IS_DEFAULT_KEYBOARD", true)
        if (!isDefault) {
            activity.manageBackFromMyKeyboardActivity()
        }
    }

    /**
     * Acts only when the app was opened from the keyboard. On a cancelled return with neither
     * SAVED_KEYBOARD_ID nor SELECTED_ITEM_POSITION, position becomes 0 and default theme 0 is
     * applied; a saved id means no default theme is applied here. Otherwise any position other
     * than -1 is applied.
     */
    private fun applyIntentOptions() {
        val intent = this.intent
        if (intent.getBooleanExtra("IS_OPEN_APP_FROM_KEYBOARD", false)) {

            if (intent.getBooleanExtra("IS_RESULT_CANCELED", false)) {
                val savedKeyboardId = intent.getLongExtra("SAVED_KEYBOARD_ID", -1L)
                var selectedPosition = intent.getIntExtra("SELECTED_ITEM_POSITION", -1)
                if (savedKeyboardId == -1L && selectedPosition == -1) selectedPosition = 0
                if (savedKeyboardId == -1L) {
                    // keyboardView is non-null because applyIntentOptions runs only from
                    // onKeyboardReady, after createKeyboardView assigned it.
                    applyDefaultTheme(context = this, myKeyBoardView = keyboardView!!, selectedPosition)
                }
            } else {
                val selectedPosition = intent.getIntExtra("SELECTED_ITEM_POSITION", -1)
                if (selectedPosition != -1) {
                    applyDefaultTheme(context = this, myKeyBoardView = keyboardView!!, selectedPosition)
                }
            }
            // Resyncs the slider with the stored default opacity (50 when unset), then redraws the
            // keys and the view.
            binding.vsBackgroundOpacityChangeProgress.progress = AppPref.getInstance().getValue("SET_BACKGROUND_OPACITY_FOR_DEFAULT_KEYBOARD", 50)
            keyboardView?.invalidateAllKeys()
            keyboardView?.invalidate()
        }
    }

    /**
     * Builds a new MyKeyboardView on each call and replaces whatever the container held, so only
     * one preview is attached.
     */
    private fun createKeyboardView(w: Int, h: Int) {
        if (w != 0 && h != 0) {
            keyboardCreated = true
        }
        keyboardView = MyKeyboardView(this, null)
        // Smaller key padding for 720x1471 screens
        if (getScreenWidth() == 720 && getScreenHeight() == 1471) {
            keyboardView?.setKeySize(10f,5f)
        }else keyboardView?.setKeySize(40f,20f)

        // Touch and click are turned off so the preview only shows keys.
        keyboardView?.setToucable(false)
        binding.flKeyboardContainer.removeAllViews()
        binding.flKeyboardContainer.addView(keyboardView)
        keyboardView?.isClickable = false
        // The view is redrawn both before and after the layout and size are assigned.
        keyboardView?.invalidateAllKeys()
        // The layout is sized to the container's measured w and h with a height multiplier of 1.0;
        // setKeyboardSize then passes the same size to the view.
        keyboard = KeyboardLayout(this, R.xml.keys_letters_english_qwerty_small_icon, 2, w, h, keyboardHeightMultiplier = 1.0f)
        keyboardView?.setKeyboard(keyboard!!)
        keyboardView?.setKeyTxtColor(ContextCompat.getColor(this, R.color.colorAccent))
        keyboardView?.setKeyboardSize(w, h)
        keyboardView?.invalidateAllKeys()
    }

    private fun setupOpacitySeekBar() {
        // Seeds the slider from the stored default opacity (50 when unset) before the listener is
        // attached.
        binding.vsBackgroundOpacityChangeProgress.progress = AppPref.getInstance().getValue("SET_BACKGROUND_OPACITY_FOR_DEFAULT_KEYBOARD", 50)
        binding.vsBackgroundOpacityChangeProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                allowSaveOnPause = true
                // Slider 0..100 maps to opacity 5..50: progress 50 gives (50 - 0) * 45 / 100 + 5 =
                // 27.5, truncated to 27. The scaled value drives the preview, while the raw
                // progress is what gets stored.
                val scaled = mapProgress(progress, 0f, 100f, 5f, 50f).toInt()
                keyboardView?.apply {
                    setKeyBackgroundOpacity(scaled)
                    setDefaultKeyboardBackgroundOpacity(scaled)
                    invalidateAllKeys()
                    invalidate()
                }
                val isDefault = AppPref.getInstance().getValue("CURRENT_SELECTED_KEYBOARD_IS_DEFAULT_KEYBOARD", true)
                // A default keyboard stores the raw progress in both prefs right away; a custom
                // keyboard is saved to the database in onPause instead.
                if (isDefault) {
                    AppPref.getInstance().setValue("SET_BACKGROUND_OPACITY_FOR_DEFAULT_KEYBOARD", progress)
                    AppPref.getInstance().setValue("SET_KEY_OPACITY_FOR_DEFAULT_KEYBOARD", progress)
                }
            }
            override fun onStartTrackingTouch(bar: SeekBar) {}
            override fun onStopTrackingTouch(bar: SeekBar) {}
        })
    }

    private fun setUpKeyboardLayout() {
        startKeyboardSetup()
    }


    /** Linearly maps [value] from the range [inMin, inMax] to [outMin, outMax]. */
    fun mapProgress(
        value: Int, inMin: Float, inMax: Float, outMin: Float, outMax: Float
    ): Float {
        // No clamping, so values outside the input range extrapolate. Swapping the ranges inverts
        // the mapping, as manageBackFromMyKeyboardActivity does: 27 mapped from 5..50 to 0..100
        // gives (27 - 5) * 100 / 45 = 48.9, truncated to 48.
        return (value - inMin) * (outMax - outMin) / (inMax - inMin) + outMin
    }

    private fun initSelectedKeyboard() {
        layoutCalculated = false
        val defPosition = AppPref.getInstance().getValue("SELECTED_DEFAULT_KEYBOARD_POSITION", -1)
        // When neither a default position nor a custom id is stored, position 0 is saved so the
        // preview has a theme to show.
        if (defPosition == -1) {
            if (AppPref.getInstance().getValue("SELECTED_CUSTOM_KEYBOARD_ID", -1L) == -1L) {
                AppPref.getInstance().setValue("SELECTED_DEFAULT_KEYBOARD_POSITION", 0)
            }
        }
        // This listener stays registered and runs on every layout pass; createKeyboardOnLayout
        // ignores the calls once keyboardCreated is true.
        binding.flKeyboardContainer.viewTreeObserver.addOnGlobalLayoutListener {
            createKeyboardOnLayout(this)
        }
    }

    private fun startKeyboardSetup() {
        checkAdStatus(this)

    }

    private fun createKeyboardOnLayout(activity: MainActivity) {
        if (!activity.keyboardCreated) {
            val w = activity.binding.flKeyboardContainer.width
            val h = activity.binding.flKeyboardContainer.height
            activity.createKeyboardView(w, h)
            // Posted to the main looper with a 100 ms delay, so onKeyboardReady runs after this
            // layout callback returns, with keyboardView already assigned.
            Handler(Looper.getMainLooper()).postDelayed({
                onKeyboardReady(activity)
            }, 100)
        }
    }

    private fun onKeyboardReady(activity: MainActivity) {
        // The stored theme is applied first and the intent's options second, so a theme carried by
        // the launching intent replaces the stored one.
        activity.checkKeyboardStateOnResume()
        activity.applyIntentOptions()
    }

    private fun onSelectDefaultKeyboardResult(activity: MainActivity, result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            // If data is null both values are null, neither equals -1, and no theme is applied;
            // with data present but neither extra, position falls back to 0.
            val savedKeyboardId = result.data?.getLongExtra("SAVED_KEYBOARD_ID", -1L)
            var selectedPosition = result.data?.getIntExtra("SELECTED_ITEM_POSITION", -1)
            if (savedKeyboardId == -1L && selectedPosition == -1) selectedPosition = 0
            if (savedKeyboardId == -1L) {
                if (selectedPosition != null) {
                    if (selectedPosition != -1) {
                        activity.keyboardView?.let { applyDefaultTheme(activity, it, selectedPosition) }

                    }
                }
            }

        }
        // Runs for every result code, so even a cancelled pick resyncs the slider and redraws the
        // preview.
        binding.vsBackgroundOpacityChangeProgress.setVerticalProgress(AppPref.getInstance().getValue("SET_BACKGROUND_OPACITY_FOR_DEFAULT_KEYBOARD", 50))
        activity.keyboardView?.invalidateAllKeys()
        activity.keyboardView?.invalidate()
    }

    private fun onDefaultThemeResult(activity: MainActivity, result: ActivityResult) {

        // RESULT_OK without a saved id applies the returned position (0 when neither extra is
        // present); with a saved id the custom theme is reloaded from the database when a custom
        // keyboard is selected. RESULT_CANCELED applies a returned position only when it is
        // present, and other codes only refresh.
        when (result.resultCode) {
            RESULT_OK -> {
                val savedKeyboardId = result.data?.getLongExtra("SAVED_KEYBOARD_ID", -1L)
                var selectedPosition = result.data?.getIntExtra("SELECTED_ITEM_POSITION", -1)

                if (savedKeyboardId == -1L && selectedPosition == -1) selectedPosition = 0
                if (savedKeyboardId == -1L) {
                    if (selectedPosition != null) {
                        if (selectedPosition != -1) {
                            activity.keyboardView?.let { applyDefaultTheme(activity, it, selectedPosition) }
                        }
                    }
                }else{
                    val isDefault =
                        AppPref.getInstance().getValue("CURRENT_SELECTED_KEYBOARD_IS_DEFAULT_KEYBOARD", true)

                    if (!isDefault) {
                        activity.manageBackFromMyKeyboardActivity()
                    }

                }
            }

            RESULT_CANCELED -> {
                var selectedPosition = result.data?.getIntExtra("SELECTED_ITEM_POSITION",-1)
                if (selectedPosition != null) {
                    if (selectedPosition != -1) activity.keyboardView?.let { applyDefaultTheme(activity, it, selectedPosition) }
                }
            }
        }

        binding.vsBackgroundOpacityChangeProgress.progress = AppPref.getInstance().getValue("SET_BACKGROUND_OPACITY_FOR_DEFAULT_KEYBOARD", 50)
        activity.keyboardView?.invalidateAllKeys()
        activity.keyboardView?.invalidate()
    }

    private fun manageBackFromMyKeyboardActivity() {
        // The flag is read with a false default, unlike the other readers, so here an unset flag
        // counts as custom and the database lookup runs.
        val isDefault = AppPref.getInstance().getValue("CURRENT_SELECTED_KEYBOARD_IS_DEFAULT_KEYBOARD", false)
        if (!isDefault) {
            // The lookup runs on the IO dispatcher. Each row whose non-null id equals the stored
            // custom id is applied on the UI thread through runOnUiThread; with no match nothing
            // changes.
            CoroutineScope(Dispatchers.IO).launch {
                val customKeyboardId = AppPref.getInstance().getValue("SELECTED_CUSTOM_KEYBOARD_ID", -1L)
                for (theme in ClipsDatabase.getInstance(this@MainActivity).ClipsDao().getAllKeyboard()) {
                    val id = theme.id
                    if (id == null || customKeyboardId != id) {
                        continue
                    }
                    runOnUiThread {
                        keyboardView?.let {
                            applyKeyboardTheme(this@MainActivity, it, theme, true)
                        }
                        // The theme stores opacity on the 5..50 scale, so it is mapped back to
                        // 0..100 for the slider.
                        binding.vsBackgroundOpacityChangeProgress.progress =
                            mapProgress(theme.keyboardBackgroundProgress, 5f, 50f, 0f, 100f).toInt()
                        // The same view is re-attached to the container after the theme is
                        // applied.
                        binding.flKeyboardContainer.removeAllViews()
                        keyboardView?.let { binding.flKeyboardContainer.addView(it) }
                    }
                }
            }
        }
    }

    private fun checkKeyboardStateOnResume() {
        // A default keyboard with a stored position gets that default theme. A custom flag with a
        // stored id, or a default flag with no position but a stored id, falls through to
        // manageBackFromMyKeyboardActivity; otherwise nothing is applied. In the fall-through
        // default case, that method reads the flag with a false default, so it loads only when the
        // flag was never stored.
        val isCurrentDefault = AppPref.getInstance().getValue("CURRENT_SELECTED_KEYBOARD_IS_DEFAULT_KEYBOARD", true)
        if (isCurrentDefault) {
            val position = AppPref.getInstance().getValue("SELECTED_DEFAULT_KEYBOARD_POSITION", -1)
            if (position != -1) {
                applyDefaultTheme(
                    context = this,
                    myKeyBoardView = keyboardView!!,
                    AppPref.getInstance().getValue("SELECTED_DEFAULT_KEYBOARD_POSITION", -1)
                )
                return
            }
            val id = AppPref.getInstance().getValue("SELECTED_CUSTOM_KEYBOARD_ID", -1L)
            if (id == -1L) {
                return
            }
        } else {
            val id = AppPref.getInstance().getValue("SELECTED_CUSTOM_KEYBOARD_ID", -1L)
            if (id == -1L) {
                return
            }
        }
        manageBackFromMyKeyboardActivity()
    }

    private fun handlePendingPurchase() {
        // Shows a dialog while IS_PURCHASE_PENDING is stored true; called from init and again from
        // onComplete.
        val isPending = AppPref.getInstance().getValue("IS_PURCHASE_PENDING", false)
        if (isPending) {
            showSimpleDialog(this)
        }
    }

    private fun scheduleNotificationWork() {
        // getInterval() is read as minutes. A one-time request, kept while one is still pending,
        // so creating the activity again adds no second one.
        val interval = getInterval()
        val workRequest = OneTimeWorkRequest.Builder(NotificationWorkStart::class.java)
            .setInitialDelay(interval, TimeUnit.MINUTES)
            .build()
        WorkManager.getInstance(applicationContext)
            .enqueueUniqueWork(NotificationWorkStart::class.java.name, ExistingWorkPolicy.KEEP, workRequest)
    }
    private fun requestNotificationPermission(){
        // Request POST_NOTIFICATIONS on Android 13+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Asks only when the permission is not already held, passing 1234 as the request code.
            if (!PermissionUtils.hasPermissions(this, notificationPermissions)) {
                PermissionUtils.requestPermissions(this, notificationPermissions, 1234)
            }
        }
    }

    override fun adLoad(isLoaded: Boolean) {
        // Whatever isLoaded is, a launch not from the demo is sent to DemoActivity, and this
        // activity is finished, when isStatusChanged is stored true.
        if (!isComeFromDemo) {
            if (AppPref.getInstance().getValue("isStatusChanged", false)) {
                startActivity(Intent(this, DemoActivity::class.java))
                finish()
            }
        }

    }

    override fun onComplete() {

        // Shows or hides the banner by AdUtils.shouldShowAds, hides the purchase and consent items
        // once ads are removed, then checks again for a pending purchase.
        if (AdUtils.shouldShowAds()) setUpBannerAd()
        else {
            binding.rlAds.relativeLayout.visibility = View.GONE
        }
       val isRemoveAds = AppPref.getInstance().getValue("REMOVE_ADS_KEY", false)
        if (isRemoveAds) {
            binding.tvInApp.visibility = View.GONE
            hideMenuItem(R.id.navInApp)
            hideMenuItem(R.id.navConsent)
        }

        handlePendingPurchase()
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Every selection closes the drawer and returns true so the item is shown as selected;
        // unknown ids only close the drawer.
        when (item.itemId) {
            R.id.navPrivacy -> {
                openPrivacyPolicyIfAllowed()
            }
            R.id.navInApp -> {
                openInAppPurchase()
            }
            R.id.navRate -> {
                showRateAppDialog{ view-> rateAppFromMenu(view)}
            }
            R.id.navLicense -> {
                openLicense()
            }
            R.id.navShare -> {
                val msg = getString(R.string.share_app_message)
                shareAppText(msg)
            }
            R.id.navConsent -> {
               openConsent()
            }
            R.id.navCheckUpd -> {
                showDialogForCheckUpdate(this)
            }
        }
        binding.drawerLayout.closeDrawer(GravityCompat.START)
        return true
    }

    override fun onPause() {
        // Only custom keyboards are saved here: the slider value is mapped to 5..50 (progress 100
        // gives 50) and passed twice to updateKeyboardOpacity for the stored id on the IO
        // dispatcher. Default keyboards were already saved by the slider listener.
        if (allowSaveOnPause){
            val progress = binding.vsBackgroundOpacityChangeProgress.progress
            val valueOfBackgroundOpacity = mapProgress(progress, 0f, 100f, 5f, 50f).toInt()
            val isDefault = AppPref.getInstance().getValue("CURRENT_SELECTED_KEYBOARD_IS_DEFAULT_KEYBOARD", true)
            if (!isDefault) {
                val cusKey = AppPref.getInstance().getValue("SELECTED_CUSTOM_KEYBOARD_ID", -1L)
                if (cusKey != -1L) {
                    CoroutineScope(Dispatchers.IO).launch {
                        val dao = ClipsDatabase.getInstance(this@MainActivity).ClipsDao()
                        dao.updateKeyboardOpacity(cusKey, valueOfBackgroundOpacity,valueOfBackgroundOpacity)
                    }
                }
            }

        }
        super.onPause()
    }
    override fun onResume() {
        // The consent item stays visible only for users stored as EEA_USER; the checks below can
        // hide it too.
        if (!AppPref.getInstance().getValue("EEA_USER", false)){

            hideMenuItem(R.id.navConsent)
        }
        // The slider is reset before allowSaveOnPause is cleared, so the save in onPause is
        // re-armed only by changes that reach the listener after this point.
        binding.vsBackgroundOpacityChangeProgress.progress = AppPref.getInstance().getValue("SET_BACKGROUND_OPACITY_FOR_DEFAULT_KEYBOARD", 50)
        allowSaveOnPause = false
        if (AdUtils.shouldShowAds()) setUpBannerAd()
        else {
            binding.rlAds.relativeLayout.visibility = View.GONE
        }
        val isRemoveAds = AppPref.getInstance().getValue("REMOVE_ADS_KEY", false)
        if (isRemoveAds) {
            binding.tvInApp.visibility = View.GONE
            hideMenuItem(R.id.navInApp)
            hideMenuItem(R.id.navConsent)
        }

        val fromPlayStore = AppPref.getInstance().getValue("IS_FROM_PLAY_STORE", false)
        // Installs not marked as from the store lose the purchase and consent items whatever the
        // ad state.
        if (!fromPlayStore){
            binding.tvInApp.visibility = View.GONE
            hideMenuItem(R.id.navInApp)
            hideMenuItem(R.id.navConsent)
        }

        // Reloads the custom keyboard on every resume; it does nothing when the default-keyboard
        // flag is stored as true.
        manageBackFromMyKeyboardActivity()

        super.onResume()
    }
}
