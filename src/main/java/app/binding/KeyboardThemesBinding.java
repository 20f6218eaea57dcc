/*
 * Gives typed access to the views of the activity_keyboard_themes layout through final fields, so
 * callers never repeat id lookups. Either inflate overload builds the view tree and hands its root
 * to bind. bind looks up every required child by id, wraps the two included layouts in
 * RelativeLayoutBinding and ToolbarBinding, and only then calls the private constructor. If one
 * view is absent, the whole bind fails with a NullPointerException naming the first missing id, so
 * a binding object exists only when every lookup succeeded. Instances hold no state beyond these
 * view references.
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
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.common.module.view.CustomRecyclerView;
import com.quaroria.transparentkeyboard.R;

/**
 * The constructor is private, so bind is the only way an instance is made, and each field is final
 * and assigned once there.
 */
public final class KeyboardThemesBinding implements ViewBinding {
    /**
     * This is the same object that bind received, cast to RelativeLayout. It is reachable only
     * through getRoot, not as a public field.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Wraps the view found with R.id.incAds, so the included layout's own children are reached
     * through this binding's fields.
     */
    @NonNull
    public final RelativeLayoutBinding incAds;

    /**
     * Bound from R.id.vwKbAndSbDivider and typed as plain View, so only View methods are available
     * on it.
     */
    @NonNull
    public final View keyboardViewDiv;

    @NonNull
    public final FrameLayout keyboardViewFramLayout;

    /**
     * Bound from R.id.clTabContainer, not from an id that matches the field name.
     */
    @NonNull
    public final ConstraintLayout layoutTop;

    /**
     * Bound from R.id.vwTbDivider and typed as plain View, so no LinearLayout methods are
     * available on it.
     */
    @NonNull
    public final View linearLayout;

    /**
     * Bound from R.id.llColorPickerForButtonColor.
     */
    @NonNull
    public final LinearLayout linearLayoutButtonColorPicval;

    /**
     * Bound from R.id.llColorPickerForTextColor.
     */
    @NonNull
    public final LinearLayout linearLayoutColorPicval;

    @NonNull
    public final LinearLayout linearLayoutSbTransparency;

    @NonNull
    public final LinearLayout llTabBar;

    /**
     * Bound from R.id.svMain.
     */
    @NonNull
    public final ConstraintLayout mainLayout;

    @NonNull
    public final CustomRecyclerView rvKeyboardBackground;

    @NonNull
    public final CustomRecyclerView rvKeyboardKeyBackground;

    @NonNull
    public final CustomRecyclerView rvKeyboardWallpaper;

    /**
     * Bound from R.id.rvKeyboardFont; the field name differs in letter case from that id.
     */
    @NonNull
    public final CustomRecyclerView rvKeyboardfont;

    /**
     * Bound from R.id.sbTextSize.
     */
    @NonNull
    public final AppCompatSeekBar sbLetterSize;

    /**
     * Bound from R.id.sbKeyboardBackgroundOpacity.
     */
    @NonNull
    public final AppCompatSeekBar sbTransparency;

    /**
     * Bound from R.id.sbKeyBackgroundOpacity.
     */
    @NonNull
    public final AppCompatSeekBar sbTransparencyKB;

    @NonNull
    public final AppCompatTextView tvButton;

    @NonNull
    public final AppCompatTextView tvButtonColor;

    @NonNull
    public final AppCompatTextView tvFonts;

    /**
     * Bound from R.id.tvGradient.
     */
    @NonNull
    public final AppCompatTextView tvGradiend;

    /**
     * Bound from R.id.tvTitleSelectColor.
     */
    @NonNull
    public final AppCompatTextView tvLinearButtonColor;

    @NonNull
    public final AppCompatTextView tvWallpaper;

    /**
     * Wraps the view found with com.module.R.id.tbMain. That id comes from a different resource
     * class than every other id in this file.
     */
    @NonNull
    public final ToolbarBinding viewHeader;

    /**
     * Bound from R.id.cvSelectedButtonColor.
     */
    @NonNull
    public final CardView viewSelectedButtonColor;

    /**
     * Bound from R.id.cvSelectedColor.
     */
    @NonNull
    public final CardView viewSelectedColor;

