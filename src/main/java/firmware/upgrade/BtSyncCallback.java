/*
 * Decides what follows once the upgrade request is processed: a code of 1 starts the chunked
 * firmware transfer through the upgrader, and any other code ends the upgrade by reporting to the
 * caller's callback.
 */
package firmware.upgrade;

import link.here.btprotocol.LockBtExecuteCallBack;

/**
 * 升级请求指令处理结果
 * */
public class BtSyncCallback implements LockBtExecuteCallBack {

    public final BtCommandCallback commandCallback;

    public BtSyncCallback(BtCommandCallback commandCallback) {
        this.commandCallback = commandCallback;
    }

    @Override
    public void result(String tag, int code, String msg) {

        if (code != 1) {
            // 同步失败
            commandCallback.callBack.result(tag, code, msg);
            return;
        }

        // 同步升级数据
        commandCallback.upgrader.syncFirmwareData(commandCallback.connect, commandCallback.requestExt, commandCallback.callBack);

    }

}
