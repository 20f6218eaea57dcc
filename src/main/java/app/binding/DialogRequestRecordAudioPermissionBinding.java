/*
 * Wraps the record-audio permission dialog layout, whose root is a CardView, and holds typed
 * references to its Lottie animation view and four text views. Both inflate overloads build the
 * layout and pass its root to bind, and bind can also take a root that was inflated elsewhere.
 * bind looks each child up by id. It throws on the first one that is absent, naming it, and
 * otherwise runs the private constructor. Each field is set once, so every bind call does its
 * lookups a single time and callers reuse the fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.module.R;

public final class DialogRequestRecordAudioPermissionBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView: bind casts the root once for this field and again for rootView, so no
   * child lookup is done for it.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final LottieAnimationView lottieLoadingAnimation;

  @NonNull
  public final AppCompatTextView tvAllow;

  @NonNull
  public final AppCompatTextView tvPermissionDescription;

  @NonNull
  public final AppCompatTextView tvPermissionTitle;

  @NonNull
  public final AppCompatTextView tvSkip;

  private DialogRequestRecordAudioPermissionBinding(@NonNull CardView rootView,
      @NonNull CardView cardView, @NonNull LottieAnimationView lottieLoadingAnimation,
      @NonNull AppCompatTextView tvAllow, @NonNull AppCompatTextView tvPermissionDescription,
      @NonNull AppCompatTextView tvPermissionTitle, @NonNull AppCompatTextView tvSkip) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.lottieLoadingAnimation = lottieLoadingAnimation;
    this.tvAllow = tvAllow;
    this.tvPermissionDescription = tvPermissionDescription;
    this.tvPermissionTitle = tvPermissionTitle;
    this.tvSkip = tvSkip;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRequestRecordAudioPermissionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build the root's layout params from, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRequestRecordAudioPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout params apply to the root, with attach fixed at false
    // here, so only the attachToParent check below decides whether the root is added.
    View root = inflater.inflate(
        com.quaroria.transparentkeyboard.R.layout.dialog_request_record_audio_permission, parent,
        false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRequestRecordAudioPermissionBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id tried, so a break leaves it naming the absent view. For example,
    // if tvAllow is found but tvPermissionDescription is not, the message names
    // tvPermissionDescription.
    missingId: {
      // This cast runs before any lookup, so a root that is not a CardView throws
      // ClassCastException rather than the missing-view error.
      CardView cardView = (CardView) rootView;

      // This id comes from the imported R class, while the layout and the other ids use the fully
      // qualified one. The view carrying it must still be a descendant of rootView, or bind fails
      // here.
      id = R.id.lottieLoadingAnimation;
      LottieAnimationView lottieLoadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (lottieLoadingAnimation == null) {
        break missingId;
      }

      id = com.quaroria.transparentkeyboard.R.id.tvAllow;
      AppCompatTextView tvAllow = ViewBindings.findChildViewById(rootView, id);
      if (tvAllow == null) {
        break missingId;
      }

      id = com.quaroria.transparentkeyboard.R.id.tvPermissionDescription;
      AppCompatTextView tvPermissionDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionDescription == null) {
        break missingId;
      }

      id = com.quaroria.transparentkeyboard.R.id.tvPermissionTitle;
      AppCompatTextView tvPermissionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionTitle == null) {
        break missingId;
      }

      id = com.quaroria.transparentkeyboard.R.id.tvSkip;
      AppCompatTextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      return new DialogRequestRecordAudioPermissionBinding((CardView) rootView, cardView,
          lottieLoadingAnimation, tvAllow, tvPermissionDescription, tvPermissionTitle, tvSkip);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
