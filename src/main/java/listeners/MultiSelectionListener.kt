package listeners

import com.quaroria.transparentkeyboard.datalayers.models.SavedKeyboardTheme
import keyboard.adapters.SavedKeyboardThemeAdapter

/**
 * Receives taps and long presses on saved themes, with the row's holder, so the screen can run
 * single and multiple selection.
 */
interface MultiSelectionListener {
    /**
     * Both arguments are nullable, so implementations must handle a missing theme or holder.
     */
    fun onItemClick(item: SavedKeyboardTheme?, viewHolder: SavedKeyboardThemeAdapter.SavedKeyboardThemeViewHolder?)

    fun onItemLongClick(item: SavedKeyboardTheme?, viewHolder: SavedKeyboardThemeAdapter.SavedKeyboardThemeViewHolder?)
}
