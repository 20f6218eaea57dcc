/*
 * Gives typed access to the views of the activity_my_keyboard layout through final fields,
 * including two included layouts wrapped in their own bindings. The inflate overloads build the
 * view tree, optionally attach it to a parent, and then call bind. bind resolves each child by id
 * in a fixed order and throws a NullPointerException with the first missing id's name if any is
 * absent. Two of the ids, tbMain and tvToolbarTitle, are read from com.module.R rather than the
 * app's R.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.common.module.databinding.LayoutRecyclerEmptyviewBinding;
import com.common.module.view.CustomRecyclerView;
import com.quaroria.transparentkeyboard.R;

/**
 * Only bind can create an instance, through the private constructor, and each field is final once
 * set.
 */
public final class MyKeyboardBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Wraps the view found with R.id.incAd, so the field name differs from the id.
     */
    @NonNull
    public final RelativeLayoutBinding ad;

    @NonNull
    public final ConstraintLayout clTabContainer;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final AppCompatImageView ivDeleteImages;

    @NonNull
    public final AppCompatImageView ivSelectAll;

    @NonNull
    public final AppCompatImageView ivSelectedView;

    @NonNull
    public final AppCompatImageView ivShareSelected;

    /**
     * A binding from the common module, wrapped around the view found with R.id.llEmptyView. It is
     * not the raw view.
     */
    @NonNull
    public final LayoutRecyclerEmptyviewBinding llEmptyView;

    @NonNull
    public final ProgressBar pbLoading;

    @NonNull
    public final RelativeLayout rlLoading;

    @NonNull
    public final CustomRecyclerView rvHistory;

    /**
     * Typed ConstraintLayout and bound from R.id.svMain.
     */
    @NonNull
    public final ConstraintLayout svMain;

    @NonNull
    public final Toolbar tbMain;

    @NonNull
    public final AppCompatTextView tvApply;

    @NonNull
    public final AppCompatTextView tvKeyboardName;

    /**
     * Found with com.module.R.id.tvToolbarTitle, an id from another resource class.
     */
    @NonNull
    public final AppCompatTextView tvToolbarTitle;

    /**
     * Assigns the references unchanged, with no checks of its own, since bind has already rejected
     * any missing view.
     */
    private MyKeyboardBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayoutBinding ad,
            @NonNull ConstraintLayout clTabContainer, @NonNull AppCompatImageView ivBack,
            @NonNull AppCompatImageView ivDeleteImages,
            @NonNull AppCompatImageView ivSelectAll,
            @NonNull AppCompatImageView ivSelectedView,
            @NonNull AppCompatImageView ivShareSelected,
            @NonNull LayoutRecyclerEmptyviewBinding llEmptyView, @NonNull ProgressBar pbLoading,
            @NonNull RelativeLayout rlLoading, @NonNull CustomRecyclerView rvHistory,
            @NonNull ConstraintLayout svMain, @NonNull Toolbar tbMain,
            @NonNull AppCompatTextView tvApply, @NonNull AppCompatTextView tvKeyboardName,
            @NonNull AppCompatTextView tvToolbarTitle) {
        this.rootView = rootView;
        this.ad = ad;
        this.clTabContainer = clTabContainer;
        this.ivBack = ivBack;
        this.ivDeleteImages = ivDeleteImages;
        this.ivSelectAll = ivSelectAll;
        this.ivSelectedView = ivSelectedView;
        this.ivShareSelected = ivShareSelected;
        this.llEmptyView = llEmptyView;
        this.pbLoading = pbLoading;
        this.rlLoading = rlLoading;
        this.rvHistory = rvHistory;
        this.svMain = svMain;
        this.tbMain = tbMain;
        this.tvApply = tvApply;
        this.tvKeyboardName = tvKeyboardName;
        this.tvToolbarTitle = tvToolbarTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the same RelativeLayout object that bind received.
        return rootView;
    }

    /**
     * Looks up each required child of rootView. The id is recorded before each lookup so that a
     * null result leaves the failing id behind for the error message after the labelled block.
     */
    @NonNull
    public static MyKeyboardBinding bind(@NonNull View rootView) {
        int id;
        // A break from any check jumps past the constructor call to the throw below, so no partly
        // filled binding can be returned.
        missingId: {
            id = R.id.clTabContainer;
            ConstraintLayout clTabContainer = ViewBindings.findChildViewById(rootView, id);
            if (clTabContainer == null) {
                break missingId;
            }

            id = R.id.incAd;
            // The include is fetched as a plain View first. RelativeLayoutBinding.bind then wraps
            // it, and any exception it throws passes straight out.
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }
            RelativeLayoutBinding ad = RelativeLayoutBinding.bind(view);

            id = R.id.ivBack;
            AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.ivDeleteImages;
            AppCompatImageView ivDeleteImages = ViewBindings.findChildViewById(rootView, id);
            if (ivDeleteImages == null) {
                break missingId;
            }

            id = R.id.ivSelectAll;
            AppCompatImageView ivSelectAll = ViewBindings.findChildViewById(rootView, id);
            if (ivSelectAll == null) {
                break missingId;
            }

            id = R.id.ivSelectedView;
            AppCompatImageView ivSelectedView = ViewBindings.findChildViewById(rootView, id);
            if (ivSelectedView == null) {
                break missingId;
            }

            id = R.id.ivShareSelected;
            AppCompatImageView ivShareSelected = ViewBindings.findChildViewById(rootView, id);
            if (ivShareSelected == null) {
                break missingId;
            }

            id = R.id.llEmptyView;
            View llEmptyView = ViewBindings.findChildViewById(rootView, id);
            if (llEmptyView == null) {
                break missingId;
            }
            // The raw view is replaced by its LayoutRecyclerEmptyviewBinding, which is what the
            // llEmptyView field holds.
            LayoutRecyclerEmptyviewBinding binding_llEmptyView = LayoutRecyclerEmptyviewBinding.bind(llEmptyView);

            id = R.id.pbLoading;
            ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
            if (pbLoading == null) {
                break missingId;
            }

            id = R.id.rlLoading;
            RelativeLayout rlLoading = ViewBindings.findChildViewById(rootView, id);
            if (rlLoading == null) {
                break missingId;
            }

            id = R.id.rvHistory;
            CustomRecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
            if (rvHistory == null) {
                break missingId;
            }

            id = R.id.svMain;
            ConstraintLayout svMain = ViewBindings.findChildViewById(rootView, id);
            if (svMain == null) {
                break missingId;
            }

            // Both this id and tvToolbarTitle's are read from com.module.R, so they must exist in
            // that module's resources.
            id = com.module.R.id.tbMain;
            Toolbar tbMain = ViewBindings.findChildViewById(rootView, id);
            if (tbMain == null) {
                break missingId;
            }

            id = R.id.tvApply;
            AppCompatTextView tvApply = ViewBindings.findChildViewById(rootView, id);
            if (tvApply == null) {
                break missingId;
            }

            id = R.id.tvKeyboardName;
            AppCompatTextView tvKeyboardName = ViewBindings.findChildViewById(rootView, id);
            if (tvKeyboardName == null) {
                break missingId;
            }

            id = com.module.R.id.tvToolbarTitle;
            AppCompatTextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvToolbarTitle == null) {
                break missingId;
            }

            // The RelativeLayout cast throws ClassCastException for a root of another type, even
            // when all sixteen lookups succeeded.
            return new MyKeyboardBinding((RelativeLayout) rootView, ad, clTabContainer, ivBack, ivDeleteImages, ivSelectAll, ivSelectedView, ivShareSelected, binding_llEmptyView, pbLoading, rlLoading, rvHistory, svMain, tbMain, tvApply, tvKeyboardName, tvToolbarTitle);
        }
        // For example, if clTabContainer and incAd are found but ivBack is not, id equals
        // R.id.ivBack and the message ends with its resource name. Later views are not checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static MyKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing a null parent with no attachment, so the root gets no parent layout
        // parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MyKeyboardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching lets parent provide layout parameters, while the next lines
        // decide attachment explicitly.
        View root = inflater.inflate(R.layout.activity_my_keyboard, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after attachment, so a missing view throws only after the root has already
        // been added to parent.
        return bind(root);
    }
}
