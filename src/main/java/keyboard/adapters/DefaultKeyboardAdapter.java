/*
 * Lists built-in keyboard themes with a preview image, a name and a selection marker, under one of
 * two activities. Whichever activity reference is non-null supplies the Glide lifecycle and the
 * selected index. defaultThemeActivity is checked first, so when both are set it alone is used.
 * The marker is drawn through a LinearLayout or a constraint Group, as chosen by useLinearLayout.
 * Clicks pass the model, the adapter's current list and the position to a callback, and
 * setKeyboards replaces the list and redraws every row.
 */
package keyboard.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;


import app.binding.ItemDefaultKeyboardListItemBinding;

import com.bumptech.glide.Glide;
import com.quaroria.transparentkeyboard.activities.DefaultKeyboardThemeActivity;
import com.quaroria.transparentkeyboard.activities.SelectedDefaultKeyboardViewActivity;
import com.quaroria.transparentkeyboard.datalayers.models.DefaultKeyboardModel;

import kotlin.Unit;

import java.util.ArrayList;

import kotlin.jvm.functions.Function3;

public final class DefaultKeyboardAdapter extends RecyclerView.Adapter<DefaultKeyboardAdapter.DefaultKeyboardViewHolder> {
    /**
     * Gets the clicked model, the adapter's list as it is at click time, and the position captured
     * at bind time.
     */
    private Function3<? super DefaultKeyboardModel, ? super ArrayList<DefaultKeyboardModel>, ? super Integer, Unit> onKeyboardSelection;
    /**
     * Picks which of the two marker views setSelectionState writes to. It is set once in the
     * constructor and has no setter.
     */
    private boolean useLinearLayout;
    private ArrayList<DefaultKeyboardModel> keyboards;
    /**
     * Either activity may be null. onBindViewHolder tests defaultThemeActivity first, so if both
     * are non-null the other one is ignored for both image loading and selection.
     */
    private DefaultKeyboardThemeActivity defaultThemeActivity;
    private SelectedDefaultKeyboardViewActivity selectedThemeActivity;

    public DefaultKeyboardAdapter(
            DefaultKeyboardThemeActivity defaultKeyboardThemeActivity,
            SelectedDefaultKeyboardViewActivity selectedDefaultKeyboardViewActivity,
            ArrayList<DefaultKeyboardModel> lstDefaultKeyboard,
            boolean useLinearLayout,
            Function3<? super DefaultKeyboardModel, ? super ArrayList<DefaultKeyboardModel>, ? super Integer, Unit> onKeyboardSelection
    ) {
        super();
        this.defaultThemeActivity = defaultKeyboardThemeActivity;
        this.selectedThemeActivity = selectedDefaultKeyboardViewActivity;
        this.keyboards = lstDefaultKeyboard;
        this.useLinearLayout = useLinearLayout;
        this.onKeyboardSelection = onKeyboardSelection;
    }

    // Shows the selection marker either through the icon layout or through the group, depending on the mode.
    private void setSelectionState(boolean isVisible, Group group, LinearLayout linearLayout) {
        // Only the view chosen by useLinearLayout is touched, and the other keeps whatever
        // visibility it already had. GONE, unlike INVISIBLE, also frees the marker's space in the
        // layout.
        if (this.useLinearLayout) {
            if (isVisible) {
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                linearLayout.setVisibility(View.GONE);
            }
        } else if (isVisible) {
            group.setVisibility(View.VISIBLE);
        } else {
            group.setVisibility(View.GONE);
        }
    }

    /**
     * keyboards is read when the click happens, not when the row is bound. A list swapped in by
     * setKeyboards after binding is therefore what the callback receives, while the model and
     * position are the ones captured at bind.
     */
    private static final void onBindViewHolder$lambda$0(
            DefaultKeyboardAdapter this$0,
            DefaultKeyboardModel defaultKeyboardModel,
            int i,
            View view
    ) {
        this$0.onKeyboardSelection.invoke(defaultKeyboardModel, this$0.keyboards, i);
    }

