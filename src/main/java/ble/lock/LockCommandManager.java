/*
 * Sends commands to a lock over a BLE connection that is already open, found by the lock's MAC,
 * and routes each reply to a handler chosen by the request's command. sendBtCommand is the entry
 * point: CMD_01 and CMD_04 go through writeEncryptedCommand, which syncs time first and reports
 * after success, while other commands are framed and written directly. A reply whose cmd byte is
 * -95 triggers a follow-up frame through sendAckCommand. sendWithKeyRetry wraps sendBtCommand and,
 * on code 227, fetches an instruct key, writes it as CMD_73 and then resends the request.
 */
package ble.lock;

import app.lock.request.LockRequest;
import app.lock.request.LockRequestWithExtra;
import app.lock2.LockApiClient;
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
import link.here.btprotocol.http.bean.UserBtInstructKeyBean;
import link.here.btprotocol.utils.BitConverter;
import link.here.iot.jni.DoorLockKit;

/**
 * Lock Command Entry
 */
public class LockCommandManager {

    /**
     * Created lazily by getInstance and shared by every caller; the class keeps no other state.
     */
    public static LockCommandManager instance;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static LockCommandManager getInstance() {
        if (instance == null) {
            synchronized (LockCommandManager.class) {
                if (instance == null) {
                    instance = new LockCommandManager();
                }
            }
        }

        return instance;
    }

    /**
     * If no connection is mapped to the request's MAC, or it is not in CONNECT_CONNECTED, the
     * caller gets the e_301 code and message with an empty tag and nothing is written.
     */
    public final void sendBtCommand(final LockRequest request, final LockBtExecuteCallBack callBack) {

        final BleConnection bleConnection = HereLinkManager.getInstance().getBluetoothLeConnenctManagerMap().get(request.getLockMac());
        if (bleConnection == null || bleConnection.getDeviceStatus() != EnumDeviceStatus.CONNECT_CONNECTED) {
            LockErrorMessages.ApiErrorCode failedCode = LockErrorMessages.ApiErrorCode.e_301;
            callBack.result("", failedCode.getCode(), failedCode.getMessage());
            return;
        }

        if (request.getCmd() == HereLinkEnumCmd.CMD_01) {
            writeEncryptedCommand(bleConnection, request, "1", callBack);
            return;
        }

        if (request.getCmd() == HereLinkEnumCmd.CMD_04) {
            writeEncryptedCommand(bleConnection, request, "0", callBack);
            return;
        }

        // buildPacket returns a FromHttpBean whose joinFields gives the whole frame as one hex
        // string, which is then turned into bytes for writing.
        String realBtFrame = BlePackageUtil.buildPacket(request.getCmd().getCmd(), request.getData()).joinFields();
        byte[] realBtFrameBytes = BitConverter.fromHexString(realBtFrame, "");
        bleConnection.writeCommand(realBtFrameBytes, new OnLockCmdExecuteListener<ResultWrapper<BtFrameParser>>() {
            @Override
            public void result(ResultWrapper<BtFrameParser> btResult) {
                // A -95 reply is only honoured on transport code 0, and the request is then cast
                // to LockRequestWithExtra, so any request that can draw such a reply must be of
                // that type or a ClassCastException is thrown.
                if (btResult.getCode() == 0 && btResult.getData().cmd == -95) {
                    sendAckCommand((LockRequestWithExtra) request, btResult.getData(), callBack);
                } else {
                    dispatchResult(request, btResult, callBack);
                }
            }
        });
    }

    /**
     * request api that need instruct key will retry send command if api return code of 227
     *
     * @param request  request
     * @param callBack callback
     */
    public void sendWithKeyRetry(final LockRequest request, final LockBtExecuteCallBack callBack) {
        // Only one retry happens: the resend in fetchInstructKey calls sendBtCommand directly, so
        // a second 227 reaches the caller instead of looping.
        sendBtCommand(request, new LockBtExecuteCallBack() {
            @Override
            public void result(String tag, int code, String msg) {
                if (code == 227) {
                    fetchInstructKey(request, new LockBtExecuteCallBack() {
                        @Override
                        public void result(String resendTag, int resendCode, String resendMsg) {
                            // The resend's own tag is dropped and the caller gets an empty tag.
                            callBack.result("", resendCode, resendMsg);
                        }
                    });
                } else {
                    callBack.result(tag, code, msg);
                }
            }
        });
    }

