/*
 * Binds a saved-keyboard row with a ConstraintLayout root to typed fields for a Group, four image
 * views, a LinearLayout and a text view. These are the same ids and view types that
 * ItemDefaultKeyboardListItemBinding resolves, taken from a different layout resource. inflate
 * creates the row and passes its root to bind, which can also wrap a root inflated elsewhere. bind
 * resolves the seven children in a fixed order and throws on the first one missing, naming it.
 * Otherwise it builds a holder whose fields are all non-null and set once.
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

public final class ItemSavedKeyboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Group is a ConstraintLayout helper view, yet it is looked up like any child here, so it
   * needs this id in the layout or bind fails on it first.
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

  private ItemSavedKeyboardBinding(@NonNull ConstraintLayout rootView, @NonNull Group grpSelected,
      @NonNull AppCompatImageView ivBackground, @NonNull AppCompatImageView ivIsSelected,
      @NonNull AppCompatImageView ivIsSelectedTic, @NonNull AppCompatImageView ivSelectedIcon,
      @NonNull LinearLayout llSelectedIcon, @NonNull AppCompatTextView tvKeyboardName) {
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
  public static ItemSavedKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the row its layout params while attach stays false. The row is added below
    // only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_saved_keyboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSavedKeyboardBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this labeled block with id still holding the id just
    // tried, giving one shared path to the exception.
    missingId: {
      // Order matters only for which absence is reported. If grpSelected, ivBackground and
      // ivIsSelected resolve but ivIsSelectedTic does not, id is R.id.ivIsSelectedTic and the
      // later three ids are never tried.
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

      // rootView is cast only after all seven lookups succeed. A root of another type that
      // contains these ids therefore gets past every check and then throws ClassCastException
      // here.
      return new ItemSavedKeyboardBinding((ConstraintLayout) rootView, grpSelected, ivBackground,
          ivIsSelected, ivIsSelectedTic, ivSelectedIcon, llSelectedIcon, tvKeyboardName);
    }
    // Turns the numeric id left by the break into its full resource name so the message shows
    // which child the row lacked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
