/*
 * Binds an item layout with a ConstraintLayout root to a CardView, two image views and a
 * LinearLayout. inflate creates the layout and forwards its root to bind, and bind can also wrap a
 * root that was inflated elsewhere. bind checks the four children by id in a fixed order and
 * throws on the first one absent, naming it. Only when all four are found does it construct the
 * holder, so no field of a returned binding is null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaroria.transparentkeyboard.R;

public final class ItemKeyboardBackgroundBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvColorView;

  @NonNull
  public final AppCompatImageView ivBackground;

  @NonNull
  public final AppCompatImageView ivIsSelected;

  @NonNull
  public final LinearLayout llSelection;

  private ItemKeyboardBackgroundBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvColorView, @NonNull AppCompatImageView ivBackground,
      @NonNull AppCompatImageView ivIsSelected, @NonNull LinearLayout llSelection) {
    this.rootView = rootView;
    this.cvColorView = cvColorView;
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
  public static ItemKeyboardBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent while passing false lets the root take the parent's layout
    // params. Whether it is actually added depends only on attachToParent below.
    View root = inflater.inflate(R.layout.item_keyboard_background, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKeyboardBackgroundBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so leaving the block reports the right view. If
    // cvColorView is found but ivBackground is absent, the exception names ivBackground and the
    // later ids are never tried.
    missingId: {
      id = R.id.cvColorView;
      CardView cvColorView = ViewBindings.findChildViewById(rootView, id);
      if (cvColorView == null) {
        break missingId;
      }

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

      // The root cast comes after every lookup, so a root of the wrong type that still contains
      // these ids throws ClassCastException here.
      return new ItemKeyboardBackgroundBinding((ConstraintLayout) rootView, cvColorView,
          ivBackground, ivIsSelected, llSelection);
    }
    // Converts the numeric id left by the break into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
