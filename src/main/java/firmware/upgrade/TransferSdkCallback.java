/*
 * Continues after the Bluetooth permission check: code 0 creates a FirmwareChunkTask for the
 * upper-case MAC and lock id and starts its watchdog, and any other code is reported to the
 * caller.
 */
package firmware.upgrade;

import link.here.btprotocol.SdkExecuteCallBack;

import app.lock.request.LockRequestExt;

// 蓝牙权限检测
public class TransferSdkCallback implements SdkExecuteCallBack {

    public final UserKeyCallback userKey;

    public final LockRequestExt request;

    public TransferSdkCallback(UserKeyCallback userKey, LockRequestExt request) {
        this.userKey = userKey;
        this.request = request;
    }

    @Override
    public void result(int code, String msg) {

        if (code == 0) {

            // 初始化蓝牙任务
            FirmwareChunkTask chunk = new FirmwareChunkTask(this, userKey.downloadCallback.appLockFirmwareCallback.detailCallback.lockmac.toUpperCase(), userKey.downloadCallback.appLockFirmwareCallback.detailCallback.lockId, (short) 15, (short) 25);

            // The task is built with 15 seconds to connect and 25 more of allowed inactivity once
            // connected; the watchdog fails a connected task only after the sum of the two.
            chunk.startWatchdog();

        } else {

            userKey.downloadCallback.appLockFirmwareCallback.detailCallback.back.result(code, msg);

        }

    }

}
