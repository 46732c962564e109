/*
 * Gives typed access to the activity_herelinkface layout, a LinearLayout root holding a camera
 * view and five other child views. Both inflate overloads inflate the layout and pass the result
 * to bind. bind finds the six children by id in a fixed order and reports the first one missing in
 * a NullPointerException. Only when all six are present is the binding constructed, so every
 * public field is non-null once an instance exists.
 */
package here.link.rpv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import here.link.rpv.R;
import here.link.rpv.widget.CameraView;

public final class ActivityHerelinkfaceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CameraView cameraView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final LinearLayoutCompat componentLayout;

  @NonNull
  public final TextView faceAction;

  @NonNull
  public final AppCompatImageView imageValify;

  @NonNull
  public final RelativeLayout videoContentLayout;

  /**
   * Same object as rootView; it is set from the root itself rather than by an id lookup.
   */
  @NonNull
  public final LinearLayout videoLayout;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded.
   */
  private ActivityHerelinkfaceBinding(@NonNull LinearLayout rootView,
      @NonNull CameraView cameraView, @NonNull ImageView close,
      @NonNull LinearLayoutCompat componentLayout, @NonNull TextView faceAction,
      @NonNull AppCompatImageView imageValify, @NonNull RelativeLayout videoContentLayout,
      @NonNull LinearLayout videoLayout) {
    this.rootView = rootView;
    this.cameraView = cameraView;
    this.close = close;
    this.componentLayout = componentLayout;
    this.faceAction = faceAction;
    this.imageValify = imageValify;
    this.videoContentLayout = videoContentLayout;
    this.videoLayout = videoLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHerelinkfaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHerelinkfaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the root's layout params. Attaching happens below, so
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_herelinkface, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHerelinkfaceBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // The order of these checks decides which id gets reported: if camera_view and close are
      // both missing, the exception names camera_view.
      id = R.id.camera_view;
      CameraView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.componentLayout;
      LinearLayoutCompat componentLayout = ViewBindings.findChildViewById(rootView, id);
      if (componentLayout == null) {
        break missingId;
      }

      id = R.id.faceAction;
      TextView faceAction = ViewBindings.findChildViewById(rootView, id);
      if (faceAction == null) {
        break missingId;
      }

      id = R.id.imageValify;
      AppCompatImageView imageValify = ViewBindings.findChildViewById(rootView, id);
      if (imageValify == null) {
        break missingId;
      }

      id = R.id.videoContentLayout;
      RelativeLayout videoContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoContentLayout == null) {
        break missingId;
      }

      // Cast rather than found, because findChildViewById searches below rootView, so the root
      // itself is taken directly.
      LinearLayout videoLayout = (LinearLayout) rootView;

      return new ActivityHerelinkfaceBinding((LinearLayout) rootView, cameraView, close,
          componentLayout, faceAction, imageValify, videoContentLayout, videoLayout);
    }
    // Reaching here means a break fired and id holds the failed lookup's id. getResourceName turns
    // it into a name such as package:id/close for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
