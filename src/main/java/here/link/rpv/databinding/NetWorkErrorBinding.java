/*
 * Binds the network error layout, exposing only its LinearLayout root because bind looks up no
 * children. inflate builds the tree from R.layout.net_work_error and passes it on to bind.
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

public final class NetWorkErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private NetWorkErrorBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NetWorkErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetWorkErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.net_work_error, parent, false);
    // attachToParent set to true requires a non-null parent, since adding is done here rather than
    // by the inflater.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetWorkErrorBinding bind(@NonNull View rootView) {
    // Casting null succeeds, so without this check bind would return a holder whose getRoot yields
    // null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new NetWorkErrorBinding((LinearLayout) rootView);
  }
}
