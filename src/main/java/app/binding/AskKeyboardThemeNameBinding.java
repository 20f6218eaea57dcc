/*
 * Holds typed references to the views of the dialog_ask_keyboard_theme_name layout: a card
 * containing a text input plus title, allow and skip labels. Callers either inflate the layout
 * through one of the two inflate methods or wrap an existing view with bind. Both paths end in
 * bind, which checks each child in turn and builds the binding only when the input and all three
 * labels are found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.quaroria.transparentkeyboard.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AskKeyboardThemeNameBinding implements ViewBinding {
    /**
     * Same object as cardView, since bind casts the root rather than searching for a child card.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final AppCompatEditText edtKeyboardName;

    @NonNull
    public final AppCompatTextView tvAllow;

    @NonNull
    public final AppCompatTextView tvSkip;

    @NonNull
    public final AppCompatTextView tvTitle;

    private AskKeyboardThemeNameBinding(@NonNull CardView rootView, @NonNull CardView cardView,
            @NonNull AppCompatEditText edtKeyboardName, @NonNull AppCompatTextView tvAllow,
            @NonNull AppCompatTextView tvSkip, @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.edtKeyboardName = edtKeyboardName;
        this.tvAllow = tvAllow;
        this.tvSkip = tvSkip;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static AskKeyboardThemeNameBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false): the result is detached, and the caller
        // must add getRoot() to a hierarchy or dialog itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AskKeyboardThemeNameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied by addView rather than by the inflater, so passing true with a
        // null parent fails at addView.
        View root = inflater.inflate(R.layout.dialog_ask_keyboard_theme_name, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AskKeyboardThemeNameBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out to the exception below, naming its ID.
        int id;
        missingId: {
            CardView cardView = (CardView) rootView;

            // Lookups run in declaration order; if both edtKeyboardName and tvAllow were absent,
            // only edtKeyboardName would be named in the exception.
            id = R.id.edtKeyboardName;
            AppCompatEditText edtKeyboardName = ViewBindings.findChildViewById(rootView, id);
            if (edtKeyboardName == null) {
                break missingId;
            }

            id = R.id.tvAllow;
            AppCompatTextView tvAllow = ViewBindings.findChildViewById(rootView, id);
            if (tvAllow == null) {
                break missingId;
            }

            id = R.id.tvSkip;
            AppCompatTextView tvSkip = ViewBindings.findChildViewById(rootView, id);
            if (tvSkip == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new AskKeyboardThemeNameBinding((CardView) rootView, cardView, edtKeyboardName,
                    tvAllow, tvSkip, tvTitle);
        }
        // Reached only through a break, with id naming the missing view so the message identifies
        // it by resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
