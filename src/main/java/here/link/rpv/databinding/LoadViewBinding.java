/*
 * Binds the loading view layout: a RelativeLayout root holding an indication image, a prompt text
 * and a shape image, all required. inflate builds the tree from R.layout.load_view and passes it
 * to bind. bind finds each child in order and either returns the holder or throws a
 * NullPointerException naming the first id not found.
 */
package here.link.rpv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import here.link.rpv.R;

public final class LoadViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView indication;

  @NonNull
  public final TextView promptTV;

  @NonNull
  public final ImageView shapeLoadingView;

  private LoadViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView indication,
      @NonNull TextView promptTV, @NonNull ImageView shapeLoadingView) {
    this.rootView = rootView;
    this.indication = indication;
    this.promptTV = promptTV;
    this.shapeLoadingView = shapeLoadingView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.load_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Here id is written only inside each failure branch; every break is preceded by such a write,
    // which lets the throw after the block read it.
    missingId: {
      ImageView indication = ViewBindings.findChildViewById(rootView, R.id.indication);
      if (indication == null) {
        id = R.id.indication;
        break missingId;
      }

      TextView promptTV = ViewBindings.findChildViewById(rootView, R.id.promptTV);
      if (promptTV == null) {
        id = R.id.promptTV;
        break missingId;
      }

      ImageView shapeLoadingView = ViewBindings.findChildViewById(rootView, R.id.shapeLoadingView);
      if (shapeLoadingView == null) {
        id = R.id.shapeLoadingView;
        break missingId;
      }

      // Children are checked before the root cast, so a missing child is reported even when the
      // root type is also wrong.
      return new LoadViewBinding((RelativeLayout) rootView, indication, promptTV, shapeLoadingView);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
