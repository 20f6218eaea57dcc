/*
 * Holds typed, final references to the views of the app settings screen, taken once from an
 * inflated or existing view tree. inflate builds the tree from the layout and hands its root to
 * bind. bind looks up each required child by id in a fixed order, wraps the included toolbar with
 * ToolbarBinding, and calls the private constructor only when every view is found. A missing view
 * stops the lookup at that id and throws an exception naming it, so callers never get a binding
 * with a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.quaroria.transparentkeyboard.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Typed references to the views of activity_app_setting: a row and a switch for each setting.
 */
public final class ActivityAppSettingBinding implements ViewBinding {
    /**
     * The top of the tree; kept private and returned by getRoot as a LinearLayout, the type bind
     * casts it to.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout flNativeAd;

    /**
     * Holds the binding of the included toolbar layout, not the raw view, so its children are
     * reached through this field.
     */
    @NonNull
    public final ToolbarBinding incToolbar;

    @NonNull
    public final LinearLayout layKeyboardOptions;

    @NonNull
    public final LinearLayout layPredictiveText;

    @NonNull
    public final LinearLayout layVibrate;

    @NonNull
    public final LinearLayout layVoiceTyping;

    /**
     * The four switches pair by name with the four row layouts above; bind requires all eight.
     */
    @NonNull
    public final SwitchCompat switchKeyboardOptions;

    @NonNull
    public final SwitchCompat switchPredictiveText;

    @NonNull
    public final SwitchCompat switchVibrate;

    @NonNull
    public final SwitchCompat switchVoiceTyping;

    /**
     * Private, so instances come only from bind, after every argument has been checked against
     * null.
     */
    private ActivityAppSettingBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout flNativeAd, @NonNull ToolbarBinding incToolbar,
            @NonNull LinearLayout layKeyboardOptions, @NonNull LinearLayout layPredictiveText,
            @NonNull LinearLayout layVibrate, @NonNull LinearLayout layVoiceTyping,
            @NonNull SwitchCompat switchKeyboardOptions, @NonNull SwitchCompat switchPredictiveText,
            @NonNull SwitchCompat switchVibrate, @NonNull SwitchCompat switchVoiceTyping) {
        this.rootView = rootView;
        this.flNativeAd = flNativeAd;
        this.incToolbar = incToolbar;
        this.layKeyboardOptions = layKeyboardOptions;
        this.layPredictiveText = layPredictiveText;
        this.layVibrate = layVibrate;
        this.layVoiceTyping = layVoiceTyping;
        this.switchKeyboardOptions = switchKeyboardOptions;
        this.switchPredictiveText = switchPredictiveText;
        this.switchVibrate = switchVibrate;
        this.switchVoiceTyping = switchVoiceTyping;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAppSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent; the caller must add getRoot() to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAppSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never told to attach, because attaching would make it return the parent
        // instead of the layout root that bind needs. Attaching is done by hand below, and with
        // attachToParent true and a null parent, addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_app_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first required view that is missing.
     */
    @NonNull
    public static ActivityAppSettingBinding bind(@NonNull View rootView) {
        // After a break, id still holds the id whose lookup returned null, which is what the error
        // message names.
        int id;
        // Every break leaves this labelled block and falls through to the throw; only the return
        // inside it skips the throw.
        missingId: {
            id = R.id.flNativeAd;
            // findChildViewById searches the views below rootView and returns null when the id is
            // absent. Because checks follow field order, if both layVibrate and switchVibrate are
            // missing, the error names layVibrate.
            FrameLayout flNativeAd = ViewBindings.findChildViewById(rootView, id);
            if (flNativeAd == null) {
                break missingId;
            }

            id = R.id.incToolbar;
            View incToolbar = ViewBindings.findChildViewById(rootView, id);
            if (incToolbar == null) {
                break missingId;
            }
            // The lookups below run only after ToolbarBinding.bind has returned for the included
            // view.
            ToolbarBinding binding_incToolbar = ToolbarBinding.bind(incToolbar);

            id = R.id.layKeyboardOptions;
            LinearLayout layKeyboardOptions = ViewBindings.findChildViewById(rootView, id);
            if (layKeyboardOptions == null) {
                break missingId;
            }

            id = R.id.layPredictiveText;
            LinearLayout layPredictiveText = ViewBindings.findChildViewById(rootView, id);
            if (layPredictiveText == null) {
                break missingId;
            }

            id = R.id.layVibrate;
            LinearLayout layVibrate = ViewBindings.findChildViewById(rootView, id);
            if (layVibrate == null) {
                break missingId;
            }

            id = R.id.layVoiceTyping;
            LinearLayout layVoiceTyping = ViewBindings.findChildViewById(rootView, id);
            if (layVoiceTyping == null) {
                break missingId;
            }

            id = R.id.switchKeyboardOptions;
            SwitchCompat switchKeyboardOptions = ViewBindings.findChildViewById(rootView, id);
            if (switchKeyboardOptions == null) {
                break missingId;
            }

            id = R.id.switchPredictiveText;
            SwitchCompat switchPredictiveText = ViewBindings.findChildViewById(rootView, id);
            if (switchPredictiveText == null) {
                break missingId;
            }

            id = R.id.switchVibrate;
            SwitchCompat switchVibrate = ViewBindings.findChildViewById(rootView, id);
            if (switchVibrate == null) {
                break missingId;
            }

            id = R.id.switchVoiceTyping;
            SwitchCompat switchVoiceTyping = ViewBindings.findChildViewById(rootView, id);
            if (switchVoiceTyping == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root given to bind is not a LinearLayout,
            // even when every child was found.
            return new ActivityAppSettingBinding((LinearLayout) rootView, flNativeAd,
                    binding_incToolbar, layKeyboardOptions, layPredictiveText, layVibrate,
                    layVoiceTyping, switchKeyboardOptions, switchPredictiveText, switchVibrate,
                    switchVoiceTyping);
        }
        // getResourceName gives the full "package:id/name" form; for an absent ad frame it ends in
        // ":id/flNativeAd".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
