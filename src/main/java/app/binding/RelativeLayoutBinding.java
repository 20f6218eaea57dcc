/*
 * Wraps a view whose root is itself a RelativeLayout and exposes it both through getRoot and as
 * relativeLayout. bind is the only way to create an instance, and it looks up no children.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class RelativeLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout relativeLayout;

  private RelativeLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout relativeLayout) {
    this.rootView = rootView;
    this.relativeLayout = relativeLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RelativeLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException for any other root type. relativeLayout and rootView end
    // up as the same object.
    RelativeLayout relativeLayout = (RelativeLayout) rootView;

    return new RelativeLayoutBinding((RelativeLayout) rootView, relativeLayout);
  }
}
