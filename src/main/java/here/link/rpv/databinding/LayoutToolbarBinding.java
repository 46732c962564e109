/*
 * Wraps the inflated toolbar layout and gives typed access to its LinearLayout root and four
 * required children: a content panel, a status bar view, a title bar and a Toolbar. Either inflate
 * overload builds the view tree and hands it to bind. bind can also be called directly on a tree
 * inflated elsewhere; it looks up each child and builds the immutable holder. A missing child
 * stops binding with a NullPointerException that names its resource.
 */
package here.link.rpv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import here.link.common.widget.StatusBarView;
import here.link.common.widget.TitleBar;
import here.link.rpv.R;

public final class LayoutToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentPanel;

  @NonNull
  public final StatusBarView statusView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final Toolbar toolbar;

  private LayoutToolbarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentPanel,
      @NonNull StatusBarView statusView, @NonNull TitleBar titleBar, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.contentPanel = contentPanel;
    this.statusView = statusView;
    this.titleBar = titleBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params suited to it, and attaching is done
    // by hand below, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutToolbarBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Here id is set before each lookup, so on break it holds the id just searched; with
    // statusView absent, for example, id is R.id.statusView and contentPanel has already passed.
    missingId: {
      id = R.id.contentPanel;
      LinearLayout contentPanel_ = ViewBindings.findChildViewById(rootView, id);
      if (contentPanel_ == null) {
        break missingId;
      }

      id = R.id.statusView;
      StatusBarView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException, and it runs only
      // after all four children were found.
      return new LayoutToolbarBinding((LinearLayout) rootView, contentPanel_, statusView, titleBar,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
