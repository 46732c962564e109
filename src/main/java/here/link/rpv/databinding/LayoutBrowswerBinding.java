/*
 * Binds the layout_browswer layout, a RelativeLayout root with one ProgressWebView from the common
 * widget package, to a typed object. inflate builds the tree and bind fetches prob_webview by id,
 * throwing a NullPointerException with the id's name if it is absent.
 */
package here.link.rpv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import here.link.common.widget.webview.ProgressWebView;
import here.link.rpv.R;

public final class LayoutBrowswerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressWebView probWebview;

  private LayoutBrowswerBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressWebView probWebview) {
    this.rootView = rootView;
    this.probWebview = probWebview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBrowswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBrowswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params, and attaching is done below. With
    // attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.layout_browswer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBrowswerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      id = R.id.prob_webview;
      ProgressWebView probWebview = ViewBindings.findChildViewById(rootView, id);
      if (probWebview == null) {
        break missingId;
      }

      return new LayoutBrowswerBinding((RelativeLayout) rootView, probWebview);
    }
    // Only prob_webview is looked up, so this message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
