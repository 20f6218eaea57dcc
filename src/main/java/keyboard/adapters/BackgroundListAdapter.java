/*
 * Feeds a RecyclerView with keyboard background tiles. Each row shows its own fully opaque copy of
 * the model's drawable, plus a marker whose visibility follows the model's isSelected flag. A
 * click hands the model and its position to the callback given at construction, then rebinds that
 * row, so the marker shows whatever the callback left on the model. The list is held by reference
 * and can be swapped through setBackgrounds, which does not notify the adapter.
 */
package keyboard.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemKeyboardBackgroundBinding;

import com.quaroria.transparentkeyboard.datalayers.models.KeyboardBackgroundModel;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function2;

public final class BackgroundListAdapter extends RecyclerView.Adapter<BackgroundListAdapter.KeyboardBackgroundViewHolder> {
    private Context context;
    private List<KeyboardBackgroundModel> backgrounds;
    /**
     * Receives the clicked model and its adapter position. The adapter never sets isSelected
     * itself, so any change of selection has to be made by this callback.
     */
    private Function2<? super KeyboardBackgroundModel, ? super Integer, Unit> onBackgroundSelect;

    public BackgroundListAdapter(Context context,
                                 List<KeyboardBackgroundModel> lstDrawableForKeyboardBackground,
                                 Function2<? super KeyboardBackgroundModel, ? super Integer, Unit> onDrawableSelect
    ) {
        super();
        this.context = context;
        this.backgrounds = lstDrawableForKeyboardBackground;
        this.onBackgroundSelect = onDrawableSelect;
    }

    /**
     * Runs the callback first and only then rebinds the row, so onBindViewHolder reads isSelected
     * after the callback has had the chance to change it.
     */
    private static final void onBindViewHolder$lambda$1(
            BackgroundListAdapter this$0,
            KeyboardBackgroundModel $currentItem,
            int $position,
            View it
    ) {
        this$0.onBackgroundSelect.invoke($currentItem, $position);
        this$0.notifyItemChanged($position);
    }

    public final List<KeyboardBackgroundModel> getBackgrounds() {
        return this.backgrounds;
    }

    @Override
    public void onBindViewHolder(
            BackgroundListAdapter.KeyboardBackgroundViewHolder holder,
            final int position
    ) {
        final KeyboardBackgroundModel currentItem = this.backgrounds.get(position);
        Drawable drawable = ContextCompat.getDrawable(this.context, currentItem.getDrawableId());
        Drawable mutatedDrawable = null;
        if (drawable != null) {
            // Taking a new drawable from the constant state and mutating it gives this row a
            // private instance, so the alpha set below does not reach other drawables loaded from
            // the same resource id. If the resource has no constant state, mutatedDrawable stays
            // null.
            Drawable.ConstantState constantState = drawable.getConstantState();
            if (constantState != null) {
                Drawable newDrawable = constantState.newDrawable();
                if (newDrawable != null) {
                    mutatedDrawable = newDrawable.mutate();
                }
            }
        }

        if (mutatedDrawable != null) {
            mutatedDrawable.setAlpha(255);
        }

        // A null drawable clears the image, so a recycled view never keeps the picture of the row
        // it showed before.
        holder.getAdapterItem().ivBackground.setImageDrawable(mutatedDrawable);
        if (currentItem.isSelected()) {
            holder.getAdapterItem().llSelection.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the marker's space in the layout, so a tile's size does not change
            // when it is selected or unselected.
            holder.getAdapterItem().llSelection.setVisibility(View.INVISIBLE);
        }

        holder.getAdapterItem().getRoot()
                .setOnClickListener(
                        view -> onBindViewHolder$lambda$1(this, currentItem, position, view)
                );
    }

    @Override
    public BackgroundListAdapter.KeyboardBackgroundViewHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType
    ) {
        ItemKeyboardBackgroundBinding binding =
                ItemKeyboardBackgroundBinding.inflate(
                        LayoutInflater.from(parent.getContext()),
                        parent,
                        false
                );
        return new KeyboardBackgroundViewHolder(binding);
    }

    /**
     * Only swaps the list reference; rows on screen change only after the adapter is notified
     * elsewhere, and getItemCount reads the new list from then on.
     */
    public final void setBackgrounds(ArrayList<KeyboardBackgroundModel> newList) {
        this.backgrounds = newList;
    }

    @Override
    public int getItemCount() {
        return this.backgrounds.size();
    }

    /**
     * Keeps the inflated binding so each bind reaches ivBackground and llSelection without looking
     * them up.
     */
    public static final class KeyboardBackgroundViewHolder extends RecyclerView.ViewHolder {
        private ItemKeyboardBackgroundBinding adapterItem;

        public KeyboardBackgroundViewHolder(
                ItemKeyboardBackgroundBinding adapterItem
        ) {
            super(adapterItem.getRoot());
            this.adapterItem = adapterItem;
        }

        public final ItemKeyboardBackgroundBinding getAdapterItem() {
            return this.adapterItem;
        }
    }
}
