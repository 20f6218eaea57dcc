/*
 * Wraps the dialog_discard_edited_keyboard layout in a binding with the same shape as the
 * delete-confirmation binding: a card root, a loading animation, a title, a message and allow and
 * skip labels. The imported R is com.module.R, which supplies only the animation's ID; the layout
 * and the four label IDs name the app's resource class in full. Both inflate overloads end in
 * bind, which checks every child in a fixed order before any field is set, so a returned binding
 * never holds a missing view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.airbnb.lottie.LottieAnimationView;
import com.module.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DiscardEditedKeyboardBinding implements ViewBinding {
    /**
     * Points at the same CardView as cardView.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final LottieAnimationView lottieLoadingAnimation;

    @NonNull
    public final AppCompatTextView tvAllow;

    @NonNull
    public final AppCompatTextView tvPermissionMessage;

    /**
     * Uses the same ID name as the delete-confirmation layout, and bind requires it here as well.
     */
    @NonNull
    public final AppCompatTextView tvPermissionTitleForDelete;

    @NonNull
    public final AppCompatTextView tvSkip;

    private DiscardEditedKeyboardBinding(@NonNull CardView rootView, @NonNull CardView cardView,
            @NonNull LottieAnimationView lottieLoadingAnimation, @NonNull AppCompatTextView tvAllow,
            @NonNull AppCompatTextView tvPermissionMessage,
            @NonNull AppCompatTextView tvPermissionTitleForDelete,
            @NonNull AppCompatTextView tvSkip) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.lottieLoadingAnimation = lottieLoadingAnimation;
        this.tvAllow = tvAllow;
        this.tvPermissionMessage = tvPermissionMessage;
        this.tvPermissionTitleForDelete = tvPermissionTitleForDelete;
        this.tvSkip = tvSkip;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static DiscardEditedKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DiscardEditedKeyboardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only to build LayoutParams; attaching, when requested, happens through
        // addView and needs a non-null parent.
        View root = inflater.inflate(com.quaroria.transparentkeyboard.R.layout.dialog_discard_edited_keyboard, parent,
                false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DiscardEditedKeyboardBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out to the exception below, naming its ID.
        int id;
        missingId: {
            // Cast rather than looked up; it fails with ClassCastException if the root is not a
            // CardView, before any ID check runs.
            CardView cardView = (CardView) rootView;

            // Uses the module's ID through the imported R, while the remaining lookups name the
            // app's R explicitly.
            id = R.id.lottieLoadingAnimation;
            LottieAnimationView lottieLoadingAnimation = ViewBindings.findChildViewById(rootView, id);
            if (lottieLoadingAnimation == null) {
                break missingId;
            }

            id = com.quaroria.transparentkeyboard.R.id.tvAllow;
            AppCompatTextView tvAllow = ViewBindings.findChildViewById(rootView, id);
            if (tvAllow == null) {
                break missingId;
            }

            id = com.quaroria.transparentkeyboard.R.id.tvPermissionMessage;
            AppCompatTextView tvPermissionMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvPermissionMessage == null) {
                break missingId;
            }

            id = com.quaroria.transparentkeyboard.R.id.tvPermissionTitleForDelete;
            AppCompatTextView tvPermissionTitleForDelete = ViewBindings.findChildViewById(rootView, id);
            if (tvPermissionTitleForDelete == null) {
                break missingId;
            }

            id = com.quaroria.transparentkeyboard.R.id.tvSkip;
            AppCompatTextView tvSkip = ViewBindings.findChildViewById(rootView, id);
            if (tvSkip == null) {
                break missingId;
            }

            // All five lookups succeeded, so every field passed here is non-null, matching the
            // @NonNull annotations.
            return new DiscardEditedKeyboardBinding((CardView) rootView, cardView,
                    lottieLoadingAnimation, tvAllow, tvPermissionMessage, tvPermissionTitleForDelete,
                    tvSkip);
        }
        // id holds the last ID assigned before the break, which is the first one found missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
