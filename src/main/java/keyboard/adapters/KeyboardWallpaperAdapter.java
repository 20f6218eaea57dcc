/*
 * Feeds a RecyclerView with keyboard wallpaper tiles, using the same item layout as the background
 * list. Each row gets an opaque, mutated copy of the model's drawable and a marker taken from
 * isSelected. A click hands the model and position to the callback and then rebinds that row. The
 * list is held by reference and swapped through setWallpapers, which does not notify the adapter.
 */
package keyboard.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemKeyboardBackgroundBinding;

import com.quaroria.transparentkeyboard.datalayers.models.KeyboardWallpaperModel;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function2;

public final class KeyboardWallpaperAdapter extends RecyclerView.Adapter<KeyboardWallpaperAdapter.KeyboardWallpaperViewHolder> {
    private Context context;
    private List<KeyboardWallpaperModel> wallpapers;
    /**
     * Gets the clicked wallpaper and its position. Selection flags are changed only by this
     * callback, never by the adapter.
     */
    private Function2<? super KeyboardWallpaperModel, ? super Integer, Unit> onWallpaperSelect;

    public KeyboardWallpaperAdapter(Context context,
                                    List<KeyboardWallpaperModel> lstDrawableForKeyboardWallpaper,
                                    Function2<? super KeyboardWallpaperModel, ? super Integer, Unit> onDrawableSelect
    ) {
        super();
        this.context = context;
        this.wallpapers = lstDrawableForKeyboardWallpaper;
        this.onWallpaperSelect = onDrawableSelect;
    }

    /**
     * The callback runs first, so notifyItemChanged redraws the row with the callback's updated
     * flag.
     */
    private static final void onBindViewHolder$lambda$1(
            KeyboardWallpaperAdapter this$0,
            KeyboardWallpaperModel $currentItem,
            int $position,
            View it
    ) {
        this$0.onWallpaperSelect.invoke($currentItem, $position);
        this$0.notifyItemChanged($position);
    }

    public final List<KeyboardWallpaperModel> getWallpapers() {
        return this.wallpapers;
    }

    @Override
    public void onBindViewHolder(
            KeyboardWallpaperAdapter.KeyboardWallpaperViewHolder holder,
            final int position
    ) {
        final KeyboardWallpaperModel currentItem = this.wallpapers.get(position);
        // The drawable is loaded straight from the context's resources on each bind.
        Drawable drawable = this.context.getDrawable(currentItem.getDrawableId());
        Drawable mutatedDrawable = null;
        if (drawable != null) {
            // mutate() gives the wrapped drawable its own state, so changing its alpha does not
            // affect other drawables sharing the same constant state.
            mutatedDrawable = DrawableCompat.wrap(drawable).mutate();
        }

        if (mutatedDrawable != null) {
            // 255 is the top of the 0–255 alpha range, meaning fully opaque.
            mutatedDrawable.setAlpha(255);
        }

        // A null drawable clears the image, so a recycled view does not show the previous row's
        // wallpaper.
        holder.getAdapterItem().ivBackground.setImageDrawable(mutatedDrawable);
        if (currentItem.isSelected()) {
            holder.getAdapterItem().llSelection.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the marker's space, so tiles stay the same size whether selected or
            // not.
            holder.getAdapterItem().llSelection.setVisibility(View.INVISIBLE);
        }

        holder.getAdapterItem().getRoot()
                .setOnClickListener(
                        view -> onBindViewHolder$lambda$1(this, currentItem, position, view)
                );
    }

    @Override
    public KeyboardWallpaperAdapter.KeyboardWallpaperViewHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType
    ) {
        ItemKeyboardBackgroundBinding binding =
                ItemKeyboardBackgroundBinding.inflate(
                        LayoutInflater.from(parent.getContext()),
                        parent,
                        false
                );
        return new KeyboardWallpaperViewHolder(binding);
    }

    /**
     * Only swaps the reference; the RecyclerView shows the new list after the adapter is notified.
     */
    public final void setWallpapers(ArrayList<KeyboardWallpaperModel> newList) {
        this.wallpapers = newList;
    }

    @Override
    public int getItemCount() {
        return this.wallpapers.size();
    }

    /**
     * Reuses ItemKeyboardBackgroundBinding, so a wallpaper row has the same ivBackground and
     * llSelection views as a background row.
     */
    public static final class KeyboardWallpaperViewHolder
            extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        private ItemKeyboardBackgroundBinding adapterItem;

        public KeyboardWallpaperViewHolder(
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
