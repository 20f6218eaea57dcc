/*
 * Binds the built-in theme screen: an included ad layout wrapped by RelativeLayoutBinding, the
 * apply button, the back icon, the theme list, and the toolbar with its title. inflate creates the
 * tree and calls bind. bind resolves the six ids in field order and throws on the first absent
 * one. Otherwise it passes every reference to the private constructor in one step, so no field is
 * ever null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.common.module.view.CustomRecyclerView;
import com.quaroria.transparentkeyboard.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Typed references to the views of activity_default_keyboard_theme: the built-in themes and Apply.
 */
public final class ActivityDefaultKeyboardThemeBinding implements ViewBinding {
    /**
     * Returned by getRoot as a RelativeLayout; bind casts the root to that type.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Holds the binding of the included ad layout; the raw view itself is not kept.
     */
    @NonNull
    public final RelativeLayoutBinding adLayout;

    @NonNull
    public final AppCompatButton btnApply;

    @NonNull
    public final AppCompatImageView ivBack;

    /**
     * If the view with this id is of another class, the typed assignment in bind fails with
     * ClassCastException rather than with the missing-view error.
     */
    @NonNull
    public final CustomRecyclerView rvDefaultThemes;

    @NonNull
    public final Toolbar tbMain;

    @NonNull
    public final AppCompatTextView tvToolbarTitle;

    private ActivityDefaultKeyboardThemeBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayoutBinding adLayout, @NonNull AppCompatButton btnApply,
            @NonNull AppCompatImageView ivBack, @NonNull CustomRecyclerView rvDefaultThemes,
            @NonNull Toolbar tbMain, @NonNull AppCompatTextView tvToolbarTitle) {
        this.rootView = rootView;
        this.adLayout = adLayout;
        this.btnApply = btnApply;
        this.ivBack = ivBack;
        this.rvDefaultThemes = rvDefaultThemes;
        this.tbMain = tbMain;
        this.tvToolbarTitle = tvToolbarTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDefaultKeyboardThemeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached; the caller must add getRoot() to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDefaultKeyboardThemeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so the layout root, not the parent, reaches bind.
        // attachToParent adds it by hand and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_default_keyboard_theme, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first required view that is missing.
     */
    @NonNull
    public static ActivityDefaultKeyboardThemeBinding bind(@NonNull View rootView) {
        // After a break, id names the view whose lookup returned null.
        int id;
        missingId: {
            id = R.id.adLayout;
            // Looked up as a plain View because it is handed whole to RelativeLayoutBinding.bind.
            View adLayout = ViewBindings.findChildViewById(rootView, id);
            if (adLayout == null) {
                break missingId;
            }
            // The remaining lookups run only after RelativeLayoutBinding.bind returns for the ad
            // view.
            RelativeLayoutBinding binding_adLayout = RelativeLayoutBinding.bind(adLayout);

            id = R.id.btnApply;
            // Checks follow field order; with btnApply and tvToolbarTitle both absent, the error
            // names btnApply.
            AppCompatButton btnApply = ViewBindings.findChildViewById(rootView, id);
            if (btnApply == null) {
                break missingId;
            }

            id = R.id.ivBack;
            AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.rvDefaultThemes;
            CustomRecyclerView rvDefaultThemes = ViewBindings.findChildViewById(rootView, id);
            if (rvDefaultThemes == null) {
                break missingId;
            }

            id = R.id.tbMain;
            Toolbar tbMain = ViewBindings.findChildViewById(rootView, id);
            if (tbMain == null) {
                break missingId;
            }

            id = R.id.tvToolbarTitle;
            AppCompatTextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvToolbarTitle == null) {
                break missingId;
            }

            // Throws ClassCastException if the root passed in is not a RelativeLayout.
            return new ActivityDefaultKeyboardThemeBinding((RelativeLayout) rootView,
                    binding_adLayout, btnApply, ivBack, rvDefaultThemes, tbMain, tvToolbarTitle);
        }
        // Reached only by a break; the full resource name ends in ":id/" followed by the missing
        // entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
