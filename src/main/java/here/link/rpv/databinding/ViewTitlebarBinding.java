/*
 * Binds the title bar layout: a RelativeLayout root and four AppCompatCheckedTextView children for
 * the left, right, second right and title slots. inflate builds the tree from
 * R.layout.view_titlebar and passes it to bind. bind finds the four children in order and then
 * builds the holder; the first missing one ends binding with a NullPointerException naming its
 * resource.
 */
package here.link.rpv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import here.link.rpv.R;

public final class ViewTitlebarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatCheckedTextView ctvBgatitlebarLeft;

  @NonNull
  public final AppCompatCheckedTextView ctvBgatitlebarRight;

  @NonNull
  public final AppCompatCheckedTextView ctvBgatitlebarRight2;

  @NonNull
  public final AppCompatCheckedTextView ctvBgatitlebarTitle;

  /**
   * Holds the root itself rather than a child, so toolbar and getRoot return the same
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout toolbar;

  private ViewTitlebarBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatCheckedTextView ctvBgatitlebarLeft,
      @NonNull AppCompatCheckedTextView ctvBgatitlebarRight,
      @NonNull AppCompatCheckedTextView ctvBgatitlebarRight2,
      @NonNull AppCompatCheckedTextView ctvBgatitlebarTitle, @NonNull RelativeLayout toolbar) {
    this.rootView = rootView;
    this.ctvBgatitlebarLeft = ctvBgatitlebarLeft;
    this.ctvBgatitlebarRight = ctvBgatitlebarRight;
    this.ctvBgatitlebarRight2 = ctvBgatitlebarRight2;
    this.ctvBgatitlebarTitle = ctvBgatitlebarTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTitlebarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTitlebarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachToParent set to true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.view_titlebar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTitlebarBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Checks run left, right, right2, title. id is written only in the branch that breaks, so it
    // names the first absent view: ctv_bgatitlebar_right2 when both it and the title are missing.
    missingId: {
      AppCompatCheckedTextView ctvBgatitlebarLeft = ViewBindings.findChildViewById(rootView, R.id.ctv_bgatitlebar_left);
      if (ctvBgatitlebarLeft == null) {
        id = R.id.ctv_bgatitlebar_left;
        break missingId;
      }

      AppCompatCheckedTextView ctvBgatitlebarRight = ViewBindings.findChildViewById(rootView, R.id.ctv_bgatitlebar_right);
      if (ctvBgatitlebarRight == null) {
        id = R.id.ctv_bgatitlebar_right;
        break missingId;
      }

      AppCompatCheckedTextView ctvBgatitlebarRight2 = ViewBindings.findChildViewById(rootView, R.id.ctv_bgatitlebar_right2);
      if (ctvBgatitlebarRight2 == null) {
        id = R.id.ctv_bgatitlebar_right2;
        break missingId;
      }

      AppCompatCheckedTextView ctvBgatitlebarTitle = ViewBindings.findChildViewById(rootView, R.id.ctv_bgatitlebar_title);
      if (ctvBgatitlebarTitle == null) {
        id = R.id.ctv_bgatitlebar_title;
        break missingId;
      }

      // The root doubles as the toolbar field. This cast and the one below both require a
      // RelativeLayout root and run only after all four children were found.
      RelativeLayout toolbar = (RelativeLayout) rootView;

      return new ViewTitlebarBinding((RelativeLayout) rootView, ctvBgatitlebarLeft,
          ctvBgatitlebarRight, ctvBgatitlebarRight2, ctvBgatitlebarTitle, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
