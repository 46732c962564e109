/*
 * Connection task for the transfer phase: once the watchdog sees the lock connected, it queues the
 * prepared upgrade request as a timed task, with a TransferProgressCallback reporting its results.
 * On timeout it reports the failure and tears the task down.
 */
package firmware.upgrade;

import link.here.btprotocol.LockBtExecuteCallBack;

import app.lock.task.LockTaskManager;

/**
 * 连接门锁后提交固件升级任务
 * */
public class FirmwareChunkTask extends FirmwareUpgradeTask {

    public final TransferSdkCallback transferSdk;

    public FirmwareChunkTask(TransferSdkCallback transferSdk, String lockMacAddress, String lockId, short connectTimeout, short graceTimeout) {
        super(lockMacAddress, lockId, connectTimeout, graceTimeout);
        this.transferSdk = transferSdk;
    }

    @Override
    public void onFailed(int code, String msg) {

        transferSdk.userKey.downloadCallback.appLockFirmwareCallback.detailCallback.back.result(code, msg);

        // Timed tasks are keyed by the upper-case MAC, the same form used when the request's MAC
        // was set.
        LockTaskManager.getInstance().getTimedTasks().remove(transferSdk.userKey.downloadCallback.appLockFirmwareCallback.detailCallback.lockmac.toUpperCase());

        // Interrupting the listener thread also unregisters its scan and status listeners.
        listenerThread.interrupt();

        observerThread.interrupt();

    }

    @Override
    public void onConnected() {

        LockBtExecuteCallBack executeCallBack = new TransferProgressCallback(this);
        transferSdk.request.setCallback(executeCallBack);
        LockTaskManager.getInstance().addTimedTask(transferSdk.request);

    }

}
