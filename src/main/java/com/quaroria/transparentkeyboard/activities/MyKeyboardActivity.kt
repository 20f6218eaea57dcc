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
import adapters.KeyboardAdapter
import base.BaseActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.common.module.storage.AppPref
import com.quaroria.transparentkeyboard.R
import com.quaroria.transparentkeyboard.datalayers.databases.ClipsDatabase
import com.quaroria.transparentkeyboard.datalayers.models.SavedKeyboardTheme
import databinding.ActivityMyKeyboardBinding
import interfaces.AdCompletionListener
import interfaces.CompleteListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.dialog.AdUtils
import utils.showAllowSkipAltDialog

class MyKeyboardActivity : BaseActivity<ActivityMyKeyboardBinding>(ActivityMyKeyboardBinding::inflate),
    View.OnClickListener, AdCompletionListener, CompleteListener {

    private var selectedCount: Int = 0
    private var adapter: KeyboardAdapter? = null
    private var selectedTheme: SavedKeyboardTheme? = null
    /**
     * false until the stored flag is read in loadSelectedKeyboardPrefs or an item is tapped.
     */
    var isDefaultKeyboard: Boolean = false
        private set
    private var canSkipAd: Boolean = false
    private var isFromMainActivity: Boolean = true
    /**
     * -1 means no custom keyboard is selected, the same default used when reading the stored id.
     */
    var selectedCustomId: Long = -1L
        private set
    /**
     * Stays true until an item is tapped, and it controls whether the apply button can reappear.
     */
    private var isNewKeyboard: Boolean = true

    private val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            onResultReceived(result)
        }

    override fun getAdCompletionListener(): AdCompletionListener {
        return this
    }

    override fun onClick(v: View) {
        when (v) {
            binding.selectAllIcon -> {
                toggleSelectAll()
            }

            binding.deleteIcon -> {
                showDeleteConfirmation()
            }

            binding.backIcon -> {
                onBackPressed()
            }

            binding.applyLabel -> {
                // Saving a custom id together with the default flag lets other screens know which
                // keyboard the user applied.
                AppPref.getInstance().setValue("SELECTED_CUSTOM_KEYBOARD_ID", selectedCustomId)
                AppPref.getInstance().setValue("CURRENT_SELECTED_KEYBOARD_IS_DEFAULT_KEYBOARD", isDefaultKeyboard)
                // Cleared so that the interstitial in onBackPressed is skipped on this exit path.
                showAdOnExit = false
                finish()
                // This activity finishes before starting the success screen, and the extra tells
                // that screen whether the flow began from the main activity.
                startActivity(Intent(this@MyKeyboardActivity, AppliedSuccessfully::class.java).putExtra("IS_COME_FROM_MAIN_ACTIVITY", isFromMainActivity))
            }

            binding.llEmptyView.clCustomEmptyView -> {
                val intent = Intent(this@MyKeyboardActivity, EditKeyboardActivity::class.java)
                // When nothing is stored, this read defaults to true and so opens the editor on
                // the default keyboard. loadSelectedKeyboardPrefs and getAllVideos default the
                // same key to false.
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
                        // With no stored default position, the editor opens at position 0.
                        intent.putExtra("EDIT_KEYBOARD_POSITION", 0)
                    }
                } else {
                    val longId = AppPref.getInstance().sharedPreferences.getLong(
                        "SELECTED_CUSTOM_KEYBOARD_ID",
                        -1L
                    )

                    intent.putExtra("IS_COME_FOR_EDIT_KEYBOARD_TO_EDIT_DEFAULT_KEYBOARD", false)
                    // With no stored custom id, EDIT_KEYBOARD_ID is left out entirely.
                    if (longId != -1L) {
                        intent.putExtra("EDIT_KEYBOARD_ID", longId)
                    }
                }
                intent.putExtra("IS_FORCE_TO_ADD_NEW", true)
                resultLauncher.launch(intent)
            }

            binding.loadingLayout -> {
                //do nothing
            }
        }

    }

    /**
     * Cleared by the apply button and by a non-OK editor result.
     */
    private var showAdOnExit = true


    private fun readCameFromMainExtra() {
        isFromMainActivity = intent.getBooleanExtra("IS_COME_FROM_MAIN_ACTIVITY_CLICK", true)
    }

    fun init() {
        setupToolbar(binding.tbMain)
        readCameFromMainExtra()
        setupBanner()
        setClickListeners()
        loadSelectedKeyboardPrefs()
        getAllVideos()
    }

    override fun onBackPressed() {
        when {
            // While items are selected, back only leaves selection mode. The activity stays open
            // and no ad is shown.
            adapter?.isSelectionMode == true -> resetSelection()
            else -> {
                cancelToast()
                // The flag is written to this activity's own intent before it finishes.
                intent.putExtra("IS_OPEN_APP_FROM_KEYBOARD", false)
                super.onBackPressed()
                // The exit interstitial needs both conditions. showAdOnExit and canSkipAd are both
                // set from the editor's result in onResultReceived.
                if (showAdOnExit && !canSkipAd) {
                    AdUtils.showInterstitial(this)
                }
            }
        }
    }

    private fun setClickListeners() {
        binding.selectAllIcon.setOnClickListener(this)
        binding.deleteIcon.setOnClickListener(this)
        binding.shareIcon.setOnClickListener(this)
        binding.backIcon.setOnClickListener(this)
        binding.loadingLayout.setOnClickListener(this)
        binding.applyLabel.setOnClickListener(this)
        binding.llEmptyView.clCustomEmptyView.setOnClickListener(this)
    }

    private fun loadSelectedKeyboardPrefs() {
        isDefaultKeyboard = AppPref.getInstance().sharedPreferences.getBoolean("CURRENT_SELECTED_KEYBOARD_IS_DEFAULT_KEYBOARD", false)
        selectedCustomId = AppPref.getInstance().sharedPreferences.getLong("SELECTED_CUSTOM_KEYBOARD_ID", -1L)
        setupEmptyView()

    }

    private fun setupBanner() {
        AdUtils.showBanner(this, binding.adBanner.adContainer)
        AdUtils.loadInterstitial(this)
    }

    private fun updateSelectAllVisibility() {
        binding.selectAllIcon.visibility = if (adapter?.isSelectionMode == true) VISIBLE else GONE
    }

    private fun resetSelection() {
        val time = System.currentTimeMillis()
        binding.loadingLayout.visibility = VISIBLE
        // If the adapter has not been set yet, the !! throws here.
        for (index in 0 until adapter?.items?.size!!) {
            adapter?.items?.get(index)?.isSelected = false
        }
        selectedCount = 0
        adapter?.isSelectionMode = false
        // The apply button comes back only after the user has tapped a keyboard in this screen.
        if (isNewKeyboard) {
            binding.applyLabel.visibility = GONE
        } else {
            binding.applyLabel.visibility = VISIBLE
        }
        binding.deleteIcon.visibility = GONE
        binding.selectAllIcon.visibility = GONE
        binding.shareIcon.visibility = GONE
        binding.loadingLayout.visibility = GONE
        adapter?.notifyDataSetChanged()
        val newTime = System.currentTimeMillis()
    }

    private fun toggleSelectAll() {
        // When every item is already selected, the select-all button clears the selection instead.
        if (selectedCount == adapter?.items?.size) {
            resetSelection()
        } else {
            binding.selectAllIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_select_all_active))
            // Items are marked on an IO thread while the loading overlay blocks the list. The list
            // is redrawn only afterwards, on the UI thread.
            CoroutineScope(Dispatchers.IO).launch {
                runOnUiThread { showSelectAllProgress() }
                for (position in 0 until adapter?.items?.size!!) {
                    if (!adapter?.items!![position].isSelected) {
                        adapter?.items!![position].isSelected = true
                        // Only items that were not yet selected are counted, so items already
                        // selected are not counted twice.
                        selectedCount++
                    }
                }
                runOnUiThread { finishSelectAll() }
            }
        }
    }

    private fun setupEmptyView() {
        val emptyView = binding.llEmptyView
        binding.historyList.setEmptyView(emptyView)
        binding.historyList.setEmptyData(true, false)
    }

    private fun onItemSelected(viewHolder: KeyboardAdapter.ViewHolder?) {
        showGroup(viewHolder)
        selectedCount++
        updateSelectAllVisibility()
        // The select-all icon is shown as active only when the selection count equals the item
        // count.
        val isAllSelected = selectedCount == adapter?.items?.size
        binding.selectAllIcon.setImageDrawable(
            ContextCompat.getDrawable(
                this@MyKeyboardActivity,
                if (isAllSelected) R.drawable.ic_select_all_active else R.drawable.ic_select_all_not_active
            )

        )
    }

    private fun onItemDeselected(viewHolder: KeyboardAdapter.ViewHolder?) {
        hideGroup(viewHolder)
        selectedCount--
        if (selectedCount == 0) resetSelection()
        binding.selectAllIcon.setImageDrawable(ContextCompat.getDrawable(this@MyKeyboardActivity, R.drawable.ic_select_all_not_active))
    }

    override fun onItemClick(item: SavedKeyboardTheme?, viewHolder: KeyboardAdapter.ViewHolder?) {
        if (adapter?.isSelectionMode == true) {
            if (item?.isSelected == true) {
                item.isSelected = false
                onItemDeselected(viewHolder)
            } else {
                item?.isSelected = true
                onItemSelected(viewHolder)
            }
        } else {
            item?.id?.let {
                // Tapping an item while not in selection mode only stages it. Nothing is saved
                // until apply is pressed.
                isDefaultKeyboard = false
                selectedCustomId = it
                binding.applyLabel.visibility = VISIBLE
                isNewKeyboard = false
                adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onItemLongClick(item: SavedKeyboardTheme?, viewHolder: KeyboardAdapter.ViewHolder?) {
        if (adapter?.isSelectionMode == true) {
            if (item?.isSelected == true) {
                item.isSelected = false
                onItemDeselected(viewHolder)
            } else {
                item?.isSelected = true
                onItemSelected(viewHolder)
            }
        } else {
            // Selection mode is turned on and the list redrawn first. onItemSelected then brings
            // the count from 0 to 1 for the pressed item.
            adapter?.isSelectionMode = true
            adapter?.notifyDataSetChanged()
            onItemSelected(viewHolder)
            item?.isSelected = true
            binding.applyLabel.visibility = GONE
            binding.deleteIcon.visibility = VISIBLE
            binding.selectAllIcon.visibility = VISIBLE
            binding.shareIcon.visibility = VISIBLE
        }
    }

    override fun onComplete() {
    }

    private fun showDeleteConfirmation() {
        showAllowSkipAltDialog(
            this@MyKeyboardActivity,
            {
                // With an empty list the dialog does nothing, and no toast is shown.
                if (adapter?.items?.size == 0) {
                    return@showAllowSkipAltDialog
                }
                val toDeleteItems = arrayListOf<SavedKeyboardTheme>()
                // Only the items flagged as selected are passed for deletion.
                for (item in adapter?.items!!) {
                    if (item.isSelected) toDeleteItems.add(item)
                }
                deleteMultipleVideoFiles(toDeleteItems)
                showToast(getString(R.string.delete_all_selected_files), true)
            },
            {
            }
        )
    }

    private fun getAllVideos() {
        CoroutineScope(Dispatchers.IO).launch {
            val currentVideoList = ClipsDatabase.getInstance(this@MyKeyboardActivity).ClipsDao().getAllKeyboard()
            val isNeedToTakeDefaultKeyboard = AppPref.getInstance().sharedPreferences.getBoolean(
                "CURRENT_SELECTED_KEYBOARD_IS_DEFAULT_KEYBOARD",
                false
            )
            // The header preview is filled only when a custom keyboard is current and its id is
            // still in the database. If the id is not found, the header views are made visible but
            // no image is loaded, and selectedTheme stays null.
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
            // Both the preview and the adapter setup are posted from the same background
            // coroutine, in order. So selectedTheme is already set when setupAdapter filters it
            // out of the list.
            runOnUiThread { setupAdapter(currentVideoList) }
        }
    }

    private fun showLoading() {
        binding.selectedIcon.visibility = VISIBLE
        binding.keyboardNameLabel.visibility = VISIBLE
    }

    private fun showThemePreview(selectedSavedKeyboard: SavedKeyboardTheme) {
        selectedTheme = selectedSavedKeyboard
        Glide.with(this@MyKeyboardActivity).asBitmap().load(selectedSavedKeyboard.keyboardImagePath).diskCacheStrategy(DiskCacheStrategy.ALL).frame(0L).into(binding.selectedIcon)
    }

    private fun hideLoading() {
        binding.selectedIcon.visibility = GONE
        binding.keyboardNameLabel.visibility = GONE
    }

    private fun hideLoadingOnError() {
        binding.selectedIcon.visibility = GONE
        binding.keyboardNameLabel.visibility = GONE
    }

    private fun setupAdapter(currentVideoList: MutableList<SavedKeyboardTheme>) {
        adapter = if (selectedTheme != null) {
            // The list is copied first, so the caller's list is left unchanged.
            val filteredVideos = currentVideoList.toMutableList()
            // This removes the first element equal to selectedTheme, so the applied keyboard shows
            // only in the header and not again in the list.
            filteredVideos.remove(selectedTheme)
            KeyboardAdapter(this@MyKeyboardActivity, filteredVideos, this@MyKeyboardActivity)
        } else {
            KeyboardAdapter(this@MyKeyboardActivity, currentVideoList, this@MyKeyboardActivity)
        }
        binding.historyList.adapter = adapter
    }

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

    private fun refreshAfterDelete(videoList: MutableList<SavedKeyboardTheme>) {
        selectedCount = 0
        adapter?.isSelectionMode = false
        if (isNewKeyboard) {
            binding.applyLabel.visibility = GONE
        } else {
            binding.applyLabel.visibility = VISIBLE
        }
        binding.deleteIcon.visibility = GONE
        binding.selectAllIcon.visibility = GONE
        binding.shareIcon.visibility = GONE

        // This uses the same header filtering as setupAdapter, so the list stays consistent after
        // a delete.
        if (selectedTheme != null) {
            val filteredVideos = videoList.toMutableList()
            filteredVideos.remove(selectedTheme)
            adapter?.updateItems(filteredVideos)
        } else {
            adapter?.updateItems(videoList)
        }
        adapter?.notifyDataSetChanged()
    }

    private fun showSelectAllProgress() {
        binding.loadingLayout.visibility = VISIBLE
    }

    private fun finishSelectAll() {
        adapter?.notifyDataSetChanged()
        binding.loadingLayout.visibility = GONE
    }

    private fun onResultReceived(result: ActivityResult) {
        getAllVideos()
        // A result with no data counts as not skippable.
        canSkipAd = result.data?.getBooleanExtra("CAN_SKIP_AD_TO_DISPLAY", false) ?: false
        // Any result other than RESULT_OK turns off the exit ad.
        showAdOnExit = result.resultCode == Activity.RESULT_OK
        // Once the editor has returned, later navigation is treated as not coming from the main
        // activity.
        isFromMainActivity = false
    }

    fun cancelToast() {
        currentToast()?.cancel()
    }

    fun showGroup(viewHolder: KeyboardAdapter.ViewHolder?) {
        viewHolder?.binding?.grpSelected?.visibility = VISIBLE
    }

    fun hideGroup(viewHolder: KeyboardAdapter.ViewHolder?) {
        viewHolder?.binding?.grpSelected?.visibility = GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }
}
