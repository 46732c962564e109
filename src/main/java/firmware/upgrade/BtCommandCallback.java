/*
 * Receives the lock's reply to the upgrade request command and passes the reply frame to
 * LockRequestManager, together with the request's sequence number, command code, pid and lock MAC.
 * A BtSyncCallback built on this object then gets the outcome.
 */
package firmware.upgrade;

import ble.lock.BleConnection;
import ble.lock.LockRequestManager;

import model.frame.BtFrameParser;
import model.frame.ResultWrapper;

import link.here.btprotocol.LockBtExecuteCallBack;
import link.here.btprotocol.core.listener.OnLockCmdExecuteListener;

import app.lock.request.LockRequestExt;

/**
 * 升级请求指令数据回调
 */
public class BtCommandCallback implements OnLockCmdExecuteListener<ResultWrapper<BtFrameParser>> {

    public final LockFirmwareUpgrader upgrader;

    public final LockRequestExt requestExt;

    public final LockBtExecuteCallBack callBack;

    public final BleConnection connect;

    public BtCommandCallback(LockFirmwareUpgrader upgrader, LockRequestExt requestExt, LockBtExecuteCallBack callBack, BleConnection connect) {
        this.upgrader = upgrader;
        this.requestExt = requestExt;
        this.callBack = callBack;
        this.connect = connect;
    }

    @Override
    public void result(ResultWrapper<BtFrameParser> data) {

        // The public fields of this object carry the upgrader, request, caller callback and
        // connection into BtSyncCallback, which needs all four to start the chunk transfer.
        LockRequestManager.getInstance().sendLockCommand(requestExt.getSeqNum(), requestExt.getCmd().getCmd(), requestExt.getPid(), requestExt.getLockMac(), data, new BtSyncCallback(this));

    }

}
