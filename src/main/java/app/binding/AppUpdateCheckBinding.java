/*
 * Binds the views of the dialog_app_update_check layout into typed, final fields, so callers can
 * reach the card's close control, loading animation, app name, update description and update
 * action without repeated lookups. Both inflate overloads end in bind, which looks up each child
 * by ID in a fixed order and returns a binding only when all five are present. The first absent
 * child ends the lookup with a NullPointerException naming its resource. The card root also serves
 * as the cardView field, and the loading animation's ID comes from the com.module resource class
 * rather than the app's own.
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
import com.quaroria.transparentkeyboard.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AppUpdateCheckBinding implements ViewBinding {
    /**
     * Root of the inflated layout, returned by getRoot; bind sets it to the same object as
     * cardView.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final AppCompatTextView ivClose;

    /**
     * Its ID is resolved from com.module.R, so the layout must use that module's ID for the lookup
     * in bind to succeed.
     */
    @NonNull
    public final LottieAnimationView lottieLoadingAnimation;

    @NonNull
    public final AppCompatTextView tvAppName;

    @NonNull
    public final AppCompatTextView tvUpdateDesc;

    @NonNull
    public final AppCompatTextView tvUpdateNow;

    private AppUpdateCheckBinding(@NonNull CardView rootView, @NonNull CardView cardView,
            @NonNull AppCompatTextView ivClose, @NonNull LottieAnimationView lottieLoadingAnimation,
            @NonNull AppCompatTextView tvAppName, @NonNull AppCompatTextView tvUpdateDesc,
            @NonNull AppCompatTextView tvUpdateNow) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.ivClose = ivClose;
        this.lottieLoadingAnimation = lottieLoadingAnimation;
        this.tvAppName = tvAppName;
        this.tvUpdateDesc = tvUpdateDesc;
        this.tvUpdateNow = tvUpdateNow;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static AppUpdateCheckBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root's layout_ attributes get no parent LayoutParams
        // and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppUpdateCheckBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToParent false lets the inflater build LayoutParams from
        // parent, while the view is added explicitly below; parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_app_update_check, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppUpdateCheckBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out to the exception below, naming its ID.
        int id;
        missingId: {
            // The root itself is the card, so this cast throws ClassCastException if the layout's
            // root is not a CardView; it is never looked up by ID.
            CardView cardView = (CardView) rootView;

            id = R.id.ivClose;
            AppCompatTextView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = com.module.R.id.lottieLoadingAnimation;
            LottieAnimationView lottieLoadingAnimation = ViewBindings.findChildViewById(rootView, id);
            if (lottieLoadingAnimation == null) {
                break missingId;
            }

            id = R.id.tvAppName;
            AppCompatTextView tvAppName = ViewBindings.findChildViewById(rootView, id);
            if (tvAppName == null) {
                break missingId;
            }

            id = R.id.tvUpdateDesc;
            AppCompatTextView tvUpdateDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvUpdateDesc == null) {
                break missingId;
            }

            id = R.id.tvUpdateNow;
            AppCompatTextView tvUpdateNow = ViewBindings.findChildViewById(rootView, id);
            if (tvUpdateNow == null) {
                break missingId;
            }

            return new AppUpdateCheckBinding((CardView) rootView, cardView, ivClose,
                    lottieLoadingAnimation, tvAppName, tvUpdateDesc, tvUpdateNow);
        }
        // id still holds the ID of the lookup that failed, so getResourceName yields its full
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
