/*
 * Shows emoji strings one per row in the text view of item_emoji, and passes the tapped string to
 * a callback. setEmojis replaces the list and redraws every row.
 */
package keyboard.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaroria.transparentkeyboard.R;

import kotlin.Unit;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.EmojiViewHolder> {
    private List<String> emojis;
    /**
     * Called with the emoji text of the tapped row. The cast in the constructor narrows the
     * wildcard type, and the adapter only ever invokes the callback with a String.
     */
    private final Function1<String, Unit> itemClick;

    public EmojiAdapter(
            List<String> emojis,
            Function1<? super String, Unit> itemClick
    ) {
        super();
        this.emojis = emojis;
        this.itemClick = (Function1<String, Unit>) itemClick;
    }

    private static final void onBindViewHolder$lambda$0(
            EmojiAdapter this$0,
            String $emoji,
            View view
    ) {
        this$0.itemClick.invoke($emoji);
    }

    @Override
    public void onBindViewHolder(
            EmojiAdapter.EmojiViewHolder holder,
            int position
    ) {
        final String emoji = this.emojis.get(position);
        holder.getTextView().setText(emoji);
        // The listener sits on the text view found by id and is reset on each bind, so a recycled
        // view reports the emoji it shows now.
        holder.getTextView().setOnClickListener(view -> onBindViewHolder$lambda$0(this, emoji, view));
    }

    @Override
    public EmojiAdapter.EmojiViewHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType
    ) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emoji, parent, false);
        return new EmojiViewHolder(view);
    }

    public final void setEmojis(List<String> emojis) {
        this.emojis = emojis;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.emojis.size();
    }

    public static final class EmojiViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        private final TextView textView;

        public EmojiViewHolder(View itemView) {
            super(itemView);
            // The lookup runs once per holder instead of on every bind. The cast relies on
            // emoji_value being a TextView in item_emoji.
            View view = itemView.findViewById(R.id.emoji_value);
            this.textView = (TextView) view;
        }

        public final TextView getTextView() {
            return this.textView;
        }
    }
}
