/*
 * Builds, but does not show, an AppCompat confirm dialog with a message and two buttons.
 */
package here.link.common.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * 对话框工具
 */
public class V7DialogHelper {

    /** A confirmation dialog with a message and a positive and a negative button; call show(). */
    public static AlertDialog.Builder getConfirmDialog(Context context, String message, String positiveText,
                                                       String negativeText,
                                                       DialogInterface.OnClickListener onPositive,
                                                       DialogInterface.OnClickListener onNegative) {
        // Returning the builder lets the caller add a title or cancel rules before show(); a null
        // listener still gives a button that just closes the dialog.
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positiveText, onPositive)
                .setNegativeButton(negativeText, onNegative);
    }
}
