/*
 * Gives typed access to the views of the activity_main layout, whose root must be a DrawerLayout.
 * The inflate overloads build the tree and pass its root to bind. bind checks each required child
 * by id in a fixed order and wraps the included ad view in RelativeLayoutBinding. It calls the
 * private constructor only when every lookup succeeds; otherwise it throws a NullPointerException
 * naming the first missing id. The root DrawerLayout is exposed twice, through getRoot and through
 * the public drawerLayout field.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.quaroria.transparentkeyboard.R;
import com.quaroria.transparentkeyboard.view.VerticalSeekBar;

/**
 * Every field is final and set only by the private constructor, so bind is the sole way to obtain
 * an instance.
 */
public final class MainBinding implements ViewBinding {
    /**
     * Holds the root passed to bind, cast to DrawerLayout, and is returned by getRoot.
     */
    @NonNull
    private final DrawerLayout rootView;

    @NonNull
    public final ConstraintLayout clCustomizedTheme;

    @NonNull
    public final ConstraintLayout clDefaultTheme;

    @NonNull
    public final ConstraintLayout clHomeDesign;

    @NonNull
    public final ConstraintLayout clKeyboardTop;

    /**
     * Refers to the same instance as rootView. bind casts the root once for this field and again
     * for the constructor's first argument.
     */
    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final FrameLayout flKeyboardContainer;

    @NonNull
    public final AppCompatImageView icMenu;

    @NonNull
    public final AppCompatImageView icRateApp;

    @NonNull
    public final AppCompatImageView ivCustomizedTheme;

    @NonNull
    public final AppCompatImageView ivDefaultTheme;

    @NonNull
    public final LinearLayout llMyKeyboard;

    @NonNull
    public final LinearLayout llSetting;

    @NonNull
    public final NavigationView nvHome;

    /**
     * Wraps the view found with R.id.rlAds, giving access to that included layout's own children.
     */
    @NonNull
    public final RelativeLayoutBinding rlAds;

    @NonNull
    public final RelativeLayout rlEditKeyBoard;

    @NonNull
    public final RelativeLayout rlMain;

    /**
     * Found with com.module.R.id.tbMain, an id from a different resource class than the others
     * here.
     */
    @NonNull
    public final Toolbar tbMain;

    /**
     * Typed AppCompatImageView, so text methods are not available on it.
     */
    @NonNull
    public final AppCompatImageView tvInApp;

    @NonNull
    public final AppCompatTextView tvMyKeyboard;

    @NonNull
    public final AppCompatTextView tvSetting;

    /**
     * Found with R.id.vsBackgroundOpacityChangeProgress and typed as the app's VerticalSeekBar
     * rather than a platform seek bar.
     */
    @NonNull
    public final VerticalSeekBar vsBackgroundOpacityChangeProgress;

