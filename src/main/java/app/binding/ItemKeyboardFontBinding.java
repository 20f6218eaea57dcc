/*
 * Binds a font choice item with a ConstraintLayout root to an image view, a LinearLayout and a
 * text view. Callers go through inflate to build the layout or through bind to wrap an existing
 * root, and inflate itself ends in bind. bind resolves the three children by id in order and
 * throws naming the first absent one. Otherwise it calls the private constructor, so a returned
 * binding holds three non-null views plus the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaroria.transparentkeyboard.R;

public final class ItemKeyboardFontBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivIsSelected;

  @NonNull
  public final LinearLayout llSelection;

  @NonNull
  public final AppCompatTextView tvFotFamily;

  private ItemKeyboardFontBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivIsSelected, @NonNull LinearLayout llSelection,
      @NonNull AppCompatTextView tvFotFamily) {
    this.rootView = rootView;
    this.ivIsSelected = ivIsSelected;
    this.llSelection = llSelection;
    this.tvFotFamily = tvFotFamily;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemKeyboardFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; passing false defers attaching to the attachToParent
    // check below, which needs a non-null parent when true.
    View root = inflater.inflate(R.layout.item_keyboard_font, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKeyboardFontBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup leaves id at the id just tried. If ivIsSelected and llSelection resolve
    // but tvFotFamily does not, the message names tvFotFamily.
    missingId: {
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

      id = R.id.tvFotFamily;
      AppCompatTextView tvFotFamily = ViewBindings.findChildViewById(rootView, id);
      if (tvFotFamily == null) {
        break missingId;
      }

      // Casting only after all three lookups means a root of another type that contains these ids
      // fails with ClassCastException rather than the missing-view message.
      return new ItemKeyboardFontBinding((ConstraintLayout) rootView, ivIsSelected, llSelection,
          tvFotFamily);
    }
    // getResourceName maps the failing numeric id to its full resource name so the message
    // identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
