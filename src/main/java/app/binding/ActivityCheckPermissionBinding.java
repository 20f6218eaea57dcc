/*
 * Binds the permission-check screen to final fields: an enable step and a select step, each a
 * layout with its own button, plus the toolbar. inflate creates the tree and passes the root to
 * bind. bind finds all five ids in order and builds the object only when none is missing.
 * Otherwise it throws a NullPointerException carrying the resource name of the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.quaroria.transparentkeyboard.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Typed references to the views of activity_check_permission: the enable step and the select step.
 */
public final class ActivityCheckPermissionBinding implements ViewBinding {
    /**
     * The value of getRoot, typed LinearLayout because bind casts the root to that type.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Buttons and layouts pair by name, enable and select; bind requires all four, together with
     * the toolbar.
     */
    @NonNull
    public final AppCompatButton btnEnableKeyboard;

    @NonNull
    public final AppCompatButton btnSelectKeyboard;

    @NonNull
    public final LinearLayout layoutEnableKeyboard;

    @NonNull
    public final LinearLayout layoutSelectKeyboard;

    @NonNull
    public final Toolbar tbMain;

    private ActivityCheckPermissionBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatButton btnEnableKeyboard, @NonNull AppCompatButton btnSelectKeyboard,
            @NonNull LinearLayout layoutEnableKeyboard, @NonNull LinearLayout layoutSelectKeyboard,
            @NonNull Toolbar tbMain) {
        this.rootView = rootView;
        this.btnEnableKeyboard = btnEnableKeyboard;
        this.btnSelectKeyboard = btnSelectKeyboard;
        this.layoutEnableKeyboard = layoutEnableKeyboard;
        this.layoutSelectKeyboard = layoutSelectKeyboard;
        this.tbMain = tbMain;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCheckPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached; the caller must add getRoot() to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCheckPermissionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach, so it returns the layout root rather than the parent.
        // attachToParent then adds that root by hand, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_check_permission, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first required view that is missing.
     */
    @NonNull
    public static ActivityCheckPermissionBinding bind(@NonNull View rootView) {
        // After a break, id still holds the id whose lookup came back null.
        int id;
        missingId: {
            id = R.id.btnEnableKeyboard;
            // Lookups search only the views under rootView, and null means absent. The order is
            // the two buttons, the two layouts, then the toolbar, so with btnSelectKeyboard and
            // tbMain both gone, btnSelectKeyboard is reported.
            AppCompatButton btnEnableKeyboard = ViewBindings.findChildViewById(rootView, id);
            if (btnEnableKeyboard == null) {
                break missingId;
            }

            id = R.id.btnSelectKeyboard;
            AppCompatButton btnSelectKeyboard = ViewBindings.findChildViewById(rootView, id);
            if (btnSelectKeyboard == null) {
                break missingId;
            }

            id = R.id.layoutEnableKeyboard;
            LinearLayout layoutEnableKeyboard = ViewBindings.findChildViewById(rootView, id);
            if (layoutEnableKeyboard == null) {
                break missingId;
            }

            id = R.id.layoutSelectKeyboard;
            LinearLayout layoutSelectKeyboard = ViewBindings.findChildViewById(rootView, id);
            if (layoutSelectKeyboard == null) {
                break missingId;
            }

            id = R.id.tbMain;
            Toolbar tbMain = ViewBindings.findChildViewById(rootView, id);
            if (tbMain == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if bind is given a root of another type.
            return new ActivityCheckPermissionBinding((LinearLayout) rootView, btnEnableKeyboard,
                    btnSelectKeyboard, layoutEnableKeyboard, layoutSelectKeyboard, tbMain);
        }
        // The name comes from the view's resources; when only the toolbar is absent it ends in
        // ":id/tbMain".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
