/*
 * Binds the activity_face_fail layout, whose LinearLayout root holds two buttons, to a typed
 * object. The inflate overloads build the view tree and hand it to bind. bind resolves both
 * buttons by id and constructs the binding only after every lookup has succeeded, so a returned
 * instance never holds a null field.
 */
package here.link.rpv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import here.link.rpv.R;

public final class ActivityFaceFailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button abflWidgetDarBtn;

  @NonNull
  public final Button abflWidgetDarOtherBtn;

  /**
   * Private, so instances come only from bind once both buttons were found.
   */
  private ActivityFaceFailBinding(@NonNull LinearLayout rootView, @NonNull Button abflWidgetDarBtn,
      @NonNull Button abflWidgetDarOtherBtn) {
    this.rootView = rootView;
    this.abflWidgetDarBtn = abflWidgetDarBtn;
    this.abflWidgetDarOtherBtn = abflWidgetDarOtherBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFaceFailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFaceFailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_face_fail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFaceFailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first miss, so if both buttons are absent only
      // abfl_widget_dar_btn is named in the exception.
      id = R.id.abfl_widget_dar_btn;
      Button abflWidgetDarBtn = ViewBindings.findChildViewById(rootView, id);
      if (abflWidgetDarBtn == null) {
        break missingId;
      }

      id = R.id.abfl_widget_dar_other_btn;
      Button abflWidgetDarOtherBtn = ViewBindings.findChildViewById(rootView, id);
      if (abflWidgetDarOtherBtn == null) {
        break missingId;
      }

      // Casting rootView to LinearLayout throws ClassCastException when the bound view is of
      // another type.
      return new ActivityFaceFailBinding((LinearLayout) rootView, abflWidgetDarBtn,
          abflWidgetDarOtherBtn);
    }
    // id still holds the id that failed, which getResourceName turns into a readable name of the
    // form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
