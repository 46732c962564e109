package link.here.btprotocol.utils;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import link.here.btprotocol.SdkExecuteCallBack;
import lock.command.LockErrorMessages;

/**
 * Bluetooth checks made before the SDK scans or talks to a lock.
 */
public class HereLinkBTUtils {

    /**
     * Answers 0 when the runtime Bluetooth permissions are granted and Bluetooth is on; otherwise
     * e_303 for a missing permission or e_302 for Bluetooth that is off or absent.
     */
    public static void BTPermissions(Context context, SdkExecuteCallBack callBack) {
        String[] permissions = Build.VERSION.SDK_INT >= 31
                ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}
                : new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                LockErrorMessages.ApiErrorCode code = LockErrorMessages.ApiErrorCode.e_303;
                callBack.result(code.getCode(), code.getMessage());
                return;
            }
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            LockErrorMessages.ApiErrorCode code = LockErrorMessages.ApiErrorCode.e_302;
            callBack.result(code.getCode(), code.getMessage());
            return;
        }
        callBack.result(0, "");
    }
}
