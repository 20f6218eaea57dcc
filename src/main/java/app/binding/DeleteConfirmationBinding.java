/*
 * Provides typed access to the views of the dialog_delete_confirmation layout: a card with a
 * loading animation, a title, a message and allow and skip labels. The file imports com.module.R,
 * so the unqualified R.id reference resolves the animation's ID from that module. The layout and
 * every label ID are written with the app's fully qualified resource class. Inflation goes through
 * bind, which checks each child in order and either returns a complete binding or throws a
 * NullPointerException naming the first absent view.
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

public final class DeleteConfirmationBinding implements ViewBinding {
    /**
     * Same instance as cardView; both come from casting the root in bind.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final CardView cardView;

    /**
     * Looked up with com.module's ID, unlike the four text fields, which use the app's IDs.
     */
    @NonNull
    public final LottieAnimationView lottieLoadingAnimation;

    @NonNull
    public final AppCompatTextView tvAllow;

    @NonNull
    public final AppCompatTextView tvPermissionMessage;

    @NonNull
    public final AppCompatTextView tvPermissionTitleForDelete;

    @NonNull
    public final AppCompatTextView tvSkip;

    private DeleteConfirmationBinding(@NonNull CardView rootView, @NonNull CardView cardView,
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
    public static DeleteConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DeleteConfirmationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is qualified with the app's R because the plain R in this file refers to
        // com.module.
        View root = inflater.inflate(com.quaroria.transparentkeyboard.R.layout.dialog_delete_confirmation, parent,
                false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeleteConfirmationBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out to the exception below, naming its ID.
        int id;
        missingId: {
            // No lookup is needed for the card because the root itself is cast; a differently
            // typed root fails here with ClassCastException before any child is checked.
            CardView cardView = (CardView) rootView;

            // Resolved through the imported com.module.R; changing that import would change which
            // ID this line reads.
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

            return new DeleteConfirmationBinding((CardView) rootView, cardView, lottieLoadingAnimation,
                    tvAllow, tvPermissionMessage, tvPermissionTitleForDelete, tvSkip);
        }
        // getResourceName accepts an ID from either resource class, so the message names the
        // package that owns the missing ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
