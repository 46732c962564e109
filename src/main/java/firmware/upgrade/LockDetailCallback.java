/*
 * First callback in the upgrade chain: it checks the lock details and, when the lock is usable,
 * asks the server for the firmware download address. Its fields hold the upgrader, caller
 * callback, lock id, context and MAC, and every later callback reaches them through its chain of
 * references.
 */
package firmware.upgrade;

import android.content.Context;

import app.lock2.LockApiClient;

import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.SdkExecuteCallBack;
import link.here.btprotocol.core.utils.bean.LockDetailBean;

/**
 * 获取锁详情和检测
 * */
public class LockDetailCallback implements LockApiExecuteCallBack<LockDetailBean> {

    public final LockFirmwareUpgrader upgrader;

    public final SdkExecuteCallBack back;

    public final String lockId;

    public final Context context;

    public final String lockmac;

    public LockDetailCallback(LockFirmwareUpgrader upgrader, SdkExecuteCallBack back, String lockId, Context ctx, String lockmac) {
        this.upgrader = upgrader;
        this.back = back;
        this.lockId = lockId;
        this.context = ctx;
        this.lockmac = lockmac;
    }

    @Override
    public void result(int code, String msg, LockDetailBean data) {

        // Here code 1 means success, unlike the later server steps, which use 0. A lock status of
        // 1 is reported as code 5 and stops the chain.
        if (code == 1) {

            int lockStatus = data.getLockStatus();

            if (lockStatus == 1) {
                back.result(5, "门锁未绑定");
                return;
            }

            // 申请固件下载地址
            back.result(400, "正在获取升级固件");

            LockApiClient.getInstance().requestFirmware(lockId, new LockFirmwareCallback(this, data));

        } else {

            back.result(code, msg);

        }

    }

}
