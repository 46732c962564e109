/*
 * Wraps the divide_15_bottom layout, whose root is a LinearLayout with no child views bound. bind
 * does no id lookups; it rejects null, casts the view and stores it for getRoot().
 */
package here.link.rpv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import here.link.rpv.R;

public final class Divide15BottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private Divide15BottomBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Divide15BottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Divide15BottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.divide_15_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Divide15BottomBinding bind(@NonNull View rootView) {
    // Null is checked by hand because the annotation is not enforced when the code runs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast needs the layout's root to be a LinearLayout; any other view type throws
    // ClassCastException here.
    return new Divide15BottomBinding((LinearLayout) rootView);
  }
}
