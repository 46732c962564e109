/*
 * Wraps the activity_fragment_loader layout: a LinearLayout root containing a FrameLayout named
 * contentPanel. bind checks only for contentPanel by id, because the root needs no lookup: it is
 * the view passed in.
 */
package here.link.rpv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import here.link.rpv.R;

public final class ActivityFragmentLoaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentPanel;

  /**
   * Points to the same object as rootView, so root and getRoot() give back one LinearLayout.
   */
  @NonNull
  public final LinearLayout root;

  private ActivityFragmentLoaderBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentPanel, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.contentPanel = contentPanel;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFragmentLoaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFragmentLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent only supplies layout params. Attaching is done below and needs parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_fragment_loader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFragmentLoaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      id = R.id.contentPanel;
      FrameLayout contentPanel = ViewBindings.findChildViewById(rootView, id);
      if (contentPanel == null) {
        break missingId;
      }

      // No id lookup is done for root, since the bound view itself is the layout's root. The cast
      // to LinearLayout throws ClassCastException for any other view type.
      LinearLayout root = (LinearLayout) rootView;

      return new ActivityFragmentLoaderBinding((LinearLayout) rootView, contentPanel, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
