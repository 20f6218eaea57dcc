package com.quaroria.transparentkeyboard.activities

import adapters.KeyboardWallpaperAdapter
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import app.binding.ActivityEditKeyboardBinding
import app.dialog.getTempDirPath
import app.dialog.showWebsiteInputDialog
import base.BaseActivity
import com.common.module.storage.AppPref
import com.quaroria.transparentkeyboard.R
import com.quaroria.transparentkeyboard.datalayers.databases.ClipsDatabase
import com.quaroria.transparentkeyboard.datalayers.models.SavedKeyboardTheme
import com.quaroria.transparentkeyboard.view.MyKeyboardView
import interfaces.AdCompletionListener
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EditKeyboardActivity : BaseActivity<ActivityEditKeyboardBinding>(), AdCompletionListener,
    View.OnClickListener {

    private lateinit var wallpaperAdapter: KeyboardWallpaperAdapter
    private var editDefaultKeyboard = true
    private var keyboardId = -1L
    private var keyboardName = ""
    private var isNewKeyboard = false
    private lateinit var keyboardView: MyKeyboardView
    private var savedTheme: SavedKeyboardTheme? = null

    private fun saveKeyboardTheme() {
        var saveTheme: ((name: String) -> Unit)?
        var onClickListener: View.OnClickListener?

        if (editDefaultKeyboard) {
            // This branch only builds the save action. The snapshot, file write and coroutine run
            // when the dialog invokes the callback with the name the user entered.
            saveTheme = { nameOfKeyboard ->
                val bitmap = Bitmap.createBitmap(
                    binding.keyboardContainer.width,
                    binding.keyboardContainer.height,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmap)
                binding.keyboardContainer.draw(canvas)

                val imagesFolderPath =
                    filesDir.absolutePath + File.separator + getString(R.string.saved_keyboard_images) + File.separator
                var fileImage: File? = null
                var fos: FileOutputStream? = null
                try {
                    // The images folder is created on first use. The return value of mkdirs() is
                    // not checked, so a failure shows up as an IOException from FileOutputStream.
                    val folder = File(imagesFolderPath)
                    if (!folder.exists()) {
                        folder.mkdirs()
                    }

                    // The file name uses currentTimeMillis, so each save writes a new PNG and
                    // earlier snapshots are kept. Two saves in the same millisecond would share a
                    // name.
                    fileImage = File(
                        imagesFolderPath,
                        "Keyboard_${System.currentTimeMillis()}.png"
                    )
                    fos = FileOutputStream(fileImage)
                    // PNG is lossless, so the quality value of 100 has no effect. ARGB_8888 keeps
                    // the transparency of the keyboard view in the snapshot.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                } catch (e: IOException) {

                    e.printStackTrace()
                } finally {
                    // The stream is closed even when the write fails. If the stream was never
                    // opened, fos is still null and the safe call skips close.
                    fos?.close()
                }
                savedTheme?.keyboardName = nameOfKeyboard
                savedTheme?.keyboardImagePath = fileImage?.absolutePath.toString()
                savedTheme?.textColor
                AppPref.getInstance()
                    .setValue("CURRENT_SELECTED_KEYBOARD_IS_DEFAULT_KEYBOARD", false)
                CoroutineScope(Dispatchers.IO).launch {
                    // This one is launched on an unscoped CoroutineScope, so it is not cancelled
                    // when the activity finishes and may outlive it.
                    SaveKeyboardThemeAppliedCoroutine(this@EditKeyboardActivity)
                }
            }
            onClickListener = View.OnClickListener { }
        } else if (keyboardId != -1L) {
            // A new keyboard asks for a name and then saves a new row. Other branches pick
            // different save coroutines after the same snapshot logic.
            if (isNewKeyboard) {
                saveTheme = { nameOfKeyboard ->
                    // Take a snapshot of the view
                    val bitmap = Bitmap.createBitmap(
                        binding.keyboardContainer.width,
                        binding.keyboardContainer.height,
                        Bitmap.Config.ARGB_8888
                    )
                    val canvas = Canvas(bitmap)
                    binding.keyboardContainer.draw(canvas)

                    // Define the folder path
                    val imagesFolderPath =
                        filesDir.absolutePath + File.separator + getString(R.string.keyboardImagesFilderName) + File.separator
                    var fileImage: File? = null
                    var fos: FileOutputStream? = null
                    try {
                        val folder = File(imagesFolderPath)
                        if (!folder.exists()) {
                            folder.mkdirs()
                        }

                        // Create the file for the keyboard image
                        fileImage = File(
                            imagesFolderPath,
                            "Keyboard_${System.currentTimeMillis()}.png"
                        )
                        fos = FileOutputStream(fileImage)

                        // Compress the bitmap to the output stream
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)

                    } catch (e: IOException) {

                        e.printStackTrace()
                    } finally {
                        fos?.close()
                    }
                    savedTheme?.keyboardName = nameOfKeyboard
                    savedTheme?.keyboardImagePath = fileImage?.absolutePath.toString()
                    savedTheme?.textColor
                    CoroutineScope(Dispatchers.IO).launch {
                        // The snapshot path and name are already written onto savedTheme before
                        // this coroutine starts, so it sees the final values.
                        SaveKeyboardThemeCoroutine(this@EditKeyboardActivity)
                    }
                }

                onClickListener = View.OnClickListener { }
            } else {
                // Editing an existing saved keyboard skips the name dialog: the snapshot is taken
                // and the row updated straight away, and the early return below keeps the dialog
                // from opening.
                val bitmap = Bitmap.createBitmap(
                    binding.keyboardContainer.width,
                    binding.keyboardContainer.height,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmap)
                binding.keyboardContainer.draw(canvas)

                val imagesFolderPath =
                    filesDir.absolutePath + File.separator + getString(R.string.keyboardImagesFilderName) + File.separator
                var fileImage: File? = null
                var fos: FileOutputStream? = null
                try {
                    // The folder checked and created here comes from getTempDirPath(), while the
                    // PNG below is written under imagesFolderPath.
                    val folder = File(getTempDirPath())
                    if (!folder.exists()) {
                        folder.mkdirs()
                    }

                    fileImage = File(
                        imagesFolderPath,
                        "Keyboard_${System.currentTimeMillis()}.png"
                    )
                    fos = FileOutputStream(fileImage)
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                } catch (e: IOException) {

                    e.printStackTrace()
                } finally {
                    fos?.close()
                }
                savedTheme?.keyboardName = keyboardName
                // If the file could not be created, fileImage stays null. The safe call then
                // yields null, and toString() stores the literal text "null" as the image path.
                savedTheme?.keyboardImagePath = fileImage?.absolutePath.toString()
                savedTheme?.textColor
                // Copying keyboardId onto the theme makes updateKeyboard target the existing row
                // instead of a new one.
                savedTheme?.id = keyboardId

                // Update the existing keyboard without asking for a name, then open the result screen
                CoroutineScope(Dispatchers.IO).launch {
                    // This runs on the IO dispatcher, so the database update stays off the main
                    // thread. Navigation is posted back with runOnUiThread because launching an
                    // activity result needs the main thread.
                    val dao = ClipsDatabase.getInstance(this@EditKeyboardActivity).ClipsDao()
                    // savedTheme must be set before this branch runs. The !! throws inside the
                    // coroutine if it is still null.
                    dao.updateKeyboard(savedTheme!!)
                    runOnUiThread {
                        // Both launchers open the same result screen. isAdPending only chooses
                        // which registered launcher delivers the result back to this activity.
                        if (isAdPending) {
                            getGalleryLauncher().launch(
                                Intent(this@EditKeyboardActivity, AppliedSuccessfully::class.java)
                            )
                        } else {
                            getCameraLauncher().launch(
                                Intent(this@EditKeyboardActivity, AppliedSuccessfully::class.java)
                            )
                        }
                    }
                }
                // Returning here means saveTheme and onClickListener are never assigned on this
                // path, and showWebsiteInputDialog is not reached.
                return
            }
        } else {
            // This branch covers a keyboardId of -1 when not editing the default keyboard. It uses
            // the same folder resource as new keyboards but a different save coroutine.
            saveTheme = { nameOfKeyboard ->
                val bitmap = Bitmap.createBitmap(
                    binding.keyboardContainer.width,
                    binding.keyboardContainer.height,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmap)
                binding.keyboardContainer.draw(canvas)

                val imagesFolderPath =
                    filesDir.absolutePath + File.separator + getString(R.string.keyboardImagesFilderName) + File.separator
                var fileImage: File? = null
                var fos: FileOutputStream? = null
                try {
                    val folder = File(imagesFolderPath)
                    if (!folder.exists()) {
                        folder.mkdirs()
                    }

                    fileImage = File(
                        imagesFolderPath,
                        "Keyboard_${System.currentTimeMillis()}.png"
                    )
                    fos = FileOutputStream(fileImage)
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                } catch (e: IOException) {

                    e.printStackTrace()
                } finally {
                    fos?.close()
                }
                savedTheme?.keyboardName = nameOfKeyboard
                savedTheme?.keyboardImagePath = fileImage?.absolutePath.toString()
                savedTheme?.textColor

                CoroutineScope(Dispatchers.IO).launch {
                    SaveKeyboardThemeRetryCoroutine(this@EditKeyboardActivity)
                }
            }

            onClickListener = View.OnClickListener { }
        }
        // saveTheme is passed in as onHyperScroll. It receives the name typed in the dialog, with
        // keyboardName as the initial value and the toolbar title as the message.
        showWebsiteInputDialog(
            context = this,
            onHyperScroll = saveTheme,
            yesListener = onClickListener,
            keyboardName = keyboardName,
            msg = binding.toolbarInclude.tvToolbarTitle.text.toString(),
        )
    }

    private fun onEmptyAction() {
    }

    /**
     * Copies every theme field from originalState onto savedTheme but leaves id alone. This is a
     * no-op when savedTheme is null.
     */
    private fun copyThemeFrom(originalState: SavedKeyboardTheme) {
        savedTheme?.keyboardName = originalState.keyboardName
        savedTheme?.isSelected = originalState.isSelected
        savedTheme?.typeOfBackgroundSelected = originalState.typeOfBackgroundSelected
        savedTheme?.customGradientColor = originalState.customGradientColor
        savedTheme?.defaultGradientColorIndex = originalState.defaultGradientColorIndex
        savedTheme?.customBackgroundImagePath = originalState.customBackgroundImagePath
        savedTheme?.defaultBackgroundImage = originalState.defaultBackgroundImage
        savedTheme?.buttonBackgroundIndex = originalState.buttonBackgroundIndex
        savedTheme?.buttonBackgroundColor = originalState.buttonBackgroundColor
        savedTheme?.selectedFontIndex = originalState.selectedFontIndex
        savedTheme?.keyOpacityProgress = originalState.keyOpacityProgress
        savedTheme?.keyboardBackgroundProgress = originalState.keyboardBackgroundProgress
        savedTheme?.canSetTintColor = originalState.canSetTintColor
        savedTheme?.textColor = originalState.textColor
        savedTheme?.smallTextColor = originalState.smallTextColor
        savedTheme?.keyboardHeightPercent = originalState.keyboardHeightPercent
        savedTheme?.smallTextSize = originalState.smallTextSize
        savedTheme?.latterTextSize = originalState.latterTextSize
        // The image path is also restored, so after a revert it points back at the original
        // snapshot file.
        savedTheme?.keyboardImagePath = originalState.keyboardImagePath
    }
}