    @Override
    public void onBindViewHolder(
            DefaultKeyboardAdapter.DefaultKeyboardViewHolder holder,
            int position
    ) {
        DefaultKeyboardModel keyboard = this.keyboards.get(position);
        // With neither activity set, Glide is not called, and ivBackground keeps whatever image
        // the view already held.
        if (this.defaultThemeActivity != null || this.selectedThemeActivity != null) {
            if (this.defaultThemeActivity != null) {
                // Glide.with(activity) ties the load to that activity's lifecycle, so the request
                // is stopped when the activity is destroyed.
                Glide.with(this.defaultThemeActivity).load(keyboard.getKeyboardImageId()).into(holder.getAdapterItem().ivBackground);
            } else if (this.selectedThemeActivity != null) {
                Glide.with(this.selectedThemeActivity).load(keyboard.getKeyboardImageId()).into(holder.getAdapterItem().ivBackground);
            }
        }

        holder.getAdapterItem().tvKeyboardName.setText(keyboard.getKeyboardThemeName());
        // The item is marked as selected when its position matches the activity's selected position (-1 means none).
        if (this.defaultThemeActivity != null) {
            // The labelled block lets a matching row skip the reset below. If isDefaultKeyboard is
            // false, neither call runs and the marker keeps the visibility it already had.
            selection:
            if (defaultThemeActivity.isDefaultKeyboard()) {
                // Example: a selected position of 3 shows the marker on the row bound at position
                // 3, and every other row takes the reset path below.
                int selectedPosition = this.defaultThemeActivity.getSelectedPosition();
                if (selectedPosition != -1 && selectedPosition == position) {
                    Group group = holder.getAdapterItem().grpSelected;
                    LinearLayout selectedIcon = holder.getAdapterItem().llSelectedIcon;
                    this.setSelectionState(true, group, selectedIcon);
                    break selection;
                }

                Group group = holder.getAdapterItem().grpSelected;
                LinearLayout selectedIcon = holder.getAdapterItem().llSelectedIcon;
                this.setSelectionState(false, group, selectedIcon);
            }
        } else if (this.selectedThemeActivity != null) {
            selection:
            if (selectedThemeActivity.isDefaultKeyboard()) {
                // This branch takes the index from getKeyboardIndex instead of
                // getSelectedPosition; otherwise it mirrors the branch above, including leaving
                // the marker alone when isDefaultKeyboard is false.
                int selectedPosition = this.selectedThemeActivity.getKeyboardIndex();
                if (selectedPosition != -1 && selectedPosition == position) {
                    Group group = holder.getAdapterItem().grpSelected;
                    LinearLayout selectedIcon = holder.getAdapterItem().llSelectedIcon;
                    this.setSelectionState(true, group, selectedIcon);
                    break selection;
                }

                Group group = holder.getAdapterItem().grpSelected;
                LinearLayout selectedIcon = holder.getAdapterItem().llSelectedIcon;
                this.setSelectionState(false, group, selectedIcon);
            }
        }
        // The listener is replaced on every bind, so a recycled view reports the model and
        // position of its latest bind.
        holder.getAdapterItem().getRoot().setOnClickListener(
                view -> onBindViewHolder$lambda$0(this, keyboard, position, view)
        );
    }

    @Override
    public DefaultKeyboardAdapter.DefaultKeyboardViewHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType
    ) {
        ItemDefaultKeyboardListItemBinding binding = ItemDefaultKeyboardListItemBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
        );
        return new DefaultKeyboardViewHolder(binding);
    }

    /**
     * notifyDataSetChanged rebinds every visible row, so names, previews and markers all come from
     * the new list.
     */
    public final void setKeyboards(ArrayList<DefaultKeyboardModel> lstOfAdapterItemList) {
        this.keyboards = lstOfAdapterItemList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.keyboards.size();
    }

    /**
     * Keeps the inflated binding so the bind code reaches the image, name and both marker views
     * directly.
     */
    public static final class DefaultKeyboardViewHolder
            extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        private ItemDefaultKeyboardListItemBinding adapterItem;

        public DefaultKeyboardViewHolder(
                ItemDefaultKeyboardListItemBinding adapterItem
        ) {
            super(adapterItem.getRoot());
            this.adapterItem = adapterItem;
        }

        public final ItemDefaultKeyboardListItemBinding getAdapterItem() {
            return this.adapterItem;
        }
    }
}
