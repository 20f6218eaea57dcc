/*
 * Binds the activity_selected_default_keyboard_view screen. Its RelativeLayout root holds a
 * keyboard container, a recycler list with a background image, an edit area, a colour-balance seek
 * bar row, apply and title labels, a divider and two included layouts. bind looks up the twelve
 * children in declaration order. The two includes are found as plain views and handed to their own
 * binding classes, so this binding nests a RelativeLayoutBinding and a ToolbarBinding rather than
 * raw views. A missing child stops the lookups with a NullPointerException naming it, and any
 * exception from a nested bind propagates out of this one uncaught.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;

import com.common.module.view.CustomRecyclerView;
import com.quaroria.transparentkeyboard.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SelectedDefaultKeyboardBinding implements ViewBinding {
    /**
     * The screen's root; unlike the dialog bindings, it is not exposed a second time as a public
     * field.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FrameLayout flKeyboardContainer;

    /**
     * Nested binding for the layout included under the incAds ID, created in bind from that
     * include's root view.
     */
    @NonNull
    public final RelativeLayoutBinding incAds;

    /**
     * Nested binding for the incToolbar include; its inner views are reached through this object.
     */
    @NonNull
    public final ToolbarBinding incToolbar;

    @NonNull
    public final AppCompatImageView ivEditKeyboard;

    @NonNull
    public final AppCompatImageView ivRecyclerViewBackgroundImage;

    @NonNull
    public final LinearLayout llColorBalanceRadProgress;

    @NonNull
    public final LinearLayout llEdit;

    /**
     * bind casts the found view to this type, so the layout must declare this class or a subclass
     * under that ID.
     */
    @NonNull
    public final CustomRecyclerView rvDefaultKeyboard;

    @NonNull
    public final AppCompatSeekBar sbColorBalanceRadProgress;

    @NonNull
    public final AppCompatTextView tvApply;

    @NonNull
    public final AppCompatTextView tvDefaultKeyboard;

    /**
     * Typed as plain View, so any view class in the layout satisfies this lookup.
     */
    @NonNull
    public final View vwKbAndSbDivider;

    private SelectedDefaultKeyboardBinding(@NonNull RelativeLayout rootView,
            @NonNull FrameLayout flKeyboardContainer, @NonNull RelativeLayoutBinding incAds,
            @NonNull ToolbarBinding incToolbar,
            @NonNull AppCompatImageView ivEditKeyboard,
            @NonNull AppCompatImageView ivRecyclerViewBackgroundImage,
            @NonNull LinearLayout llColorBalanceRadProgress, @NonNull LinearLayout llEdit,
            @NonNull CustomRecyclerView rvDefaultKeyboard,
            @NonNull AppCompatSeekBar sbColorBalanceRadProgress,
            @NonNull AppCompatTextView tvApply, @NonNull AppCompatTextView tvDefaultKeyboard,
            @NonNull View vwKbAndSbDivider) {
        this.rootView = rootView;
        this.flKeyboardContainer = flKeyboardContainer;
        this.incAds = incAds;
        this.incToolbar = incToolbar;
        this.ivEditKeyboard = ivEditKeyboard;
        this.ivRecyclerViewBackgroundImage = ivRecyclerViewBackgroundImage;
        this.llColorBalanceRadProgress = llColorBalanceRadProgress;
        this.llEdit = llEdit;
        this.rvDefaultKeyboard = rvDefaultKeyboard;
        this.sbColorBalanceRadProgress = sbColorBalanceRadProgress;
        this.tvApply = tvApply;
        this.tvDefaultKeyboard = tvDefaultKeyboard;
        this.vwKbAndSbDivider = vwKbAndSbDivider;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelectedDefaultKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation; the caller attaches getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelectedDefaultKeyboardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies LayoutParams here; the optional attach happens through addView,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_selected_default_keyboard_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SelectedDefaultKeyboardBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out to the exception below, naming its ID.
        int id;
        missingId: {
            id = R.id.flKeyboardContainer;
            FrameLayout flKeyboardContainer = ViewBindings.findChildViewById(rootView, id);
            if (flKeyboardContainer == null) {
                break missingId;
            }

            id = R.id.incAds;
            // The include is fetched untyped because only its root view is needed to build the
            // nested binding below.
            View incAds = ViewBindings.findChildViewById(rootView, id);
            if (incAds == null) {
                break missingId;
            }
            // Runs only after the null check, so the nested bind always receives a real view; any
            // exception it throws leaves this method without a result.
            RelativeLayoutBinding binding_incAds = RelativeLayoutBinding.bind(incAds);

            id = R.id.incToolbar;
            View incToolbar = ViewBindings.findChildViewById(rootView, id);
            if (incToolbar == null) {
                break missingId;
            }
            // Bound before the remaining children are checked, so an exception from the toolbar
            // include surfaces before a missing ivEditKeyboard is detected.
            ToolbarBinding binding_incToolbar = ToolbarBinding.bind(incToolbar);

            id = R.id.ivEditKeyboard;
            AppCompatImageView ivEditKeyboard = ViewBindings.findChildViewById(rootView, id);
            if (ivEditKeyboard == null) {
                break missingId;
            }

            id = R.id.ivRecyclerViewBackgroundImage;
            AppCompatImageView ivRecyclerViewBackgroundImage = ViewBindings.findChildViewById(rootView, id);
            if (ivRecyclerViewBackgroundImage == null) {
                break missingId;
            }

            id = R.id.llColorBalanceRadProgress;
            LinearLayout llColorBalanceRadProgress = ViewBindings.findChildViewById(rootView, id);
            if (llColorBalanceRadProgress == null) {
                break missingId;
            }

            id = R.id.llEdit;
            LinearLayout llEdit = ViewBindings.findChildViewById(rootView, id);
            if (llEdit == null) {
                break missingId;
            }

            id = R.id.rvDefaultKeyboard;
            // The generic lookup casts to CustomRecyclerView, so a view of another class under
            // this ID throws ClassCastException instead of breaking out.
            CustomRecyclerView rvDefaultKeyboard = ViewBindings.findChildViewById(rootView, id);
            if (rvDefaultKeyboard == null) {
                break missingId;
            }

            id = R.id.sbColorBalanceRadProgress;
            // The seek bar and its enclosing row are separate fields, and both are required.
            AppCompatSeekBar sbColorBalanceRadProgress = ViewBindings.findChildViewById(rootView, id);
            if (sbColorBalanceRadProgress == null) {
                break missingId;
            }

            id = R.id.tvApply;
            AppCompatTextView tvApply = ViewBindings.findChildViewById(rootView, id);
            if (tvApply == null) {
                break missingId;
            }

            id = R.id.tvDefaultKeyboard;
            AppCompatTextView tvDefaultKeyboard = ViewBindings.findChildViewById(rootView, id);
            if (tvDefaultKeyboard == null) {
                break missingId;
            }

            id = R.id.vwKbAndSbDivider;
            View vwKbAndSbDivider = ViewBindings.findChildViewById(rootView, id);
            if (vwKbAndSbDivider == null) {
                break missingId;
            }

            // The root cast happens only after every child lookup succeeds, and the nested
            // bindings, not the raw include views, are stored.
            return new SelectedDefaultKeyboardBinding((RelativeLayout) rootView, flKeyboardContainer,
                    binding_incAds, binding_incToolbar, ivEditKeyboard, ivRecyclerViewBackgroundImage,
                    llColorBalanceRadProgress, llEdit, rvDefaultKeyboard, sbColorBalanceRadProgress,
                    tvApply, tvDefaultKeyboard, vwKbAndSbDivider);
        }
        // id names whichever of the twelve lookups failed first; exceptions from nested bindings
        // never reach here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
