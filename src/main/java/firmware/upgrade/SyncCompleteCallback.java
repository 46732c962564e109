/*
 * Reports the end of the version sync used when the lock already runs the server's firmware. Code
 * 1 becomes a final success message with code 1; anything else is passed on unchanged.
 */
package firmware.upgrade;

import link.here.btprotocol.LockBtExecuteCallBack;

// 数据同步完成
public class SyncCompleteCallback implements LockBtExecuteCallBack {

    public final LockFirmwareCallback appLockFirmwareCallback;

    public SyncCompleteCallback(LockFirmwareCallback appLockFirmwareCallback) {
        this.appLockFirmwareCallback = appLockFirmwareCallback;
    }

    @Override
    public void result(String tag, int code, String msg) {

        if (code == 1) {

            appLockFirmwareCallback.detailCallback.back.result(1, "同步数据完成，固件升级成功。");

        } else {

            // 同步数据出现异常
            appLockFirmwareCallback.detailCallback.back.result(code, msg);

        }

    }

}
