/*
 * Gives typed access to the fragment_ctidauthen layout: a RelativeLayout root holding eight child
 * views, among them a submit button, two text inputs, a face image and a FrameLayout. The inflate
 * overloads build the tree and pass it to bind. bind looks up each child by id in a fixed order,
 * stops at the first one missing and reports it by resource name. The private constructor is
 * reached only after all eight lookups succeed, so no public field is null on a returned instance.
 */
package here.link.rpv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import here.link.rpv.R;

public final class FragmentCtidauthenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout againLayout;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final FrameLayout contentFace;

  @NonNull
  public final EditText etCardnumber;

  @NonNull
  public final EditText etName;

  @NonNull
  public final LinearLayout idLayout;

  @NonNull
  public final ImageView ivFace;

  @NonNull
  public final TextView resetActfaceTxt;

  private FragmentCtidauthenBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout againLayout, @NonNull Button btnSubmit,
      @NonNull FrameLayout contentFace, @NonNull EditText etCardnumber, @NonNull EditText etName,
      @NonNull LinearLayout idLayout, @NonNull ImageView ivFace,
      @NonNull TextView resetActfaceTxt) {
    this.rootView = rootView;
    this.againLayout = againLayout;
    this.btnSubmit = btnSubmit;
    this.contentFace = contentFace;
    this.etCardnumber = etCardnumber;
    this.etName = etName;
    this.idLayout = idLayout;
    this.ivFace = ivFace;
    this.resetActfaceTxt = resetActfaceTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCtidauthenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCtidauthenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params, not for attaching. addView below does
    // that, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_ctidauthen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCtidauthenBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // Lookups follow field order; if both againLayout and btn_submit are absent, only
      // againLayout appears in the message.
      id = R.id.againLayout;
      LinearLayout againLayout = ViewBindings.findChildViewById(rootView, id);
      if (againLayout == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.content_face;
      FrameLayout contentFace = ViewBindings.findChildViewById(rootView, id);
      if (contentFace == null) {
        break missingId;
      }

      id = R.id.et_cardnumber;
      // findChildViewById casts to the declared type, so a view with id et_cardnumber that is not
      // an EditText fails with ClassCastException rather than the missing-view error.
      EditText etCardnumber = ViewBindings.findChildViewById(rootView, id);
      if (etCardnumber == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.idLayout;
      LinearLayout idLayout = ViewBindings.findChildViewById(rootView, id);
      if (idLayout == null) {
        break missingId;
      }

      id = R.id.iv_face;
      ImageView ivFace = ViewBindings.findChildViewById(rootView, id);
      if (ivFace == null) {
        break missingId;
      }

      id = R.id.reset_actface_txt;
      TextView resetActfaceTxt = ViewBindings.findChildViewById(rootView, id);
      if (resetActfaceTxt == null) {
        break missingId;
      }

      // Casting to RelativeLayout requires the bound view to be one; another root type throws
      // ClassCastException.
      return new FragmentCtidauthenBinding((RelativeLayout) rootView, againLayout, btnSubmit,
          contentFace, etCardnumber, etName, idLayout, ivFace, resetActfaceTxt);
    }
    // id holds the lookup that failed, and its name, for example package:id/iv_face, goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
