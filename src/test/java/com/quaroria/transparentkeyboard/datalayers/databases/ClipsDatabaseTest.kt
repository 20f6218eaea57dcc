package com.quaroria.transparentkeyboard.datalayers.databases

import org.robolectric.RuntimeEnvironment
import com.quaroria.transparentkeyboard.datalayers.models.Clip
import com.quaroria.transparentkeyboard.datalayers.models.SavedKeyboardTheme
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class ClipsDatabaseTest {
    private val dao = ClipsDatabase.Companion.getInstance(RuntimeEnvironment.getApplication()).ClipsDao()

    // Room refuses queries on the main thread, which is the test's thread under Robolectric.
    private fun <T> offMain(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    @After
    fun closeDatabase() {
        ClipsDatabase.Companion.getInstance(RuntimeEnvironment.getApplication()).close()
        ClipsDatabase.Companion.destroyInstance()
    }

    private fun theme(name: String) = SavedKeyboardTheme(
        keyboardName = name, typeOfBackgroundSelected = 1, customGradientColor = 0xFF112233.toInt(),
        defaultGradientColorIndex = 2, customBackgroundImagePath = null, defaultBackgroundImage = 3,
        buttonBackgroundIndex = 4, buttonBackgroundColor = 5, selectedFontIndex = 6, keyOpacityProgress = 40,
        keyboardBackgroundProgress = 60, textColor = 7, canSetTintColor = true, smallTextColor = 8,
        keyboardHeightPercent = 0.5f, smallTextSize = 30f, latterTextSize = 50f, keyboardImagePath = "/tmp/$name.png"
    )

    @Test
    fun savedThemeIsReadBackUpdatedAndDeleted() = offMain {
        val id = dao.addNewKeyboard(theme("Mine"))
        assertEquals(theme("Mine").copy(id = id), dao.getKeyboardById(id))
        assertEquals("Mine", dao.getKeyboardNameById(id.toInt()))

        dao.updateKeyboardOpacity(id, 10, 90)
        val updated = dao.getKeyboardById(id)
        assertEquals(10, updated.keyOpacityProgress)
        assertEquals(90, updated.keyboardBackgroundProgress)

        val second = dao.addNewKeyboard(theme("Other"))
        assertEquals(listOf(second, id), dao.getAllKeyboard().map { it.id })
        dao.deleteAllSavedKeyboard(arrayListOf(updated))
        assertEquals(listOf(second), dao.getAllKeyboard().map { it.id })
    }

    @Test
    fun clipsAreInsertedFoundAndDeleted() = offMain {
        val id = dao.insertOrUpdate(Clip(null, "Hello"))
        dao.insertOrUpdate(Clip(null, "World"))
        assertEquals(id, dao.getClipWithValue("hello"))
        assertEquals(listOf("Hello", "World"), dao.getClips().map { it.value })

        dao.delete(id)
        assertNull(dao.getClipWithValue("Hello"))
        dao.deleteAll()
        assertEquals(emptyList<Clip>(), dao.getClips())
    }
}
