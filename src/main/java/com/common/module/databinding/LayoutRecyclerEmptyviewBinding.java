/*
 * Wraps an inflated empty/loading layout for a list screen and exposes its child views as typed
 * final fields, so callers need no lookups of their own. A binding is obtained through either
 * inflate overload or through bind on an existing view. Inflate builds the view tree from the
 * layout resource and passes its root to bind. Bind finds each child by id and calls the private
 * constructor only when every lookup succeeded; otherwise it throws a NullPointerException naming
 * the first missing resource.
 */
package com.common.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.common.module.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutRecyclerEmptyviewBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind passes the same object here and as rlRecyclerViewRootLayout.
     */
    private final RelativeLayout rootView;

    public final AppCompatButton btnEmpty;

    public final ConstraintLayout clCustomEmptyView;

    public final ConstraintLayout clCustomLoadingView;

    public final LinearLayout llEmptyViewMain;

    public final LottieAnimationView lottieEmptyAnimation;

    public final LottieAnimationView lottieLoadingAnimation;

    public final ProgressBar pbLoader;

    /**
     * Not looked up by id: bind casts the root view itself, so this field and getRoot refer to one
     * object.
     */
    public final RelativeLayout rlRecyclerViewRootLayout;

    public final AppCompatTextView tvEmptyDescription;

    public final AppCompatTextView tvEmptyTitle;

    public final AppCompatTextView tvLoadingDescription;

    public final AppCompatTextView tvLoadingResult;

    public final AppCompatTextView tvNoResultFound;

    /**
     * Only bind calls this, after each looked-up child has been checked for null, so the public
     * view fields are set from non-null lookups.
     */
    private LayoutRecyclerEmptyviewBinding(RelativeLayout rootView,
                                           AppCompatButton btnEmpty, ConstraintLayout clCustomEmptyView,
                                           ConstraintLayout clCustomLoadingView,
                                           LinearLayout llEmptyViewMain,
                                           LottieAnimationView lottieEmptyAnimation,
                                           LottieAnimationView lottieLoadingAnimation, ProgressBar pbLoader,
                                           RelativeLayout rlRecyclerViewRootLayout,
                                           AppCompatTextView tvEmptyDescription,
                                           AppCompatTextView tvEmptyTitle,
                                           AppCompatTextView tvLoadingDescription,
                                           AppCompatTextView tvLoadingResult,
                                           AppCompatTextView tvNoResultFound) {
        this.rootView = rootView;
        this.btnEmpty = btnEmpty;
        this.clCustomEmptyView = clCustomEmptyView;
        this.clCustomLoadingView = clCustomLoadingView;
        this.llEmptyViewMain = llEmptyViewMain;
        this.lottieEmptyAnimation = lottieEmptyAnimation;
        this.lottieLoadingAnimation = lottieLoadingAnimation;
        this.pbLoader = pbLoader;
        this.rlRecyclerViewRootLayout = rlRecyclerViewRootLayout;
        this.tvEmptyDescription = tvEmptyDescription;
        this.tvEmptyTitle = tvEmptyTitle;
        this.tvLoadingDescription = tvLoadingDescription;
        this.tvLoadingResult = tvLoadingResult;
        this.tvNoResultFound = tvNoResultFound;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static LayoutRecyclerEmptyviewBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout parameters from the XML are not resolved against a
        // container, and the view is returned detached for the caller to add.
        return inflate(inflater, null, false);
    }

    public static LayoutRecyclerEmptyviewBinding inflate(LayoutInflater inflater,
                                                         ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false always returns the inflated layout root rather than
        // the parent, which bind needs; attaching is then done by hand below.
        View root = inflater.inflate(R.layout.layout_recycler_emptyview, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null or this call fails.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup casts its result to the expected widget type, so a view with the right id but
     * another type fails with a ClassCastException rather than the missing-view message.
     */
    public static LayoutRecyclerEmptyviewBinding bind(View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by its id.
        int id;
        // A break leaves this block with id still holding the last id tried, skipping the return.
        // For example, if btnEmpty and clCustomEmptyView are found but clCustomLoadingView is not,
        // id equals R.id.clCustomLoadingView when the break runs, and the thrown message names
        // that resource.
        missingId: {
            id = R.id.btnEmpty;
            AppCompatButton btnEmpty = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (btnEmpty == null) {
                break missingId;
            }

            id = R.id.clCustomEmptyView;
            ConstraintLayout clCustomEmptyView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (clCustomEmptyView == null) {
                break missingId;
            }

            id = R.id.clCustomLoadingView;
            ConstraintLayout clCustomLoadingView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (clCustomLoadingView == null) {
                break missingId;
            }

            id = R.id.llEmptyViewMain;
            LinearLayout llEmptyViewMain = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llEmptyViewMain == null) {
                break missingId;
            }

            id = R.id.lottieEmptyAnimation;
            LottieAnimationView lottieEmptyAnimation = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
            if (lottieEmptyAnimation == null) {
                break missingId;
            }

            id = R.id.lottieLoadingAnimation;
            LottieAnimationView lottieLoadingAnimation = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
            if (lottieLoadingAnimation == null) {
                break missingId;
            }

            id = R.id.pbLoader;
            ProgressBar pbLoader = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (pbLoader == null) {
                break missingId;
            }

            // The root must be a RelativeLayout; a root of another type fails here with a
            // ClassCastException, but only after the seven lookups above have succeeded.
            RelativeLayout rlRecyclerViewRootLayout = (RelativeLayout) rootView;

            id = R.id.tvEmptyDescription;
            AppCompatTextView tvEmptyDescription = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvEmptyDescription == null) {
                break missingId;
            }

            id = R.id.tvEmptyTitle;
            AppCompatTextView tvEmptyTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvEmptyTitle == null) {
                break missingId;
            }

            id = R.id.tvLoadingDescription;
            AppCompatTextView tvLoadingDescription = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvLoadingDescription == null) {
                break missingId;
            }

            id = R.id.tvLoadingResult;
            AppCompatTextView tvLoadingResult = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvLoadingResult == null) {
                break missingId;
            }

            id = R.id.tvNoResultFound;
            AppCompatTextView tvNoResultFound = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvNoResultFound == null) {
                break missingId;
            }

            return new LayoutRecyclerEmptyviewBinding((RelativeLayout) rootView, btnEmpty,
                    clCustomEmptyView, clCustomLoadingView, llEmptyViewMain, lottieEmptyAnimation,
                    lottieLoadingAnimation, pbLoader, rlRecyclerViewRootLayout, tvEmptyDescription,
                    tvEmptyTitle, tvLoadingDescription, tvLoadingResult, tvNoResultFound);
        }
        // Turns the numeric id into its full resource name so the error message is readable; the
        // name comes from the root view's resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
