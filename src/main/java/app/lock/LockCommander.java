/*
 * Sends one lock request over the lock's Bluetooth connection and routes the reply. executeCommand
 * builds a packet from the request's command and data and sends it only when the lock's connection
 * reports CONNECT_CONNECTED; otherwise the callback gets error e_301 at once. A successful A1
 * reply is first answered by executeDecrypted with an encrypted A1 packet. Any other reply, and
 * the reply to that A1 answer, goes through dispatchCommand. dispatchCommand passes the response
 * to LockRequestManager, reports the outcome to the server, and only then calls the caller's
 * callback.
 */
package app.lock;

import app.lock.request.LockRequestWithExtra;
import app.lock2.LockApiClient;

import ble.lock.BleConnection;
import ble.lock.LockRequestManager;

import lock.command.BlePackageUtil;
import lock.command.LockErrorMessages;

import model.frame.BtFrameParser;
import model.frame.ResultWrapper;

import link.here.btprotocol.HereLinkEnumCmd;
import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.LockBtExecuteCallBack;
import link.here.btprotocol.core.EnumDeviceStatus;
import link.here.btprotocol.core.listener.OnLockCmdExecuteListener;
import link.here.btprotocol.utils.BitConverter;
import link.here.iot.jni.DoorLockKit;

public class LockCommander {

    public static LockCommander instance;

    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists, and
     * the inner one stops two threads that both saw null from each creating an instance.
     */
    public static LockCommander getInstance() {
        if (instance == null) {
            synchronized (LockCommander.class) {
                if (instance == null) {
                    instance = new LockCommander();
                }
            }
        }
        return instance;
    }

    /**
     * 向门锁发送指令
     *
     * @param request 指令请求
     */
    public void executeCommand(final LockRequestWithExtra request, final LockBtExecuteCallBack callback) {
        // Connections are keyed by lock MAC, so this is null when no connection was ever made for
        // that MAC.
        BleConnection bleConnection = HereLinkManager.getInstance().getBluetoothLeConnenctManagerMap().get(request.getLockMac());
        if (bleConnection != null && bleConnection.getDeviceStatus() == EnumDeviceStatus.CONNECT_CONNECTED) {
            // The packet fields are joined into one hex string and turned into bytes before
            // sending; the lock's reply arrives later in the listener.
            bleConnection.sendCommand(BitConverter.fromHexString(BlePackageUtil.buildPacket(request.getCmd().getCmd(), request.getData()).joinFields(), ""), new OnLockCmdExecuteListener<ResultWrapper<BtFrameParser>>() {
                @Override
                public void result(final ResultWrapper<BtFrameParser> response) {
                    // 门锁应答A1时，需解密应答数据后回发A1指令
                    if (response.getCode() == 0 && response.getData().cmd == (byte) 0xA1) {
                        // The original request goes along so the A1 answer can use its MAC and
                        // extra info, and so the final dispatch still uses its command and
                        // sequence number.
                        executeDecrypted(request, response.getData(), callback);
                    } else {
                        dispatchCommand(request, response, callback);
                    }
                }
            });
        } else {
            // The tag is empty because nothing was sent to the lock.
            callback.result("", LockErrorMessages.ApiErrorCode.e_301.getCode(), LockErrorMessages.ApiErrorCode.e_301.getMessage());
        }
    }

    /**
     * Answers the lock's A1 reply. It decrypts the payload, reads a 16-bit value from bytes 1 and
     * 2, and sends back an A1 packet built from the MAC, that value and the request's extra info.
     * The decrypted array needs at least three bytes, or reading decrypted[2] throws.
     */
    public final void executeDecrypted(final LockRequestWithExtra request,
                                  BtFrameParser data,
                                  final LockBtExecuteCallBack callback) {
        byte[] decrypted = DoorLockKit.getInstance().aesDecrypt2(BitConverter.fromHexString(data.dataHex, ""));
        short counter = BitConverter.toInt16(new byte[]{decrypted[1], decrypted[2]}, 0);
        BleConnection bleConnection = HereLinkManager.getInstance().getBluetoothLeConnenctManagerMap().get(request.getLockMac());
        String encryptedCommand = BlePackageUtil.buildEncryptedCommand(request.getLockMac(), counter, request.getExtraInfo());

        bleConnection.sendCommand(BitConverter.fromHexString(BlePackageUtil.buildPacket(HereLinkEnumCmd.CMD_A1.getCmd(), encryptedCommand).joinFields()), new OnLockCmdExecuteListener<ResultWrapper<BtFrameParser>>() {
            @Override
            public void result(final ResultWrapper<BtFrameParser> response) {
                // The reply to the A1 answer takes the same reporting path as a plain reply, so
                // callers see no difference between the two branches.
                dispatchCommand(request, response, callback);
            }
        });

    }

    /**
     * The flag true and the raw response go to LockRequestManager together with the request's
     * sequence number, command code, pid and MAC. Its result is reported through LockApiClient,
     * and the caller's callback waits for the server's reply to that report.
     */
    public final void dispatchCommand(final LockRequestWithExtra request, final ResultWrapper<BtFrameParser> response, final LockBtExecuteCallBack callback) {
        LockRequestManager.getInstance()
                .sendLockCommandWithFlag(request.getSeqNum(),
                        request.getCmd().getCmd(),
                        request.getPid(),
                        request.getLockMac(),
                        true,
                        response,
                        new LockBtExecuteCallBack() {
                            @Override
                            public void result(final String tag, int code, final String msg) {
                                // 除1以外的结果码统一按2上报
                                if (code != 1) {
                                    // Only 1 or 2 reach the server; for example, a lock result of
                                    // 0 or 3 is reported as 2.
                                    code = 2;
                                }
                                LockApiClient.getInstance().reportTaskResult(tag, code, new LockApiExecuteCallBack<String>() {
                                    @Override
                                    public void result(int resultCode, String errorMsg, String data) {
                                        // For CMD_43 the message from the lock result is forwarded
                                        // instead of the server's error message. In both cases
                                        // resultCode is the server's code.
                                        if (request.getCmd() == HereLinkEnumCmd.CMD_43) {
                                            callback.result(tag, resultCode, msg);
                                        } else {
                                            callback.result(tag, resultCode, errorMsg);
                                        }
                                    }
                                });
                            }
                        });
    }

}
