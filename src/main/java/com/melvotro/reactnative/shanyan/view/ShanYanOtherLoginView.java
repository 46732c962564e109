package com.melvotro.reactnative.shanyan.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The line under the one-key login button of the login page that points to the app's other ways
 * of signing in.
 */
public class ShanYanOtherLoginView extends TextView {

    public ShanYanOtherLoginView(Context context) {
        super(context);
        setText("其他方式登录");
        setGravity(Gravity.CENTER);
    }
}
