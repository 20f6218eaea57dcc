/*
 * Gives typed access to the dialog_keyboard_disclaimer layout: a card showing an icon, a title, a
 * message and an OK label. Callers inflate it or bind an existing view. bind casts the root to the
 * card, then checks the icon, message, title and OK label in that order. It builds the binding
 * only when all four are found, and otherwise throws a NullPointerException with the missing
 * view's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.quaroria.transparentkeyboard.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class KeyboardDisclaimerBinding implements ViewBinding {
    /**
     * Identical to cardView, since both are the cast root.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final AppCompatImageView ivDisclaimerIcon;

    @NonNull
    public final AppCompatTextView tvDisclaimerMessage;

    @NonNull
    public final AppCompatTextView tvDisclaimerTitle;

    @NonNull
    public final AppCompatTextView tvOk;

    private KeyboardDisclaimerBinding(@NonNull CardView rootView, @NonNull CardView cardView,
            @NonNull AppCompatImageView ivDisclaimerIcon,
            @NonNull AppCompatTextView tvDisclaimerMessage,
            @NonNull AppCompatTextView tvDisclaimerTitle, @NonNull AppCompatTextView tvOk) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.ivDisclaimerIcon = ivDisclaimerIcon;
        this.tvDisclaimerMessage = tvDisclaimerMessage;
        this.tvDisclaimerTitle = tvDisclaimerTitle;
        this.tvOk = tvOk;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static KeyboardDisclaimerBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a detached hierarchy; the caller attaches getRoot() wherever it is shown.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KeyboardDisclaimerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with parent but false lets parent shape the root's LayoutParams, and attaching
        // is left to the branch below.
        View root = inflater.inflate(R.layout.dialog_keyboard_disclaimer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KeyboardDisclaimerBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out to the exception below, naming its ID.
        int id;
        missingId: {
            // A root of any other type throws ClassCastException here, before the children are
            // examined.
            CardView cardView = (CardView) rootView;

            id = R.id.ivDisclaimerIcon;
            AppCompatImageView ivDisclaimerIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivDisclaimerIcon == null) {
                break missingId;
            }

            // The message is checked before the title, so when both are absent the exception names
            // tvDisclaimerMessage.
            id = R.id.tvDisclaimerMessage;
            AppCompatTextView tvDisclaimerMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvDisclaimerMessage == null) {
                break missingId;
            }

            id = R.id.tvDisclaimerTitle;
            AppCompatTextView tvDisclaimerTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvDisclaimerTitle == null) {
                break missingId;
            }

            id = R.id.tvOk;
            AppCompatTextView tvOk = ViewBindings.findChildViewById(rootView, id);
            if (tvOk == null) {
                break missingId;
            }

            return new KeyboardDisclaimerBinding((CardView) rootView, cardView, ivDisclaimerIcon,
                    tvDisclaimerMessage, tvDisclaimerTitle, tvOk);
        }
        // Reached only via break; id is the first missing ID in lookup order.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
