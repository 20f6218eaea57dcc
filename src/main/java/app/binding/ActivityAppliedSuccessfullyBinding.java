/*
 * Binds the three required views of the applied-successfully screen, the back button, the keyboard
 * container frame and the toolbar, to final fields of one object. inflate builds the layout and
 * passes its root to bind. bind looks up each id in order and either constructs the binding or
 * throws, naming the first absent view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.quaroria.transparentkeyboard.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Typed references to the views of activity_applied_successfully; keyboardContainer holds the preview keyboard.
 */
public final class ActivityAppliedSuccessfullyBinding implements ViewBinding {
    /**
     * Returned by getRoot typed as RelativeLayout, matching the cast in bind.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatButton btnBack;

    @NonNull
    public final FrameLayout keyboardContainer;

    @NonNull
    public final Toolbar tbMain;

    private ActivityAppliedSuccessfullyBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatButton btnBack, @NonNull FrameLayout keyboardContainer,
            @NonNull Toolbar tbMain) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.keyboardContainer = keyboardContainer;
        this.tbMain = tbMain;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAppliedSuccessfullyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAppliedSuccessfullyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attached by hand after inflating, so bind still gets the layout root and not the parent.
        // addView on a null parent throws when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_applied_successfully, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first required view that is missing.
     */
    @NonNull
    public static ActivityAppliedSuccessfullyBinding bind(@NonNull View rootView) {
        // Holds the id currently being checked, so the message after a break names that view.
        int id;
        missingId: {
            id = R.id.btnBack;
            // Checks run btnBack, keyboardContainer, tbMain; if both the button and the toolbar
            // are absent, the message names btnBack.
            AppCompatButton btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.keyboardContainer;
            FrameLayout keyboardContainer = ViewBindings.findChildViewById(rootView, id);
            if (keyboardContainer == null) {
                break missingId;
            }

            id = R.id.tbMain;
            Toolbar tbMain = ViewBindings.findChildViewById(rootView, id);
            if (tbMain == null) {
                break missingId;
            }

            // Throws ClassCastException when the root is not a RelativeLayout, even if all three
            // children were found.
            return new ActivityAppliedSuccessfullyBinding((RelativeLayout) rootView, btnBack,
                    keyboardContainer, tbMain);
        }
        // Reached only by a break; the resource name ends in ":id/" followed by the missing entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
