/*
 * Binds a keyboard list row whose root is a ConstraintLayout to typed fields for a Group, four
 * image views, a LinearLayout and a text view. inflate builds the row from its layout resource and
 * hands the root to bind, and bind also accepts a root inflated some other way. bind resolves the
 * seven children by id in a fixed order and stops at the first one that is absent, reporting it by
 * resource name. As a result, a binding that is built always has every field non-null, and the
 * fields never change afterwards.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaroria.transparentkeyboard.R;

public final class ItemDefaultKeyboardListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group is looked up like any other child, so the layout must give it this id
   * or bind fails before any later view is checked.
   */
  @NonNull
  public final Group grpSelected;

  @NonNull
  public final AppCompatImageView ivBackground;

  @NonNull
  public final AppCompatImageView ivIsSelected;

  @NonNull
  public final AppCompatImageView ivIsSelectedTic;

  @NonNull
  public final AppCompatImageView ivSelectedIcon;

  @NonNull
  public final LinearLayout llSelectedIcon;

  @NonNull
  public final AppCompatTextView tvKeyboardName;

  private ItemDefaultKeyboardListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group grpSelected, @NonNull AppCompatImageView ivBackground,
      @NonNull AppCompatImageView ivIsSelected, @NonNull AppCompatImageView ivIsSelectedTic,
      @NonNull AppCompatImageView ivSelectedIcon, @NonNull LinearLayout llSelectedIcon,
      @NonNull AppCompatTextView tvKeyboardName) {
    this.rootView = rootView;
    this.grpSelected = grpSelected;
    this.ivBackground = ivBackground;
    this.ivIsSelected = ivIsSelected;
    this.ivIsSelectedTic = ivIsSelectedTic;
    this.ivSelectedIcon = ivSelectedIcon;
    this.llSelectedIcon = llSelectedIcon;
    this.tvKeyboardName = tvKeyboardName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDefaultKeyboardListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the row take layout params from the parent
    // without being added; adding happens below only on request.
    View root = inflater.inflate(R.layout.item_default_keyboard_list_item, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDefaultKeyboardListItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every missing view one exit: each failed lookup breaks out with id
    // still set to the id just tried.
    missingId: {
      // Lookups follow field order. If grpSelected and ivBackground resolve but ivIsSelected does
      // not, the break leaves id at R.id.ivIsSelected and the message names that view.
      id = R.id.grpSelected;
      Group grpSelected = ViewBindings.findChildViewById(rootView, id);
      if (grpSelected == null) {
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

      id = R.id.ivIsSelectedTic;
      AppCompatImageView ivIsSelectedTic = ViewBindings.findChildViewById(rootView, id);
      if (ivIsSelectedTic == null) {
        break missingId;
      }

      id = R.id.ivSelectedIcon;
      AppCompatImageView ivSelectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectedIcon == null) {
        break missingId;
      }

      id = R.id.llSelectedIcon;
      LinearLayout llSelectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (llSelectedIcon == null) {
        break missingId;
      }

      id = R.id.tvKeyboardName;
      AppCompatTextView tvKeyboardName = ViewBindings.findChildViewById(rootView, id);
      if (tvKeyboardName == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups succeed. A root of another type that
      // contains these ids therefore passes the checks and then fails here with
      // ClassCastException.
      return new ItemDefaultKeyboardListItemBinding((ConstraintLayout) rootView, grpSelected,
          ivBackground, ivIsSelected, ivIsSelectedTic, ivSelectedIcon, llSelectedIcon,
          tvKeyboardName);
    }
    // Maps the numeric id back to its full resource name so the thrown message identifies which
    // child the layout lacked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