    /**
     * Asks the server for a key by pid. A non-zero server code goes straight to the caller, tagged
     * with the original request's seqNum, and nothing is written to the lock.
     */
    public final void fetchInstructKey(final LockRequest request, final LockBtExecuteCallBack callBack) {
        LockApiClient.getInstance().requestTimingInstructKey(request.getPid(), new LockApiExecuteCallBack<UserBtInstructKeyBean>() {
            @Override
            public void result(int code, String msg, UserBtInstructKeyBean bean) {
                if (code != 0) {
                    callBack.result(request.getSeqNum(), code, msg);
                    return;
                }

                // The CMD_73 result is ignored: the original request is resent whether or not the
                // key write succeeded.
                LockBtExecuteCallBack resendCallBack = new LockBtExecuteCallBack() {
                    @Override
                    public void result(String keyTag, int keyCode, String keyMsg) {
                        sendBtCommand(request, callBack);
                    }
                };

                // The key request reuses the pid and MAC, takes its seqNum and data from the
                // server's reply, and has no extra info.
                LockRequest instructKeyRequest = new LockRequest(request.getPid(),
                        request.getLockMac(), HereLinkEnumCmd.CMD_73, bean.getSeqNum(), bean.getInstructionContent(), null);

                sendBtCommand(instructKeyRequest, resendCallBack);
            }
        });
    }

