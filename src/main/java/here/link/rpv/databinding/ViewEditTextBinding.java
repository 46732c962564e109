/*
 * Binds the edit text view layout: a RelativeLayout root with an EditTextWithDelete, an ImageView
 * and a plain View line, each required. inflate creates the tree from R.layout.view_edit_text and
 * forwards it to bind. bind resolves the children in declaration order and throws a
 * NullPointerException naming the first one absent.
 */
package here.link.rpv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import here.link.common.widget.edit.EditTextWithDelete;
import here.link.rpv.R;

public final class ViewEditTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditTextWithDelete editText;

  @NonNull
  public final ImageView imageValify;

  /**
   * Typed only as View, so any widget carrying this id satisfies the lookup.
   */
  @NonNull
  public final View topLine;

  private ViewEditTextBinding(@NonNull RelativeLayout rootView,
      @NonNull EditTextWithDelete editText, @NonNull ImageView imageValify,
      @NonNull View topLine) {
    this.rootView = rootView;
    this.editText = editText;
    this.imageValify = imageValify;
    this.topLine = topLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; adding to it happens below.
    View root = inflater.inflate(R.layout.view_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEditTextBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Lookups run editText, imageValify, topLine in that order. If two are missing, only the
    // earlier one is reported, and id is assigned just before each break.
    missingId: {
      EditTextWithDelete editText = ViewBindings.findChildViewById(rootView, R.id.editText);
      if (editText == null) {
        id = R.id.editText;
        break missingId;
      }

      ImageView imageValify = ViewBindings.findChildViewById(rootView, R.id.imageValify);
      if (imageValify == null) {
        id = R.id.imageValify;
        break missingId;
      }

      View topLine = ViewBindings.findChildViewById(rootView, R.id.topLine);
      if (topLine == null) {
        id = R.id.topLine;
        break missingId;
      }

      // The root must be a RelativeLayout; this cast runs only after all three children were
      // found.
      return new ViewEditTextBinding((RelativeLayout) rootView, editText, imageValify, topLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
