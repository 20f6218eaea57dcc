/*
 * Builds a BackgroundListAdapter over two background models under Robolectric and binds one row
 * per model into a throwaway parent. It then checks that the image is set, that only the model
 * built with true shows its selection layer, and that tapping a row reports that model and its
 * position.
 */
package keyboard.adapters

import android.view.View
import android.widget.FrameLayout
import org.robolectric.RuntimeEnvironment
import com.quaroria.transparentkeyboard.R
import com.quaroria.transparentkeyboard.datalayers.models.KeyboardBackgroundModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BackgroundListAdapterTest {
    @Test
    fun bindsRowsShowsSelectionAndReportsTaps() {
        val context = RuntimeEnvironment.getApplication()
        context.setTheme(R.style.AppTheme)
        val models = listOf(KeyboardBackgroundModel(R.drawable.ic_background_1), KeyboardBackgroundModel(R.drawable.ic_background_2, true))
        val tapped = mutableListOf<Pair<KeyboardBackgroundModel, Int>>()
        // Every tap is recorded, so the final assertion also proves that no extra callbacks fired.
        val adapter = BackgroundListAdapter(context, models) { model, position -> tapped += model to position }
        val parent = FrameLayout(context)

        val rows = models.indices.map { position ->
            adapter.onCreateViewHolder(parent, 0).also { adapter.bindViewHolder(it, position) }
        }

        assertNotNull(rows[0].adapterItem.ivBackground.drawable)
        assertEquals(View.INVISIBLE, rows[0].adapterItem.llSelection.visibility)
        assertEquals(View.VISIBLE, rows[1].adapterItem.llSelection.visibility)
        rows[1].adapterItem.root.performClick()
        // Exactly one entry is expected: the tap on row 1 reported model 1 at position 1.
        assertEquals(listOf(models[1] to 1), tapped)
    }
}
