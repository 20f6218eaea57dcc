/*
 * Lists the saved custom keyboard themes, shows a preview of the currently chosen custom keyboard,
 * and lets the user pick one to apply, delete several at once, or open the editor from the empty
 * view. Database reads and deletes run on IO coroutines and post their results back with
 * runOnUiThread. Those posts keep their order, so the preview theme is recorded before the adapter
 * is built or refreshed without it. The adapter reports taps and long presses back here, and those
 * callbacks keep selectedCount, the adapter's selectionMode flag and the toolbar icons in step.
 * The choice is stored in AppPref only when apply is tapped.
 */
package com.quaroria.transparentkeyboard.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import keyboard.adapters.SavedKeyboardThemeAdapter
import base.BaseActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.common.module.storage.AppPref
import com.quaroria.transparentkeyboard.R
import com.quaroria.transparentkeyboard.datalayers.databases.ClipsDatabase
import com.quaroria.transparentkeyboard.datalayers.models.SavedKeyboardTheme
import app.binding.MyKeyboardBinding
import listeners.AdCompletionListener
import listeners.MultiSelectionListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.dialog.AdUtils
import app.dialog.DialogsKt.showAllowSkipAltDialog

/**
 * The adapter is built with this activity as its listener, so onItemClick and onItemLongClick
 * below receive every row tap.
 */
