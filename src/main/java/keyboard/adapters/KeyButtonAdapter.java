/*
 * Shows key-background choices as images. Each image gets a multiply colour filter that depends on
 * its position, and a marker follows the model's isSelected flag. A click passes the model and
 * position to the callback and then rebinds that row, so the marker reflects the callback's
 * changes. setKeyBackgrounds replaces the list reference without notifying the adapter.
 */
package keyboard.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemKeyBackgroundBinding;

import com.quaroria.transparentkeyboard.datalayers.models.KeyboardKeyBackgroundModel;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function2;

public final class KeyButtonAdapter extends RecyclerView.Adapter<KeyButtonAdapter.KeyboardKeyBackgroundViewHolder> {
    private Context context;
    private List<KeyboardKeyBackgroundModel> keyBackgrounds;
    /**
     * Receives the clicked model and its position. The adapter leaves isSelected to this callback.
     */
    private Function2<? super KeyboardKeyBackgroundModel, ? super Integer, Unit> onKeyBackgroundSelect;
    private int selectedPosition;

    public KeyButtonAdapter(Context context,
                            List<KeyboardKeyBackgroundModel> lstDrawableForKeyboardBackground,
                            Function2<? super KeyboardKeyBackgroundModel, ? super Integer, Unit> onKeyBackgroundSelect
    ) {
        super();
        this.context = context;
        this.keyBackgrounds = lstDrawableForKeyboardBackground;
        this.onKeyBackgroundSelect = onKeyBackgroundSelect;
        this.selectedPosition = -1;
    }

    /**
     * Invokes the callback before rebinding, so the row is redrawn with the flag the callback set.
     */
    private static final void onBindViewHolder$lambda$0(
            KeyButtonAdapter this$0,
            KeyboardKeyBackgroundModel $currentItem,
            int $position,
            View it
    ) {
        this$0.onKeyBackgroundSelect.invoke($currentItem, $position);
        this$0.notifyItemChanged($position);
    }

    @Override
    public void onBindViewHolder(
            KeyButtonAdapter.KeyboardKeyBackgroundViewHolder holder,
            final int position
    ) {
        final KeyboardKeyBackgroundModel currentItem = this.keyBackgrounds.get(position);
        // The filter below is set on every bind, white included. A recycled view that once showed
        // row 0 therefore loses its red tint.
        holder.getAdapterItem().ivBackground.setImageResource(currentItem.getDrawableId());
        // The first key background is tinted red, all others keep their own colours.
        int color;
        if (position == 0) {
            color = Color.RED;
        } else {
            color = Color.WHITE;
        }

        // MULTIPLY scales each channel by the filter colour over 255. With white, a pixel of (200,
        // 100, 50) stays (200, 100, 50); with red it becomes (200, 0, 0), keeping only the red
        // channel.
        holder.getAdapterItem().ivBackground.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        if (currentItem.isSelected()) {
            holder.getAdapterItem().llSelection.setVisibility(View.VISIBLE);
        } else {
            // GONE, unlike INVISIBLE, frees the marker's space in the layout.
            holder.getAdapterItem().llSelection.setVisibility(View.GONE);
        }

        holder.getAdapterItem().getRoot()
                .setOnClickListener(
                        view -> onBindViewHolder$lambda$0(this, currentItem, position, view)
                );
    }

    @Override
    public KeyButtonAdapter.KeyboardKeyBackgroundViewHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType
    ) {
        ItemKeyBackgroundBinding binding =
                ItemKeyBackgroundBinding.inflate(
                        LayoutInflater.from(parent.getContext()),
                        parent,
                        false
                );
        return new KeyboardKeyBackgroundViewHolder(binding);
    }

    /**
     * Only replaces the list; rows on screen change once the adapter is notified elsewhere.
     */
    public final void setKeyBackgrounds(ArrayList<KeyboardKeyBackgroundModel> newList) {
        this.keyBackgrounds = newList;
    }

    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public int getItemCount() {
        return this.keyBackgrounds.size();
    }

    /**
     * Keeps the inflated binding so ivBackground and llSelection are reached without lookups.
     */
    public static final class KeyboardKeyBackgroundViewHolder
            extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        private ItemKeyBackgroundBinding adapterItem;

        public KeyboardKeyBackgroundViewHolder(
                ItemKeyBackgroundBinding adapterItem
        ) {
            super(adapterItem.getRoot());
            this.adapterItem = adapterItem;
        }

        public final ItemKeyBackgroundBinding getAdapterItem() {
            return this.adapterItem;
        }
    }
}
