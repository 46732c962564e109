/*
 * Receives every result of the queued upgrade request and passes it to the caller. Each result
 * refreshes the task's activity time, and any code other than 400 stops the watchdog observer,
 * since only 400 marks ongoing progress.
 */
package firmware.upgrade;

import link.here.btprotocol.LockBtExecuteCallBack;

/**
 * 固件包状态同步
 * */
public class TransferProgressCallback implements LockBtExecuteCallBack {

    public final FirmwareChunkTask chunkTask;

    public TransferProgressCallback(FirmwareChunkTask chunkTask) {
        this.chunkTask = chunkTask;
    }

    @Override
    public void result(String tag, int code, String msg) {

        chunkTask.setLastActiveTime(System.currentTimeMillis());

        if(code != 400) {
            chunkTask.observerThread.interrupt();
        }

        chunkTask.transferSdk.userKey.downloadCallback.appLockFirmwareCallback.detailCallback.back.result(code, msg);

    }

}
