/*
 * Exposes the views of the dialog_buy_adfree_pending layout through a binding whose root is a
 * LinearLayout. Inflation delegates to bind, which resolves the inner llapp layout and the buy and
 * description labels, and throws a NullPointerException naming the first one not found. Unlike the
 * card-based dialogs, the root is not also exposed as a public field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.quaroria.transparentkeyboard.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BuyAdfreePendingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * An inner LinearLayout found by ID under the root, a separate view from rootView.
     */
    @NonNull
    public final LinearLayout llapp;

    @NonNull
    public final AppCompatTextView tvBuy;

    @NonNull
    public final AppCompatTextView tvDesc;

    private BuyAdfreePendingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llapp,
            @NonNull AppCompatTextView tvBuy, @NonNull AppCompatTextView tvDesc) {
        this.rootView = rootView;
        this.llapp = llapp;
        this.tvBuy = tvBuy;
        this.tvDesc = tvDesc;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BuyAdfreePendingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BuyAdfreePendingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_buy_adfree_pending, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BuyAdfreePendingBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out to the exception below, naming its ID.
        int id;
        missingId: {
            // llapp is searched for among rootView's descendants, not taken from the root itself.
            id = R.id.llapp;
            LinearLayout llapp = ViewBindings.findChildViewById(rootView, id);
            if (llapp == null) {
                break missingId;
            }

            id = R.id.tvBuy;
            AppCompatTextView tvBuy = ViewBindings.findChildViewById(rootView, id);
            if (tvBuy == null) {
                break missingId;
            }

            id = R.id.tvDesc;
            AppCompatTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }

            // The root cast is unchecked until here, so a non-LinearLayout root throws
            // ClassCastException only after all three children have been found.
            return new BuyAdfreePendingBinding((LinearLayout) rootView, llapp, tvBuy, tvDesc);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
