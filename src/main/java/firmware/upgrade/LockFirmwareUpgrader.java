/*
 * Coordinates the whole upgrade. upgradeFirmware starts the callback chain, sendBtCommand sends
 * the upgrade request over an existing connection, and syncFirmwareData streams the firmware to
 * the lock in 400-character chunks, one at a time. Each chunk goes through sendVersionCommand,
 * which is synchronized on the shared instance, so calls into sendCommand from different threads
 * are serialized. The caller sees progress as code 400 with a percent message and success as code
 * 1.
 */
package firmware.upgrade;

import android.content.Context;

import ble.lock.BleConnection;

import lock.command.BlePackageUtil;
import lock.command.LockErrorMessages;

import model.frame.BtFrameParser;
import model.frame.ResultWrapper;

import link.here.btprotocol.HereLinkAPI;
import link.here.btprotocol.HereLinkEnumCmd;
import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.LockBtExecuteCallBack;
import link.here.btprotocol.SdkExecuteCallBack;
import link.here.btprotocol.core.EnumDeviceStatus;
import link.here.btprotocol.core.listener.OnLockCmdExecuteListener;
import link.here.btprotocol.utils.BitConverter;

import app.lock.request.LockRequestExt;

/**
 * 锁固件升级核心类，单例模式
 * */
public class LockFirmwareUpgrader {

    // 单例实例
    public static LockFirmwareUpgrader instance;

    /**
     * Creates the single instance lazily; the second null check inside the lock stops two first
     * callers from both constructing it.
     */
    public static LockFirmwareUpgrader getInstance() {
        if (instance == null) {
            synchronized (LockFirmwareUpgrader.class) {
                if (instance == null) {
                    instance = new LockFirmwareUpgrader();
                }
            }
        }
        return instance;
    }

    // 入口方法
    public void upgradeFirmware(Context ctx, String lockId, String lockmac, SdkExecuteCallBack back) {

        // 状态码 400: 正在执行
        back.result(400, "正在检查门锁状态");

        // 第一步查询门锁详情
        HereLinkAPI.obtainLockDetail(ctx, lockmac, new LockDetailCallback(this, back, lockId, ctx, lockmac));

    }

    /**
     * 发送升级请求指令，成功后开始同步固件数据
     */
    public void sendBtCommand(LockRequestExt requestExt, LockBtExecuteCallBack callBack) {

        // 检测 MAC 长连接是否存在
        BleConnection bleConnection = HereLinkManager.getInstance().getBluetoothLeConnenctManagerMap().get(requestExt.getLockMac());
        // 连接可用性
        if (bleConnection != null && bleConnection.getStatus() == EnumDeviceStatus.CONNECT_CONNECTED) {

            // A connection must exist for the request's MAC and be CONNECT_CONNECTED. The
            // request's command code and data are framed into a packet, joined as a hex string and
            // converted to bytes before sending.
            bleConnection.sendCommand(BitConverter.fromHexString(BlePackageUtil.buildPacket(requestExt.getCmd().getCmd(), requestExt.getData()).joinFields(), ""), new BtCommandCallback(this, requestExt, callBack, bleConnection));

        } else {
            // If there is no usable connection, the method reports e_301 with an empty tag and
            // sends nothing.
            callBack.result("", LockErrorMessages.ApiErrorCode.e_301.getCode(), LockErrorMessages.ApiErrorCode.e_301.getMessage());
        }

    }

    /**
     * 开启子线程分包同步固件数据
     */
    public final void syncFirmwareData(BleConnection connect, LockRequestExt requestExt, LockBtExecuteCallBack callBack) {

        // Runs on its own thread because each chunk blocks until the lock answers the one before
        // it.
        new Thread() {

            // 每次升级各用自己的锁对象，同时升级的两把锁互不唤醒
            public final Object chunkLock = new Object();

            @Override
            public void run() {

                try {
                    // 发送需要升级的固件包，数据按400长度分割成多个数据包
                    String extraInfo = requestExt.getExtraInfo();

                    // nStart marks the next unsent character of the firmware string; splitLength
                    // stays 400 until the tail is shorter.
                    int nStart = 0, splitLength = 400;

                    // 当升级数据分割结束后，子线程结束
                    while (extraInfo.length() - nStart > 0) {

                        synchronized(chunkLock) {

                            // Example with 1000 characters: the chunks cover 0-400 (40%), 400-800
                            // (80%), then 800-1000 (100%), where the remaining 200 also set
                            // splitLength to 200. An empty string skips the loop and reports
                            // success at once.
                            int nEnd = Math.min(nStart + splitLength, extraInfo.length());

                            String firmwareChunk = extraInfo.substring(nStart, nEnd);

                            // 下次分割长度，当长度过长时分割400长度数据，过短时分配剩余的长度数据
                            int size = extraInfo.length() - nEnd;
                            if (size > 0 && size < 400) {
                                splitLength = size;
                            }

                            // 升级进度
                            String progress = "" + (int) Math.floor((nEnd / (double) extraInfo.length()) * 100);

                            if (firmwareChunk.length() < 400) {
                                System.out.println(firmwareChunk);
                            }

                            // 不足400长度时补F
                            while (firmwareChunk.length() < 400) {
                                firmwareChunk += "F";
                            }

                            String command = BlePackageUtil.buildTimedCommand(firmwareChunk);

                            // Runs when the lock answers. Success posts progress and wakes the
                            // waiting sender through chunkLock. Any other code reports the failure
                            // and interrupts the sender; its wait then throws, so the loop ends
                            // without the success message.
                            LockBtExecuteCallBack chunkCallBack = new LockBtExecuteCallBack() {

                                @Override
                                public void result(String tag, int code, String msg) {

                                    if (code == 1) {

                                        // 本包发送成功
                                        callBack.result("", 400, progress + "%");

                                        synchronized(chunkLock) {

                                            chunkLock.notify();

                                        }

                                    } else {
                                        callBack.result("", code, msg);
                                        interrupt();
                                    }

                                }
                            };

                            // The send happens while this thread holds chunkLock, and wait
                            // releases the lock, so the callback's notify can only enter once the
                            // sender is waiting.
                            sendVersionCommand(connect, command, chunkCallBack);

                            // 等待本包发送结果
                            chunkLock.wait();

                            nStart = nEnd;

                        }

                    }

                    callBack.result("", 1, "固件升级成功");

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

        }.start();
    }

    /**
     * 同步方法发送固件数据包
     */
    public final synchronized void sendVersionCommand(BleConnection connect, String command, LockBtExecuteCallBack callBack) {

        // Each chunk is wrapped in a CMD_07 packet and sent as bytes on the given connection.
        connect.sendCommand(
                BitConverter.fromHexString(BlePackageUtil.buildPacket(HereLinkEnumCmd.CMD_07.getCmd(), command).joinFields(), ""),
                new OnLockCmdExecuteListener<ResultWrapper<BtFrameParser>>() {

                    @Override
                    public void result(ResultWrapper<BtFrameParser> data) {

                        int code = data.getCode();
                        String msg = data.getMessage();

                        // A transport code of 0 means a frame came back, so the frame's own status
                        // and its message replace the code and message. The chunk callback treats
                        // only a resulting 1 as success.
                        if (code == 0) {
                            code = data.getData().status;
                            msg = LockErrorMessages.getErrorMessage(data.getData().status);
                        }

                        callBack.result("", code, msg);

                    }
                }
        );

    }

}
