/*
 * Handles the firmware download result: on request code 0 it reports progress code 400 and asks
 * the server for an upgrade instruction key, passing the downloaded firmware data to the next
 * callback. Any other code is reported to the caller unchanged.
 */
package firmware.upgrade;

import app.lock2.LockApiClient;

import health.ResultCallback;

/**
 * 下载固件包
 * */
public class FirmwareDownloadCallback extends ResultCallback {

    public final LockFirmwareCallback appLockFirmwareCallback;

    public FirmwareDownloadCallback(LockFirmwareCallback appLockFirmwareCallback) {
        this.appLockFirmwareCallback = appLockFirmwareCallback;
    }

    @Override
    public void onResult(int requestCode, String msg, String firmwareData) {

        if (requestCode == 0) {

            // 向服务器申请指令密钥
            appLockFirmwareCallback.detailCallback.back.result(400, "正在请求升级");

            LockApiClient.getInstance().requestSoftUpdateInstructKey(appLockFirmwareCallback.detailCallback.lockId, new UserKeyCallback(this, firmwareData));

        } else {

            appLockFirmwareCallback.detailCallback.back.result(requestCode, msg);

        }

    }

}
