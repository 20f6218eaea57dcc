/*
 * Binds an item layout with a ConstraintLayout root to two image views and a LinearLayout. The
 * layout is either created through inflate or taken as an existing root through bind. Both routes
 * end in bind, which resolves the three children by id in order and throws naming the first one
 * missing; otherwise it builds a holder whose fields are all non-null and never reassigned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaroria.transparentkeyboard.R;

public final class ItemKeyBackgroundBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivBackground;

  @NonNull
  public final AppCompatImageView ivIsSelected;

  @NonNull
  public final LinearLayout llSelection;

  private ItemKeyBackgroundBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivBackground, @NonNull AppCompatImageView ivIsSelected,
      @NonNull LinearLayout llSelection) {
    this.rootView = rootView;
    this.ivBackground = ivBackground;
    this.ivIsSelected = ivIsSelected;
    this.llSelection = llSelection;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemKeyBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The root is attached below when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_key_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKeyBackgroundBinding bind(@NonNull View rootView) {
    int id;
    // On each break, id still holds the id that failed. With ivBackground and ivIsSelected found
    // and llSelection missing, the message names llSelection.
    missingId: {
      id = R.id.ivBackground;
      AppCompatImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.ivIsSelected;
      AppCompatImageView ivIsSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivIsSelected == null) {
        break missingId;
      }

      id = R.id.llSelection;
      LinearLayout llSelection = ViewBindings.findChildViewById(rootView, id);
      if (llSelection == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup passes, so a root that is not a
      // ConstraintLayout fails with ClassCastException, not the missing-view message.
      return new ItemKeyBackgroundBinding((ConstraintLayout) rootView, ivBackground, ivIsSelected,
          llSelection);
    }
    // getResourceName converts the failing numeric id into its full resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