    /**
     * Stores the references as given, without lookups or null checks, trusting bind to have found
     * each one.
     */
    private MainBinding(@NonNull DrawerLayout rootView, @NonNull ConstraintLayout clCustomizedTheme,
            @NonNull ConstraintLayout clDefaultTheme, @NonNull ConstraintLayout clHomeDesign,
            @NonNull ConstraintLayout clKeyboardTop, @NonNull DrawerLayout drawerLayout,
            @NonNull FrameLayout flKeyboardContainer, @NonNull AppCompatImageView icMenu,
            @NonNull AppCompatImageView icRateApp,
            @NonNull AppCompatImageView ivCustomizedTheme,
            @NonNull AppCompatImageView ivDefaultTheme, @NonNull LinearLayout llMyKeyboard,
            @NonNull LinearLayout llSetting, @NonNull NavigationView nvHome,
            @NonNull RelativeLayoutBinding rlAds, @NonNull RelativeLayout rlEditKeyBoard,
            @NonNull RelativeLayout rlMain, @NonNull Toolbar tbMain,
            @NonNull AppCompatImageView tvInApp, @NonNull AppCompatTextView tvMyKeyboard,
            @NonNull AppCompatTextView tvSetting,
            @NonNull VerticalSeekBar vsBackgroundOpacityChangeProgress) {
        this.rootView = rootView;
        this.clCustomizedTheme = clCustomizedTheme;
        this.clDefaultTheme = clDefaultTheme;
        this.clHomeDesign = clHomeDesign;
        this.clKeyboardTop = clKeyboardTop;
        this.drawerLayout = drawerLayout;
        this.flKeyboardContainer = flKeyboardContainer;
        this.icMenu = icMenu;
        this.icRateApp = icRateApp;
        this.ivCustomizedTheme = ivCustomizedTheme;
        this.ivDefaultTheme = ivDefaultTheme;
        this.llMyKeyboard = llMyKeyboard;
        this.llSetting = llSetting;
        this.nvHome = nvHome;
        this.rlAds = rlAds;
        this.rlEditKeyBoard = rlEditKeyBoard;
        this.rlMain = rlMain;
        this.tbMain = tbMain;
        this.tvInApp = tvInApp;
        this.tvMyKeyboard = tvMyKeyboard;
        this.tvSetting = tvSetting;
        this.vsBackgroundOpacityChangeProgress = vsBackgroundOpacityChangeProgress;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    /**
     * Resolves each required view under rootView and returns a binding only when all are present.
     * The id variable is updated before each lookup, so after a break it holds exactly the id that
     * came back null.
     */
    @NonNull
    public static MainBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this labelled block skips the return and falls through to the throw
        // below, so every failed check shares one error path.
        missingId: {
            id = R.id.clCustomizedTheme;
            ConstraintLayout clCustomizedTheme = ViewBindings.findChildViewById(rootView, id);
            if (clCustomizedTheme == null) {
                break missingId;
            }

            id = R.id.clDefaultTheme;
            ConstraintLayout clDefaultTheme = ViewBindings.findChildViewById(rootView, id);
            if (clDefaultTheme == null) {
                break missingId;
            }

            id = R.id.clHomeDesign;
            ConstraintLayout clHomeDesign = ViewBindings.findChildViewById(rootView, id);
            if (clHomeDesign == null) {
                break missingId;
            }

            id = R.id.clKeyboardTop;
            ConstraintLayout clKeyboardTop = ViewBindings.findChildViewById(rootView, id);
            if (clKeyboardTop == null) {
                break missingId;
            }

            // The root needs no lookup. This cast runs after only four lookups, so a root that is
            // not a DrawerLayout throws ClassCastException here rather than a missing-id
            // NullPointerException, even if later views are absent.
            DrawerLayout drawerLayout = (DrawerLayout) rootView;

            id = R.id.flKeyboardContainer;
            FrameLayout flKeyboardContainer = ViewBindings.findChildViewById(rootView, id);
            if (flKeyboardContainer == null) {
                break missingId;
            }

            id = R.id.icMenu;
            AppCompatImageView icMenu = ViewBindings.findChildViewById(rootView, id);
            if (icMenu == null) {
                break missingId;
            }

            id = R.id.icRateApp;
            AppCompatImageView icRateApp = ViewBindings.findChildViewById(rootView, id);
            if (icRateApp == null) {
                break missingId;
            }

            id = R.id.ivCustomizedTheme;
            AppCompatImageView ivCustomizedTheme = ViewBindings.findChildViewById(rootView, id);
            if (ivCustomizedTheme == null) {
                break missingId;
            }

            id = R.id.ivDefaultTheme;
            AppCompatImageView ivDefaultTheme = ViewBindings.findChildViewById(rootView, id);
            if (ivDefaultTheme == null) {
                break missingId;
            }

            id = R.id.llMyKeyboard;
            LinearLayout llMyKeyboard = ViewBindings.findChildViewById(rootView, id);
            if (llMyKeyboard == null) {
                break missingId;
            }

            id = R.id.llSetting;
            LinearLayout llSetting = ViewBindings.findChildViewById(rootView, id);
            if (llSetting == null) {
                break missingId;
            }

            id = R.id.nvHome;
            NavigationView nvHome = ViewBindings.findChildViewById(rootView, id);
            if (nvHome == null) {
                break missingId;
            }

            id = R.id.rlAds;
            // The included layout is found as a plain View and then wrapped. Exceptions from
            // RelativeLayoutBinding.bind are not caught and leave this method unchanged.
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }
            RelativeLayoutBinding rlAds = RelativeLayoutBinding.bind(view);

            id = R.id.rlEditKeyBoard;
            RelativeLayout rlEditKeyBoard = ViewBindings.findChildViewById(rootView, id);
            if (rlEditKeyBoard == null) {
                break missingId;
            }

            id = R.id.rlMain;
            RelativeLayout rlMain = ViewBindings.findChildViewById(rootView, id);
            if (rlMain == null) {
                break missingId;
            }

            // This id comes from com.module.R, while the others come from the app's R.
            id = com.module.R.id.tbMain;
            Toolbar tbMain = ViewBindings.findChildViewById(rootView, id);
            if (tbMain == null) {
                break missingId;
            }

            id = R.id.tvInApp;
            AppCompatImageView tvInApp = ViewBindings.findChildViewById(rootView, id);
            if (tvInApp == null) {
                break missingId;
            }

            id = R.id.tvMyKeyboard;
            AppCompatTextView tvMyKeyboard = ViewBindings.findChildViewById(rootView, id);
            if (tvMyKeyboard == null) {
                break missingId;
            }

            id = R.id.tvSetting;
            AppCompatTextView tvSetting = ViewBindings.findChildViewById(rootView, id);
            if (tvSetting == null) {
                break missingId;
            }

            id = R.id.vsBackgroundOpacityChangeProgress;
            VerticalSeekBar vsBackgroundOpacityChangeProgress = ViewBindings.findChildViewById(rootView, id);
            if (vsBackgroundOpacityChangeProgress == null) {
                break missingId;
            }

            // At this point all twenty required lookups have returned non-null views, and the
            // included layout has been wrapped.
            return new MainBinding((DrawerLayout) rootView, clCustomizedTheme, clDefaultTheme, clHomeDesign, clKeyboardTop, drawerLayout, flKeyboardContainer, icMenu, icRateApp, ivCustomizedTheme, ivDefaultTheme, llMyKeyboard, llSetting, nvHome, rlAds, rlEditKeyBoard, rlMain, tbMain, tvInApp, tvMyKeyboard, tvSetting, vsBackgroundOpacityChangeProgress);
        }
        // For example, if the four ConstraintLayouts and flKeyboardContainer are found but icMenu
        // is not, id holds R.id.icMenu and the message names that resource. Views later in the
        // order are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static MainBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the root receives no layout parameters
        // from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToParent false lets parent provide layout parameters, while the
        // addView below controls whether the root is attached.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after attachment. If a view is missing, the exception is thrown with the root
        // already added to parent.
        return bind(root);
    }
}
