/*
 * Binds the dialog_internet_connection layout, a RelativeLayout root holding a close image and a
 * secondary text line. bind looks up the two children by ID and exposes the root a second time as
 * the container field. It throws a NullPointerException naming the first child it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.quaroria.transparentkeyboard.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InternetConnectionBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatImageView ivClose;

    /**
     * Same object as rootView, not a separate child layout.
     */
    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final AppCompatTextView tvSecondaryText;

    private InternetConnectionBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatImageView ivClose, @NonNull RelativeLayout container,
            @NonNull AppCompatTextView tvSecondaryText) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.container = container;
        this.tvSecondaryText = tvSecondaryText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InternetConnectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InternetConnectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, parent must be non-null, since it receives the new root
        // through addView.
        View root = inflater.inflate(R.layout.dialog_internet_connection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InternetConnectionBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out to the exception below, naming its ID.
        int id;
        missingId: {
            // Checked before the root cast below, so a missing close view is reported even when
            // the root is not a RelativeLayout.
            id = R.id.ivClose;
            AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            // The container is the root itself; a root that is not a RelativeLayout throws
            // ClassCastException here, after ivClose has been found.
            RelativeLayout container = (RelativeLayout) rootView;

            id = R.id.tvSecondaryText;
            AppCompatTextView tvSecondaryText = ViewBindings.findChildViewById(rootView, id);
            if (tvSecondaryText == null) {
                break missingId;
            }

            return new InternetConnectionBinding((RelativeLayout) rootView, ivClose, container,
                    tvSecondaryText);
        }
        // Only a missing ivClose or tvSecondaryText can lead here, since the container needs no
        // lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