    /**
     * Only stores the references as given, with no lookups or null checks of its own. It relies on
     * bind having confirmed that none is null.
     */
    private KeyboardThemesBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayoutBinding incAds,
            @NonNull View keyboardViewDiv, @NonNull FrameLayout keyboardViewFramLayout,
            @NonNull ConstraintLayout layoutTop, @NonNull View linearLayout,
            @NonNull LinearLayout linearLayoutButtonColorPicval,
            @NonNull LinearLayout linearLayoutColorPicval,
            @NonNull LinearLayout linearLayoutSbTransparency, @NonNull LinearLayout llTabBar,
            @NonNull ConstraintLayout mainLayout, @NonNull CustomRecyclerView rvKeyboardBackground,
            @NonNull CustomRecyclerView rvKeyboardKeyBackground,
            @NonNull CustomRecyclerView rvKeyboardWallpaper,
            @NonNull CustomRecyclerView rvKeyboardfont, @NonNull AppCompatSeekBar sbLetterSize,
            @NonNull AppCompatSeekBar sbTransparency,
            @NonNull AppCompatSeekBar sbTransparencyKB, @NonNull AppCompatTextView tvButton,
            @NonNull AppCompatTextView tvButtonColor, @NonNull AppCompatTextView tvFonts,
            @NonNull AppCompatTextView tvGradiend, @NonNull AppCompatTextView tvLinearButtonColor,
            @NonNull AppCompatTextView tvWallpaper,
            @NonNull ToolbarBinding viewHeader, @NonNull CardView viewSelectedButtonColor,
            @NonNull CardView viewSelectedColor) {
        this.rootView = rootView;
        this.incAds = incAds;
        this.keyboardViewDiv = keyboardViewDiv;
        this.keyboardViewFramLayout = keyboardViewFramLayout;
        this.layoutTop = layoutTop;
        this.linearLayout = linearLayout;
        this.linearLayoutButtonColorPicval = linearLayoutButtonColorPicval;
        this.linearLayoutColorPicval = linearLayoutColorPicval;
        this.linearLayoutSbTransparency = linearLayoutSbTransparency;
        this.llTabBar = llTabBar;
        this.mainLayout = mainLayout;
        this.rvKeyboardBackground = rvKeyboardBackground;
        this.rvKeyboardKeyBackground = rvKeyboardKeyBackground;
        this.rvKeyboardWallpaper = rvKeyboardWallpaper;
        this.rvKeyboardfont = rvKeyboardfont;
        this.sbLetterSize = sbLetterSize;
        this.sbTransparency = sbTransparency;
        this.sbTransparencyKB = sbTransparencyKB;
        this.tvButton = tvButton;
        this.tvButtonColor = tvButtonColor;
        this.tvFonts = tvFonts;
        this.tvGradiend = tvGradiend;
        this.tvLinearButtonColor = tvLinearButtonColor;
        this.tvWallpaper = tvWallpaper;
        this.viewHeader = viewHeader;
        this.viewSelectedButtonColor = viewSelectedButtonColor;
        this.viewSelectedColor = viewSelectedColor;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the view that bind was given, not a copy, so changes to it show in the live
        // hierarchy.
        return rootView;
    }

    /**
     * Resolves each required child of rootView in a fixed order and returns a binding only if all
     * are found. Each step writes its id into id before the lookup. When a lookup returns null and
     * the break leaves the labelled block, id still holds that failing id for the error message.
     */
    @NonNull
    public static KeyboardThemesBinding bind(@NonNull View rootView) {
        int id;
        // Any break out of this labelled block skips the constructor call and falls through to the
        // throw after it, giving every check one shared failure path.
        missingId: {
            // The lookup order decides which id is reported when several views are absent: the
            // first one in this order wins, and later ones are never checked.
            id = R.id.clTabContainer;
            ConstraintLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
            if (layoutTop == null) {
                break missingId;
            }

            id = R.id.cvSelectedButtonColor;
            CardView viewSelectedButtonColor = ViewBindings.findChildViewById(rootView, id);
            if (viewSelectedButtonColor == null) {
                break missingId;
            }

            id = R.id.cvSelectedColor;
            CardView viewSelectedColor = ViewBindings.findChildViewById(rootView, id);
            if (viewSelectedColor == null) {
                break missingId;
            }

            id = R.id.flKeyboardContainer;
            FrameLayout keyboardViewFramLayout = ViewBindings.findChildViewById(rootView, id);
            if (keyboardViewFramLayout == null) {
                break missingId;
            }

            id = R.id.incAds;
            // The include is found as a plain View and then wrapped. Any exception from
            // RelativeLayoutBinding.bind is not caught here and propagates out of this method.
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }
            RelativeLayoutBinding incAds = RelativeLayoutBinding.bind(view);

            id = R.id.llColorPickerForButtonColor;
            LinearLayout linearLayoutButtonColorPicval = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutButtonColorPicval == null) {
                break missingId;
            }

            id = R.id.llColorPickerForTextColor;
            LinearLayout linearLayoutColorPicval = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutColorPicval == null) {
                break missingId;
            }

            id = R.id.llSbTransparency;
            LinearLayout linearLayoutSbTransparency = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutSbTransparency == null) {
                break missingId;
            }

            id = R.id.llTabBar;
            LinearLayout llTabBar = ViewBindings.findChildViewById(rootView, id);
            if (llTabBar == null) {
                break missingId;
            }

            id = R.id.rvKeyboardBackground;
            CustomRecyclerView rvKeyboardBackground = ViewBindings.findChildViewById(rootView, id);
            if (rvKeyboardBackground == null) {
                break missingId;
            }

            id = R.id.rvKeyboardFont;
            CustomRecyclerView rvKeyboardfont = ViewBindings.findChildViewById(rootView, id);
            if (rvKeyboardfont == null) {
                break missingId;
            }

            id = R.id.rvKeyboardKeyBackground;
            CustomRecyclerView rvKeyboardKeyBackground = ViewBindings.findChildViewById(rootView, id);
            if (rvKeyboardKeyBackground == null) {
                break missingId;
            }

            id = R.id.rvKeyboardWallpaper;
            CustomRecyclerView rvKeyboardWallpaper = ViewBindings.findChildViewById(rootView, id);
            if (rvKeyboardWallpaper == null) {
                break missingId;
            }

            id = R.id.sbKeyBackgroundOpacity;
            AppCompatSeekBar sbTransparencyKB = ViewBindings.findChildViewById(rootView, id);
            if (sbTransparencyKB == null) {
                break missingId;
            }

            id = R.id.sbKeyboardBackgroundOpacity;
            AppCompatSeekBar sbTransparency = ViewBindings.findChildViewById(rootView, id);
            if (sbTransparency == null) {
                break missingId;
            }

            id = R.id.sbTextSize;
            AppCompatSeekBar sbLetterSize = ViewBindings.findChildViewById(rootView, id);
            if (sbLetterSize == null) {
                break missingId;
            }

            id = R.id.svMain;
            ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainLayout == null) {
                break missingId;
            }

            // This id is read from com.module.R, so a layout that uses a tbMain id from the app's
            // own R would not match it.
            id = com.module.R.id.tbMain;
            View viewHeader = ViewBindings.findChildViewById(rootView, id);
            if (viewHeader == null) {
                break missingId;
            }
            // The toolbar view is wrapped in ToolbarBinding, and the binding, not the raw view, is
            // what gets stored.
            ToolbarBinding binding_viewHeader = ToolbarBinding.bind(viewHeader);

            id = R.id.tvButton;
            AppCompatTextView tvButton = ViewBindings.findChildViewById(rootView, id);
            if (tvButton == null) {
                break missingId;
            }

            id = R.id.tvButtonColor;
            AppCompatTextView tvButtonColor = ViewBindings.findChildViewById(rootView, id);
            if (tvButtonColor == null) {
                break missingId;
            }

            id = R.id.tvFonts;
            AppCompatTextView tvFonts = ViewBindings.findChildViewById(rootView, id);
            if (tvFonts == null) {
                break missingId;
            }

            id = R.id.tvGradient;
            AppCompatTextView tvGradiend = ViewBindings.findChildViewById(rootView, id);
            if (tvGradiend == null) {
                break missingId;
            }

            id = R.id.tvTitleSelectColor;
            AppCompatTextView tvLinearButtonColor = ViewBindings.findChildViewById(rootView, id);
            if (tvLinearButtonColor == null) {
                break missingId;
            }

            id = R.id.tvWallpaper;
            AppCompatTextView tvWallpaper = ViewBindings.findChildViewById(rootView, id);
            if (tvWallpaper == null) {
                break missingId;
            }

            id = R.id.vwKbAndSbDivider;
            View keyboardViewDiv = ViewBindings.findChildViewById(rootView, id);
            if (keyboardViewDiv == null) {
                break missingId;
            }

            // This is the last check. Reaching the constructor call below means all twenty-four
            // lookups returned non-null views.
            id = R.id.vwTbDivider;
            View linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root has another type, even when every
            // child lookup succeeded.
            return new KeyboardThemesBinding((RelativeLayout) rootView, incAds, keyboardViewDiv, keyboardViewFramLayout, layoutTop, linearLayout, linearLayoutButtonColorPicval, linearLayoutColorPicval, linearLayoutSbTransparency, llTabBar, mainLayout, rvKeyboardBackground, rvKeyboardKeyBackground, rvKeyboardWallpaper, rvKeyboardfont, sbLetterSize, sbTransparency, sbTransparencyKB, tvButton, tvButtonColor, tvFonts, tvGradiend, tvLinearButtonColor, tvWallpaper, binding_viewHeader, viewSelectedButtonColor, viewSelectedColor);
        }
        // For example, if clTabContainer and cvSelectedButtonColor are found but cvSelectedColor
        // is not, id equals R.id.cvSelectedColor here, and its full resource name ends the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        // Failure is signalled by an exception, never by a null return, so callers never receive a
        // partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static KeyboardThemesBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflating with no parent and no attachment, so the root gets no layout
        // parameters from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KeyboardThemesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here lets parent supply layout parameters for the root, while the explicit
        // addView below decides whether it is attached.
        View root = inflater.inflate(R.layout.activity_keyboard_themes, parent, false);
        // When attachToParent is true, parent must be non-null, or the addView call throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attachment. A missing view therefore throws with the root already
        // added to parent.
        return bind(root);
    }
}
