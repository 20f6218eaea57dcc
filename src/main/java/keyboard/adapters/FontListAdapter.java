/*
 * Lists font choices. Each row's label is drawn in the model's typeface, with a marker when the
 * model is selected. A click passes the model and position to the callback and then rebinds that
 * row, so the marker matches whatever the callback set. setFonts swaps the list without notifying
 * the adapter.
 */
package keyboard.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemKeyboardFontBinding;

import com.quaroria.transparentkeyboard.datalayers.models.KeyboardKeyFontModel;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function2;

public final class FontListAdapter extends RecyclerView.Adapter<FontListAdapter.KeyboardKeyFontViewHolder> {
    private Context context;
    private List<KeyboardKeyFontModel> fonts;
    /**
     * Receives the clicked font model and its position. isSelected is never changed here, so the
     * callback is where a selection changes.
     */
    private Function2<? super KeyboardKeyFontModel, ? super Integer, Unit> onFontSelect;

    public FontListAdapter(Context context,
                           List<KeyboardKeyFontModel> lstFontFamily,
                           Function2<? super KeyboardKeyFontModel, ? super Integer, Unit> onFontSelect
    ) {
        super();
        this.context = context;
        this.fonts = lstFontFamily;
        this.onFontSelect = onFontSelect;
    }

    /**
     * The callback runs before notifyItemChanged, so the rebind sees the model's updated
     * isSelected flag.
     */
    private static final void onBindViewHolder$lambda$1(
            FontListAdapter this$0,
            KeyboardKeyFontModel $currentItem,
            int $position,
            View it
    ) {
        this$0.onFontSelect.invoke($currentItem, $position);
        this$0.notifyItemChanged($position);
    }

    @Override
    public void onBindViewHolder(
            FontListAdapter.KeyboardKeyFontViewHolder holder,
            final int position
    ) {
        final KeyboardKeyFontModel currentItem = this.fonts.get(position);
        // No text is set here. Each row shows whatever text tvFotFamily already holds, drawn in
        // that row's typeface.
        holder.getAdapterItem().tvFotFamily.setTypeface(currentItem.getFontFamily());
        if (currentItem.isSelected()) {
            holder.getAdapterItem().llSelection.setVisibility(View.VISIBLE);
        } else {
            // GONE, unlike INVISIBLE, frees the marker's space in the layout.
            holder.getAdapterItem().llSelection.setVisibility(View.GONE);
        }

        holder.getAdapterItem().getRoot()
                .setOnClickListener(
                        view -> onBindViewHolder$lambda$1(this, currentItem, position, view)
                );
    }

    @Override
    public FontListAdapter.KeyboardKeyFontViewHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType
    ) {
        ItemKeyboardFontBinding binding =
                ItemKeyboardFontBinding.inflate(
                        LayoutInflater.from(parent.getContext()),
                        parent,
                        false
                );
        return new KeyboardKeyFontViewHolder(binding);
    }

    /**
     * Only swaps the reference; visible rows change once the adapter is notified elsewhere.
     */
    public final void setFonts(ArrayList<KeyboardKeyFontModel> newList) {
        this.fonts = newList;
    }

    @Override
    public int getItemCount() {
        return this.fonts.size();
    }

    /**
     * Keeps the inflated binding so each bind reaches tvFotFamily and llSelection directly.
     */
    public static final class KeyboardKeyFontViewHolder
            extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        private ItemKeyboardFontBinding adapterItem;

        public KeyboardKeyFontViewHolder(
                ItemKeyboardFontBinding adapterItem
        ) {
            super(adapterItem.getRoot());
            this.adapterItem = adapterItem;
        }

        public final ItemKeyboardFontBinding getAdapterItem() {
            return this.adapterItem;
        }
    }
}
