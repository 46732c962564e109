/*
 * Blocks with layout_dialog as its content; touching outside does not close it, though the back
 * key can still cancel it.
 */
package here.link.common.dialog;

import android.app.Dialog;
import android.content.Context;

import here.link.rpv.R;

/**
 * 等待对话框，显示 LoadingView
 */
public class BounceLoadingDialog extends Dialog {

    public BounceLoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.layout_dialog);
        setCanceledOnTouchOutside(false);
    }
}