class MyKeyboardActivity : BaseActivity<MyKeyboardBinding>(MyKeyboardBinding::inflate),
    View.OnClickListener, AdCompletionListener, MultiSelectionListener {

    /**
     * Number of rows marked selected while in selection mode. It is compared with savedThemes.size
     * to decide whether everything is selected, and it is reset to 0 whenever selection mode ends.
     */
    private var selectedCount: Int = 0
    private var adapter: SavedKeyboardThemeAdapter? = null
    /**
     * Theme currently shown in ivSelectedView; it stays null when no stored custom id matches a
     * loaded theme. The adapter list leaves it out.
     */
    private var selectedTheme: SavedKeyboardTheme? = null
    /**
     * Starts from the stored preference, becomes false once a custom theme is tapped, and is
     * written back only by the apply button.
     */
    var isDefaultKeyboard: Boolean = false
        private set
    /**
     * Taken from the editor's result; when true, leaving by back shows no interstitial.
     */
    private var canSkipAd: Boolean = false
    /**
     * Forwarded to the success screen on apply, and switched to false after returning from the
     * editor.
     */
    private var isFromMainActivity: Boolean = true
    /**
     * Id of the custom keyboard to apply; -1 means none is stored.
     */
    var selectedCustomId: Long = -1L
        private set
    /**
     * Stays true until an item is tapped, and again once that item is deleted; it controls whether
     * the apply button can reappear.
     */
    private var isNewKeyboard: Boolean = true

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            onResultReceived(result)
        }

    override fun getAdCompletionListener(): AdCompletionListener {
        return this
    }

    override fun onClick(v: View) {
        when (v) {
            binding.ivSelectAll -> {
                toggleSelectAll()
            }

            binding.ivDeleteImages -> {
                showDeleteConfirmation()
            }

            binding.ivBack -> {
                onBackPressed()
            }

            binding.tvApply -> {
                // Both keys are written before finish so the next screen can read the new choice.
                AppPref.getInstance().setValue("SELECTED_CUSTOM_KEYBOARD_ID", selectedCustomId)
                AppPref.getInstance().setValue("CURRENT_SELECTED_KEYBOARD_IS_DEFAULT_KEYBOARD", isDefaultKeyboard)
                // Clearing this keeps onBackPressed-style exit ads from firing for this deliberate
                // exit.
                showAdOnExit = false
                finish()
                startActivity(Intent(this@MyKeyboardActivity, AppliedSuccessfully::class.java).putExtra("IS_COME_FROM_MAIN_ACTIVITY", isFromMainActivity))
            }

            binding.llEmptyView.clCustomEmptyView -> {
                val intent = Intent(this@MyKeyboardActivity, EditKeyboardActivity::class.java)
                // Here an unset flag reads as true, so with no stored choice the editor opens on
                // default keyboard position 0, for example a stored position of -1 becomes 0.
                val isNeedToTakeDefaultKeyboard = AppPref.getInstance().sharedPreferences.getBoolean(
                    "CURRENT_SELECTED_KEYBOARD_IS_DEFAULT_KEYBOARD",
                    true
                )
                if (isNeedToTakeDefaultKeyboard) {
                    val defaultKeyBoardPosition = AppPref.getInstance().sharedPreferences.getInt(
                        "SELECTED_DEFAULT_KEYBOARD_POSITION",
                        -1
                    )
                    intent.putExtra("IS_COME_FOR_EDIT_KEYBOARD_TO_EDIT_DEFAULT_KEYBOARD", true)
                    if (defaultKeyBoardPosition != -1) {
                        intent.putExtra("EDIT_KEYBOARD_POSITION", defaultKeyBoardPosition)
                    } else {
                        intent.putExtra("EDIT_KEYBOARD_POSITION", 0)
                    }
                } else {
                    // The id extra is added only when one is stored, so the editor gets no
                    // EDIT_KEYBOARD_ID for -1.
                    val longId = AppPref.getInstance().sharedPreferences.getLong(
                        "SELECTED_CUSTOM_KEYBOARD_ID",
                        -1L
                    )

                    intent.putExtra("IS_COME_FOR_EDIT_KEYBOARD_TO_EDIT_DEFAULT_KEYBOARD", false)
                    if (longId != -1L) {
                        intent.putExtra("EDIT_KEYBOARD_ID", longId)
                    }
                }
                intent.putExtra("IS_FORCE_TO_ADD_NEW", true)
                // The result comes back through onResultReceived, which reloads the list.
                resultLauncher.launch(intent)
            }

            // The overlay has a listener only so that it consumes taps while it is visible.
            binding.rlLoading -> {
                //do nothing
            }
        }

    }

    /**
     * Cleared on apply and recomputed from the editor's result code; checked on back.
     */
    private var showAdOnExit = true


    private fun readCameFromMainExtra() {
        isFromMainActivity = intent.getBooleanExtra("IS_COME_FROM_MAIN_ACTIVITY_CLICK", true)
    }

    /**
     * Must run after the binding exists; readCameFromMainExtra runs first so isFromMainActivity
     * holds the launch value before anything else uses it.
     */
    fun init() {
        setToolbar(binding.tbMain)
        readCameFromMainExtra()
        setupBanner()
        setClickListeners()
        loadSelectedKeyboardPrefs()
        getAllVideos()
    }

    /**
     * While rows are being selected, back only leaves selection mode; otherwise the activity
     * closes, and the interstitial is shown unless apply or a skip flag from the editor suppressed
     * it.
     */
    override fun onBackPressed() {
        when {
            adapter?.selectionMode == true -> resetSelection()
            else -> {
                cancelToast()
                intent.putExtra("IS_OPEN_APP_FROM_KEYBOARD", false)
                super.onBackPressed()
                if (showAdOnExit && !canSkipAd) {
                    AdUtils.showInterstitialAd(this)
                }
            }
        }
    }

    private fun setClickListeners() {
        binding.ivSelectAll.setOnClickListener(this)
        binding.ivDeleteImages.setOnClickListener(this)
        binding.ivShareSelected.setOnClickListener(this)
        binding.ivBack.setOnClickListener(this)
        binding.rlLoading.setOnClickListener(this)
        binding.tvApply.setOnClickListener(this)
        binding.llEmptyView.clCustomEmptyView.setOnClickListener(this)
    }

    /**
     * getAllVideos re-reads the same keys on its own, so these fields only feed the apply button
     * and the comparison in refreshAfterDelete.
     */
    private fun loadSelectedKeyboardPrefs() {
        isDefaultKeyboard = AppPref.getInstance().sharedPreferences.getBoolean("CURRENT_SELECTED_KEYBOARD_IS_DEFAULT_KEYBOARD", false)
        selectedCustomId = AppPref.getInstance().sharedPreferences.getLong("SELECTED_CUSTOM_KEYBOARD_ID", -1L)
        setupEmptyView()

    }

    private fun setupBanner() {
        AdUtils.loadBannerAd(this, binding.ad.relativeLayout)
        AdUtils.loadInterstitialAd(this)
    }

    private fun updateSelectAllVisibility() {
        binding.ivSelectAll.visibility = if (adapter?.selectionMode == true) VISIBLE else GONE
    }

    /**
     * Clears every row's flag and hides the selection tools. The apply button returns only if a
     * theme was tapped and not deleted since, as recorded by isNewKeyboard.
     */
    private fun resetSelection() {
        binding.rlLoading.visibility = VISIBLE
        for (index in 0 until adapter?.savedThemes?.size!!) {
            adapter?.savedThemes?.get(index)?.isSelected = false
        }
        selectedCount = 0
        adapter?.selectionMode = false
        if (isNewKeyboard) {
            binding.tvApply.visibility = GONE
        } else {
            binding.tvApply.visibility = VISIBLE
        }
        binding.ivDeleteImages.visibility = GONE
        binding.ivSelectAll.visibility = GONE
        binding.ivShareSelected.visibility = GONE
        binding.rlLoading.visibility = GONE
        adapter?.notifyDataSetChanged()
    }

    /**
     * If every row is already selected, this acts as deselect-all. Otherwise only unselected rows
     * are marked and counted, so with 5 themes and 2 selected, 3 are marked and selectedCount
     * becomes 5. The overlay is shown before the loop and removed after notifyDataSetChanged.
     */
    private fun toggleSelectAll() {
        if (selectedCount == adapter?.savedThemes?.size) {
            resetSelection()
        } else {
            binding.ivSelectAll.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_select_all_active))
            CoroutineScope(Dispatchers.IO).launch {
                runOnUiThread { showSelectAllProgress() }
                for (position in 0 until adapter?.savedThemes?.size!!) {
                    if (!adapter?.savedThemes!![position].isSelected) {
                        adapter?.savedThemes!![position].isSelected = true
                        selectedCount++
                    }
                }
                runOnUiThread { finishSelectAll() }
            }
        }
    }

    /**
     * The list view is told about its empty view so the create-new panel appears when there are no
     * saved themes.
     */
    private fun setupEmptyView() {
        val emptyView = binding.llEmptyView
        binding.rvHistory.setEmptyView(emptyView)
        binding.rvHistory.setEmptyData(true, false)
    }

    /**
     * Shows the row's check overlay and updates the select-all icon; with 3 themes, the third
     * selection brings the count to 3 and switches the icon to active.
     */
    private fun onItemSelected(viewHolder: SavedKeyboardThemeAdapter.SavedKeyboardThemeViewHolder?) {
        showGroup(viewHolder)
        selectedCount++
        updateSelectAllVisibility()
        val isAllSelected = selectedCount == adapter?.savedThemes?.size
        binding.ivSelectAll.setImageDrawable(
            ContextCompat.getDrawable(
                this@MyKeyboardActivity,
                if (isAllSelected) R.drawable.ic_select_all_active else R.drawable.ic_select_all_not_active
            )

        )
    }

    /**
     * Dropping the last selection, when the count reaches 0, leaves selection mode entirely
     * through resetSelection.
     */
    private fun onItemDeselected(viewHolder: SavedKeyboardThemeAdapter.SavedKeyboardThemeViewHolder?) {
        hideGroup(viewHolder)
        selectedCount--
        if (selectedCount == 0) resetSelection()
        binding.ivSelectAll.setImageDrawable(ContextCompat.getDrawable(this@MyKeyboardActivity, R.drawable.ic_select_all_not_active))
    }

    /**
     * In selection mode a tap toggles the row. Otherwise it picks that theme as the one to apply,
     * shows the apply button, and refreshes the list; nothing happens for an item without an id.
     */
    override fun onItemClick(item: SavedKeyboardTheme?, viewHolder: SavedKeyboardThemeAdapter.SavedKeyboardThemeViewHolder?) {
        if (adapter?.selectionMode == true) {
            if (item?.isSelected == true) {
                item.isSelected = false
                onItemDeselected(viewHolder)
            } else {
                item?.isSelected = true
                onItemSelected(viewHolder)
            }
        } else {
            item?.id?.let {
                isDefaultKeyboard = false
                selectedCustomId = it
                binding.tvApply.visibility = VISIBLE
                isNewKeyboard = false
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * The first long press enters selection mode and counts its row, so selectedCount becomes 1;
     * later long presses behave like taps in selection mode.
     */
    override fun onItemLongClick(item: SavedKeyboardTheme?, viewHolder: SavedKeyboardThemeAdapter.SavedKeyboardThemeViewHolder?) {
        if (adapter?.selectionMode == true) {
            if (item?.isSelected == true) {
                item.isSelected = false
                onItemDeselected(viewHolder)
            } else {
                item?.isSelected = true
                onItemSelected(viewHolder)
            }
        } else {
            adapter?.selectionMode = true
            adapter?.notifyDataSetChanged()
            onItemSelected(viewHolder)
            item?.isSelected = true
            binding.tvApply.visibility = GONE
            binding.ivDeleteImages.visibility = VISIBLE
            binding.ivSelectAll.visibility = VISIBLE
            binding.ivShareSelected.visibility = VISIBLE
        }
    }

    override fun onComplete() {
    }

    /**
     * Runs the first callback when the dialog is confirmed. The toast is shown right away, while
     * the delete itself is still running on its coroutine.
     */
    private fun showDeleteConfirmation() {
        showAllowSkipAltDialog(
            this@MyKeyboardActivity,
            {
                if (adapter?.savedThemes?.size == 0) {
                    return@showAllowSkipAltDialog
                }
                val toDeleteItems = arrayListOf<SavedKeyboardTheme>()
                for (item in adapter?.savedThemes!!) {
                    if (item.isSelected) toDeleteItems.add(item)
                }
                deleteMultipleVideoFiles(toDeleteItems)
                showToast(getString(R.string.delete_all_selected_files), true)
            },
            {
            }
        )
    }

    /**
     * Loads every saved theme off the main thread. If a custom keyboard is stored and found, it is
     * previewed before setupAdapter is posted, so the adapter can drop it from the list. When the
     * stored id matches nothing, the preview views are made visible but no image is loaded.
     */
    private fun getAllVideos() {
        CoroutineScope(Dispatchers.IO).launch {
            val currentVideoList = ClipsDatabase.getInstance(this@MyKeyboardActivity).ClipsDao().getAllKeyboard()
            val isNeedToTakeDefaultKeyboard = AppPref.getInstance().sharedPreferences.getBoolean(
                "CURRENT_SELECTED_KEYBOARD_IS_DEFAULT_KEYBOARD",
                false
            )
            if (!isNeedToTakeDefaultKeyboard) {
                val savedKeyboard = AppPref.getInstance().sharedPreferences.getLong("SELECTED_CUSTOM_KEYBOARD_ID", -1L)
                if (savedKeyboard != -1L) {
                    runOnUiThread { showLoading() }
                    for (savedKeyboardData in currentVideoList) {
                        if (savedKeyboardData.id == savedKeyboard) {
                            runOnUiThread { showThemePreview(savedKeyboardData) }
                            break
                        }
                    }
                } else {
                    runOnUiThread { hideLoading() }
                }
            } else {
                runOnUiThread { hideLoadingOnError() }
            }
            runOnUiThread { setupAdapter(currentVideoList) }
        }
    }

    /**
     * Despite the name, this reveals the preview image and keyboard name.
     */
    private fun showLoading() {
        binding.ivSelectedView.visibility = VISIBLE
        binding.tvKeyboardName.visibility = VISIBLE
    }

    private fun showThemePreview(selectedSavedKeyboard: SavedKeyboardTheme) {
        selectedTheme = selectedSavedKeyboard
        // Loads the theme's stored image path as a bitmap; frame(0L) asks for the first frame when
        // the path points to a video.
        Glide.with(this@MyKeyboardActivity).asBitmap().load(selectedSavedKeyboard.keyboardImagePath).diskCacheStrategy(DiskCacheStrategy.ALL).frame(0L).into(binding.ivSelectedView)
    }

    private fun hideLoading() {
        binding.ivSelectedView.visibility = GONE
        binding.tvKeyboardName.visibility = GONE
    }

    private fun hideLoadingOnError() {
        binding.ivSelectedView.visibility = GONE
        binding.tvKeyboardName.visibility = GONE
    }

    /**
     * Copies the list before removing the previewed theme, so the caller's list stays unchanged
     * and the current keyboard is not listed twice.
     */
    private fun setupAdapter(currentVideoList: MutableList<SavedKeyboardTheme>) {
        adapter = if (selectedTheme != null) {
            val filteredVideos = currentVideoList.toMutableList()
            filteredVideos.remove(selectedTheme)
            SavedKeyboardThemeAdapter(this@MyKeyboardActivity, filteredVideos, this@MyKeyboardActivity)
        } else {
            SavedKeyboardThemeAdapter(this@MyKeyboardActivity, currentVideoList, this@MyKeyboardActivity)
        }
        binding.rvHistory.adapter = adapter
    }

    /**
     * Deletes the chosen rows, reloads what remains, repeats the preview logic of getAllVideos,
     * and then refreshes the list on the main thread.
     */
    private fun deleteMultipleVideoFiles(videos: ArrayList<SavedKeyboardTheme>) {
        CoroutineScope(Dispatchers.IO).launch {
            ClipsDatabase.getInstance(this@MyKeyboardActivity).ClipsDao().deleteAllSavedKeyboard(videos)
            val currentKeyboards = ClipsDatabase.getInstance(this@MyKeyboardActivity).ClipsDao().getAllKeyboard()
            val isNeedToTakeDefaultKeyboard = AppPref.getInstance().sharedPreferences.getBoolean(
                "CURRENT_SELECTED_KEYBOARD_IS_DEFAULT_KEYBOARD",
                false
            )
            if (!isNeedToTakeDefaultKeyboard) {
                val savedKeyboard =
                    AppPref.getInstance().sharedPreferences.getLong("SELECTED_CUSTOM_KEYBOARD_ID", -1L)
                if (savedKeyboard != -1L) {
                    runOnUiThread { showLoading() }
                    for (currentKeyboard in currentKeyboards) {
                        if (currentKeyboard.id == savedKeyboard) {
                            runOnUiThread {
                                showThemePreview(currentKeyboard)
                            }
                            break
                        }
                    }
                } else {
                    runOnUiThread { hideLoading() }
                }
            } else {
                runOnUiThread { hideLoading() }
            }
            runOnUiThread {
                refreshAfterDelete(currentKeyboards)
            }
        }
    }

    /**
     * If the theme picked for apply was among the deleted ones, no remaining id matches. For
     * example, with selectedCustomId 7 deleted, isNewKeyboard becomes true and the apply button
     * stays hidden.
     */
    private fun refreshAfterDelete(videoList: MutableList<SavedKeyboardTheme>) {
        if (videoList.none { it.id == selectedCustomId }) isNewKeyboard = true
        selectedCount = 0
        adapter?.selectionMode = false
        if (isNewKeyboard) {
            binding.tvApply.visibility = GONE
        } else {
            binding.tvApply.visibility = VISIBLE
        }
        binding.ivDeleteImages.visibility = GONE
        binding.ivSelectAll.visibility = GONE
        binding.ivShareSelected.visibility = GONE

        // The preview theme kept from the last load is filtered out again, just as in
        // setupAdapter.
        if (selectedTheme != null) {
            val filteredVideos = videoList.toMutableList()
            filteredVideos.remove(selectedTheme)
            adapter?.savedThemes = filteredVideos
        } else {
            adapter?.savedThemes = videoList
        }
        adapter?.notifyDataSetChanged()
    }

    private fun showSelectAllProgress() {
        binding.rlLoading.visibility = VISIBLE
    }

    private fun finishSelectAll() {
        adapter?.notifyDataSetChanged()
        binding.rlLoading.visibility = GONE
    }

    /**
     * Reloads the list after the editor closes. An exit ad is allowed only for RESULT_OK, so a
     * cancelled editor leaves showAdOnExit false, and a missing result intent counts as no skip.
     */
    private fun onResultReceived(result: ActivityResult) {
        getAllVideos()
        canSkipAd = result.data?.getBooleanExtra("CAN_SKIP_AD_TO_DISPLAY", false) ?: false
        showAdOnExit = result.resultCode == Activity.RESULT_OK
        isFromMainActivity = false
    }

    fun cancelToast() {
        currentToast()?.cancel()
    }

    /**
     * Shows the row's selection overlay; a null holder is ignored.
     */
    fun showGroup(viewHolder: SavedKeyboardThemeAdapter.SavedKeyboardThemeViewHolder?) {
        viewHolder?.adapterItemView?.grpSelected?.visibility = VISIBLE
    }

    fun hideGroup(viewHolder: SavedKeyboardThemeAdapter.SavedKeyboardThemeViewHolder?) {
        viewHolder?.adapterItemView?.grpSelected?.visibility = GONE
    }

    /**
     * init runs after super.onCreate so that the base class setup is done first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }
}
