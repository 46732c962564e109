/*
 * Starts the real-person verification flow by first asking for the camera runtime permission. Only
 * when that permission is granted does it initialise the UI helpers, store the caller's callback
 * and the "RPVerify" type in static fields, and launch HerelinkFaceActivity. CTIDAuthenFragment
 * later reports its successful result through that static callback, so goRPVerify must run before
 * that screen submits. A denial only shows a toast and leaves both static fields untouched.
 */
package here.link.rpv;

import android.content.Context;
import android.content.Intent;

import com.herelink.permission.Action;
import com.herelink.permission.AndPermission;
import com.herelink.permission.runtime.Permission;

import here.link.common.utils.UIUtils;
import here.link.rpv.activity.HerelinkFaceActivity;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.AuthenCtidHttpBean;

import java.util.List;

import link.here.btprotocol.LockApiExecuteCallBack;

public final class HerelinkRPVApi {

    private static final String tag = "ActFaceApi";

    /**
     * 最后返回回调
     */
    public static LockApiExecuteCallBack<AuthenCtidHttpBean> lockApiExecuteCallBack;

    /**
     * 验证类型
     *  RPVerify   ：RPV完整逻辑
     */
    public  static String  faceType = "";

    /**
     * 跳转到活体界面
     */
    public static void goRPVerify(final Context context, final LockApiExecuteCallBack<AuthenCtidHttpBean> lockApiExecuteCallBack) {
        // The permission request is asynchronous, so goRPVerify returns before either onGranted or
        // onDenied runs.
        AndPermission.with(context)
                .runtime()
                .permission(new String[][]{Permission.Group.CAMERA})
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        UIUtils.init(context);
                        // The callback is stored before the activity is launched, so it is already
                        // set when the authentication screen reads it on success.
                        HerelinkRPVApi.lockApiExecuteCallBack = lockApiExecuteCallBack;
                        faceType = "RPVerify";
                        Intent i = new Intent(context, HerelinkFaceActivity.class);
                        // Android requires FLAG_ACTIVITY_NEW_TASK when the context is not an
                        // Activity, and SINGLE_TOP reuses an instance that is already on top
                        // instead of stacking a duplicate.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        context.startActivity(i);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        UIUtils.showToast("请同意相机和文件相关权限。");
                    }
                })
                .start();
    }
}
