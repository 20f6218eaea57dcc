/*
 * Lists saved keyboard themes with a preview, a name and two markers. llSelectedIcon marks the
 * theme the activity reports as current, and grpSelected marks items picked for multi-selection.
 * Binding reads isDefaultKeyboard and getSelectedCustomId from the activity, plus the adapter's
 * selectionMode, which hides the current-theme icon. Clicks and long clicks go to the
 * MultiSelectionListener with the model and holder, and the adapter itself changes no selection.
 * setSelectionMode and setSavedThemes store new state without notifying the adapter.
 */
package keyboard.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemSavedKeyboardBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.RequestBuilder;
import com.quaroria.transparentkeyboard.activities.MyKeyboardActivity;
import com.quaroria.transparentkeyboard.datalayers.models.SavedKeyboardTheme;

import java.util.List;

import listeners.MultiSelectionListener;

public final class SavedKeyboardThemeAdapter extends RecyclerView.Adapter<SavedKeyboardThemeAdapter.SavedKeyboardThemeViewHolder> {
    private MyKeyboardActivity activity;
    private List<SavedKeyboardTheme> savedThemes;
    /**
     * Defaults to false. While true, every bound row hides llSelectedIcon.
     */
    private boolean selectionMode;
    private MultiSelectionListener multiSelectionListener;

    public SavedKeyboardThemeAdapter(MyKeyboardActivity activity,
                                     List<SavedKeyboardTheme> lstOfSavedFiles,
                                     MultiSelectionListener multiSelectionListener
    ) {
        super();
        this.activity = activity;
        this.savedThemes = lstOfSavedFiles;
        this.multiSelectionListener = multiSelectionListener;
    }

    /**
     * Passes the holder itself rather than a position, together with the model captured at bind
     * time.
     */
    private static final void onBindViewHolder$lambda$0(
            SavedKeyboardThemeAdapter this$0,
            SavedKeyboardTheme $keyboardModel,
            SavedKeyboardThemeViewHolder $holder,
            View it
    ) {
        this$0.multiSelectionListener.onItemClick($keyboardModel, $holder);
    }

    /**
     * Returning true consumes the long press, so Android does not also deliver a click once it has
     * fired.
     */
    private static final boolean onBindViewHolder$lambda$1(
            SavedKeyboardThemeAdapter this$0,
            SavedKeyboardTheme $keyboardModel,
            SavedKeyboardThemeViewHolder $holder,
            View it
    ) {
        this$0.multiSelectionListener.onItemLongClick($keyboardModel, $holder);
        return true;
    }

    public final List<SavedKeyboardTheme> getSavedThemes() {
        return this.savedThemes;
    }

    public final boolean getSelectionMode() {
        return this.selectionMode;
    }

    @Override
    public void onBindViewHolder(
            SavedKeyboardThemeAdapter.SavedKeyboardThemeViewHolder holder,
            int position
    ) {
        // Glide is asked for a bitmap at frame 0, so a video path yields its first frame as the
        // preview. DiskCacheStrategy.ALL caches both the source and the decoded result.
        SavedKeyboardTheme keyboardModel = this.savedThemes.get(position);
        ((RequestBuilder) ((RequestBuilder) Glide.with(this.activity).asBitmap()
                .load(keyboardModel.getKeyboardImagePath()).diskCacheStrategy(DiskCacheStrategy.ALL)).frame(0L)).into(holder.getAdapterItemView().ivBackground);
        // The icon shows only when the activity is not on the default keyboard, the custom id is
        // not -1, and it equals this theme's id. Example: a selected id of 7 with rows whose ids
        // are 5 and 7 shows the icon on the second row only.
        if (!this.activity.isDefaultKeyboard()) {
            long id = this.activity.getSelectedCustomId();
            if (id != -1L) {
                Long themeId = keyboardModel.getId();
                // themeId is a boxed Long that may be null, so it is null-checked first. id ==
                // themeId then unboxes it and compares values, not references.
                if (themeId != null && id == themeId) {
                    holder.getAdapterItemView().llSelectedIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.getAdapterItemView().llSelectedIcon.setVisibility(View.GONE);
                }
            } else {
                holder.getAdapterItemView().llSelectedIcon.setVisibility(View.GONE);
            }
        } else {
            holder.getAdapterItemView().llSelectedIcon.setVisibility(View.GONE);
        }

        // This runs after the block above, so selection mode hides the icon whatever the ids are.
        if (this.selectionMode) {
            holder.getAdapterItemView().llSelectedIcon.setVisibility(View.GONE);
        }

        // grpSelected follows the model's own flag, independent of the current-theme icon.
        if (keyboardModel.isSelected()) {
            holder.getAdapterItemView().grpSelected.setVisibility(View.VISIBLE);
        } else {
            holder.getAdapterItemView().grpSelected.setVisibility(View.GONE);
        }

        holder.getAdapterItemView().tvKeyboardName.setText(keyboardModel.getKeyboardName());
        holder.getAdapterItemView()
                .getRoot()
                .setOnClickListener(
                        view -> onBindViewHolder$lambda$0(this, keyboardModel, holder, view)
                );
        holder.getAdapterItemView()
                .getRoot()
                .setOnLongClickListener(
                        view -> onBindViewHolder$lambda$1(this, keyboardModel, holder, view)
                );
    }

    @Override
    public int getItemCount() {
        return this.savedThemes.size();
    }

    @Override
    public SavedKeyboardThemeAdapter.SavedKeyboardThemeViewHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType
    ) {
        ItemSavedKeyboardBinding binding =
                ItemSavedKeyboardBinding.inflate(
                        LayoutInflater.from(parent.getContext()),
                        parent,
                        false
                );
        return new SavedKeyboardThemeViewHolder(binding);
    }

    /**
     * Only stores the flag; rows already bound keep their icon until they are rebound.
     */
    public final void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    /**
     * Replaces the list reference; visible rows show it only after the adapter is notified.
     */
    public final void setSavedThemes(List<SavedKeyboardTheme> lstOfSavedFiles) {
        this.savedThemes = lstOfSavedFiles;
    }

    /**
     * Keeps the inflated binding so the bind code and the listener can reach the row's views
     * through the holder.
     */
    public static final class SavedKeyboardThemeViewHolder
            extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        private ItemSavedKeyboardBinding adapterItemView;

        public SavedKeyboardThemeViewHolder(
                ItemSavedKeyboardBinding adapterItemView
        ) {
            super(adapterItemView.getRoot());
            this.adapterItemView = adapterItemView;
        }

        public final ItemSavedKeyboardBinding getAdapterItemView() {
            return this.adapterItemView;
        }
    }
}
