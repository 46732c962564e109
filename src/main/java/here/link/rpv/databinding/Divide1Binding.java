/*
 * Wraps the divide_1 layout, a single plain View with no child views bound. Each inflate overload
 * ends in bind, which only null-checks the view and keeps it, so getRoot() hands back that exact
 * view.
 */
package here.link.rpv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import here.link.rpv.R;

public final class Divide1Binding implements ViewBinding {
  @NonNull
  private final View rootView;

  private Divide1Binding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static Divide1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Divide1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.divide_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Divide1Binding bind(@NonNull View rootView) {
    // Checked by hand because the annotation alone does not reject null at run time; the message
    // names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new Divide1Binding(rootView);
  }
}
