/*
 * Binds a layout whose root is itself the divider, so getRoot and divider return the same View.
 * inflate creates it from R.layout.view_title_bottom_divider and passes it to bind.
 */
package here.link.rpv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import here.link.rpv.R;

public final class ViewTitleBottomDividerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Same object as rootView, so any change made through it changes the root.
   */
  @NonNull
  public final View divider;

  private ViewTitleBottomDividerBinding(@NonNull View rootView, @NonNull View divider) {
    this.rootView = rootView;
    this.divider = divider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTitleBottomDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTitleBottomDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_title_bottom_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTitleBottomDividerBinding bind(@NonNull View rootView) {
    // This is the only check bind makes: no child lookup or cast follows that could fail, so any
    // non-null View is accepted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    View divider = rootView;

    return new ViewTitleBottomDividerBinding(rootView, divider);
  }
}
