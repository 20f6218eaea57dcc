/*
 * Binds the activity_splash screen, a RelativeLayout root with a splash image, an app-version
 * label and a name label. Both inflate overloads lead to bind, which finds the three children in
 * order. It returns a binding only when all three are present, and otherwise throws a
 * NullPointerException that names the missing one.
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

public final class SplashBinding implements ViewBinding {
    /**
     * Screen root handed back by getRoot; bind casts it rather than looking it up.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatImageView ivSplash;

    @NonNull
    public final AppCompatTextView tvAppVersion;

    @NonNull
    public final AppCompatTextView tvSplashName;

    private SplashBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatImageView ivSplash,
            @NonNull AppCompatTextView tvAppVersion, @NonNull AppCompatTextView tvSplashName) {
        this.rootView = rootView;
        this.ivSplash = ivSplash;
        this.tvAppVersion = tvAppVersion;
        this.tvSplashName = tvSplashName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root's layout_ attributes are inflated without parent
        // LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SplashBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // A non-null parent is required when attachToParent is true, because the view is added by
        // addView after inflation.
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SplashBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out to the exception below, naming its ID.
        int id;
        missingId: {
            // First child checked; if it and both labels are missing, only ivSplash is named.
            id = R.id.ivSplash;
            AppCompatImageView ivSplash = ViewBindings.findChildViewById(rootView, id);
            if (ivSplash == null) {
                break missingId;
            }

            id = R.id.tvAppVersion;
            AppCompatTextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvAppVersion == null) {
                break missingId;
            }

            id = R.id.tvSplashName;
            AppCompatTextView tvSplashName = ViewBindings.findChildViewById(rootView, id);
            if (tvSplashName == null) {
                break missingId;
            }

            // A root that is not a RelativeLayout throws ClassCastException here, after all three
            // lookups pass.
            return new SplashBinding((RelativeLayout) rootView, ivSplash, tvAppVersion,
                    tvSplashName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