    /**
     * Order: CMD_76 time sync, then the request frame, then, only when the request result code is
     * 1, initLockFromDetail with the sync code and message. The request frame is written even if
     * the sync fails. The caller hears exactly once, after the report returns, whatever the
     * report's outcome.
     */
    public final void writeEncryptedCommand(final BleConnection connection,
                                            final LockRequest request,
                                            final String flag,
                                            final LockBtExecuteCallBack callBack) {
        String realTimeData = BlePackageUtil.buildTimeSyncCommand();
        String realTimeBt = BlePackageUtil.buildPacket(HereLinkEnumCmd.CMD_76.getCmd(), realTimeData).joinFields();
        byte[] realTimeBtByte = BitConverter.fromHexString(realTimeBt, "");

        // The request frame is built before the sync is sent, so the inner callback only has to
        // write the prepared bytes.
        String realBtFrame = BlePackageUtil.buildPacket(request.getCmd().getCmd(), request.getData()).joinFields();
        final byte[] realBtFrameBytes = BitConverter.fromHexString(realBtFrame, "");
        connection.writeCommand(realTimeBtByte, new OnLockCmdExecuteListener<ResultWrapper<BtFrameParser>>() {
            @Override
            public void result(ResultWrapper<BtFrameParser> result) {
                // handleCmd76Result turns the sync reply into a code and message, which are kept
                // for the later initLockFromDetail report.
                handleCmd76Result(HereLinkEnumCmd.CMD_76, result, new LockBtExecuteCallBack() {
                    @Override
                    public void result(String syncTag, final int syncCode, final String syncMsg) {
                        connection.writeCommand(realBtFrameBytes, new OnLockCmdExecuteListener<ResultWrapper<BtFrameParser>>() {
                            @Override
                            public void result(ResultWrapper<BtFrameParser> result) {
                                dispatchResult(request, result, new LockBtExecuteCallBack() {
                                    @Override
                                    public void result(final String tag, final int code, final String msg) {
                                        // on success, report the operation before answering the caller
                                        if (code != 1) {
                                            callBack.result(tag, code, msg);
                                        } else {
                                            // The connected device's name and the flag ("1" for
                                            // CMD_01, "0" for CMD_04) are passed into the report
                                            // along with the sync outcome.
                                            String lockName = connection.getDevice().getName();

                                            LockRequestManager.getInstance().initLockFromDetail(syncCode, syncMsg, request.getPid(),
                                                    lockName, flag,
                                                    new LockApiExecuteCallBack() {
                                                        @Override
                                                        public void result(int reportCode, String reportMsg, Object reportData) {
                                                            // The caller receives the request's own tag, code
                                                            // and message; the report's result is discarded.
                                                            callBack.result(tag, code, msg);
                                                        }
                                                    });
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Decrypts the reply's data with aesDecrypt2 and reads bytes 1 and 2 as a 16-bit pack index
     * through BitConverter.toInt16. This needs the frame to carry data, since dataHex stays null
     * when its data length is 0, and the decrypted result must hold at least three bytes. The
     * index, MAC and extra info form a CMD_A1 frame, and its reply is routed by dispatchResult
     * under the original request's command.
     */
    public final void sendAckCommand(final LockRequestWithExtra request, final BtFrameParser frame, final LockBtExecuteCallBack callBack) {
        byte[] lockResponseBytes = BitConverter.fromHexString(frame.dataHex, "");
        byte[] decryptBytes = DoorLockKit.getInstance().aesDecrypt2(lockResponseBytes);

        byte[] packNoBytes = new byte[2];
        packNoBytes[0] = decryptBytes[1];
        packNoBytes[1] = decryptBytes[2];
        short packIndex = BitConverter.toInt16(packNoBytes, 0);

        BleConnection bleConnection = HereLinkManager.getInstance().getBluetoothLeConnenctManagerMap().get(request.getLockMac());
        String data = BlePackageUtil.buildEncryptedCommand(request.getLockMac(), packIndex, request.getExtraInfo());

        String cmd = BlePackageUtil.buildPacket(HereLinkEnumCmd.CMD_A1.getCmd(), data).joinFields();
        bleConnection.writeCommand(BitConverter.fromHexString(cmd), new OnLockCmdExecuteListener<ResultWrapper<BtFrameParser>>() {
            @Override
            public void result(ResultWrapper<BtFrameParser> result) {
                dispatchResult(request, result, callBack);
            }
        });
    }

    /**
     * Does nothing for any command other than CMD_76, so in that case the callback is never
     * called. A non-zero transport code passes the wrapper's code and message through. Otherwise
     * status 1 passes the data hex as the message, and any other status gets its text from
     * LockErrorMessages.
     */
    public final void handleCmd76Result(HereLinkEnumCmd hereLinkEnumCmd, ResultWrapper<BtFrameParser> result, LockBtExecuteCallBack callBack) {
        if (hereLinkEnumCmd == HereLinkEnumCmd.CMD_76) {
            if (result.getCode() != 0) {
                callBack.result("", result.getCode(), result.getMessage());
            } else {
                if (result.getData().status == 1) {
                    callBack.result("", result.getData().status, result.getData().dataHex);
                } else {
                    String messageInCh = LockErrorMessages.getErrorMessage(result.getData().status);
                    callBack.result("", result.getData().status, messageInCh);
                }
            }
        }
    }

    /**
     * Routes by request command; any command not listed goes to sendLockCommandWithFlag with the
     * flag set to true.
     */
    public final void dispatchResult(LockRequest request, ResultWrapper<BtFrameParser> result, LockBtExecuteCallBack callBack) {
        if (request.getCmd() == HereLinkEnumCmd.CMD_76) {
            handleCmd76Result(request.getCmd(), result, callBack);
        } else if (request.getCmd() == HereLinkEnumCmd.CMD_31) {
            // CMD_31 hands the whole request to LockRequestManager, while the other branches pass
            // its seqNum, command byte, pid and MAC separately.
            LockRequestManager.getInstance().sendLockRequest(request, result, callBack);
        } else if (request.getCmd() == HereLinkEnumCmd.CMD_01) {
            LockRequestManager.getInstance()
                    .sendInitLockCommand(request.getSeqNum(), request.getCmd().getCmd(),
                            request.getPid(), request.getLockMac(), result, callBack);
        } else if (request.getCmd() == HereLinkEnumCmd.CMD_45) {
            LockRequestManager.getInstance()
                    .sendLockCommand(request.getSeqNum(), request.getCmd().getCmd(),
                            request.getPid(), request.getLockMac(), result, callBack);
        } else if (request.getCmd() == HereLinkEnumCmd.CMD_75) {
            LockRequestManager.getInstance()
                    .reportLockLog(request.getSeqNum(), request.getCmd().getCmd(),
                            request.getPid(), request.getLockMac(), result, callBack);
        } else {
            LockRequestManager.getInstance()
                    .sendLockCommandWithFlag(request.getSeqNum(), request.getCmd().getCmd(), request.getPid(),
                            request.getLockMac(), true, result, callBack);
        }
    }
}
