/*
 * Static entry points that drive a door lock over Bluetooth and the server API. Most calls first
 * go through HereLinkBTUtils.BTPermissions, then fetch an instruction (bind key, firmware key,
 * dynamic password, CPU secret) from LockApiClient or sync pending tasks with LockTaskSyncer. Lock
 * commands are wrapped in an inline CommandTask whose onConnected queues a request on
 * LockTaskManager and whose onFailed reports and tears down. Server-fetched instructions are
 * funneled into execInstructKeyCmd, so that method is the shared path for binding, firmware
 * version and CPU secret commands. MACs are upper-cased before they are stored, matched or queued.
 */
package link.here.btprotocol;

import app.lock.LockTaskSyncer;
import app.lock.command.LockCommands;
import app.lock.request.LockRequest;
import app.lock.request.LockRequestWithExtra;
import app.lock.task.LockTaskManager;
import app.lock2.LockApiClient;
import firmware.upgrade.LockFirmwareUpgrader;
import lock.command.BlePackageUtil;
import lock.command.CommandTask;
import lock.command.LockCrypto;
import lock.command.LockErrorMessages;

import android.content.Context;
import android.text.TextUtils;

import link.here.btprotocol.core.utils.bean.LockDetailBean;
import link.here.btprotocol.http.bean.DynamicPasswordBean;
import link.here.btprotocol.http.bean.UserBtInstructKeyBean;
import link.here.btprotocol.http.bean.UserLockCPUSetSecret;
import link.here.btprotocol.utils.HereLinkBTUtils;
import link.here.btprotocol.utils.store.SDKDataUtilStore;

/**
 * Holds only static methods and no fields of its own; all shared state lives in HereLinkManager,
 * LockTaskManager and SDKDataUtilStore.
 */
public final class HereLinkAPI {

    /**
     * 往sdk中添加需要连接的蓝牙设备
     * @param macAddress 需要连接的蓝牙mac地址
     * @param pid 门锁pid
     */
    public static void addConnectDevices(String macAddress , String pid) {
        // A null or empty MAC returns without caching, registering or scanning.
        if (TextUtils.isEmpty(macAddress)) return;
        // Upper-casing makes "aa:bb" and "AA:BB" one entry in the cached store, the user MAC list
        // and the scan-map lookup.
        String upperMac = macAddress.toUpperCase();
        // The pid is cached only when MAC caching is on and a non-empty pid is given.
        if (HereLinkManager.getInstance().isCacheLockMac() && !TextUtils.isEmpty(pid)) {
            SDKDataUtilStore.AddMacAddress(upperMac,pid);
        }
        // The contains check keeps the user MAC list free of duplicates; a new MAC goes in at
        // index 0, ahead of those added earlier.
        if (!HereLinkManager.getInstance().getUserLockMac().contains(upperMac)) {
            HereLinkManager.getInstance().getUserLockMac().add(0,upperMac);
        }
        // A lock already present in the scan results is connected at once; otherwise auto-connect
        // is set and a new scan is started instead.
        if (HereLinkManager.getInstance().getScanLockMacMaps().containsKey(upperMac)) {
            HereLinkManager.getInstance().connect(upperMac);
        } else {
            HereLinkManager.getInstance().setAutoConncet(true);
            HereLinkManager.getInstance().resStartScan();
        }
    }


    /**
     * 蓝牙执行指令
     * @param macAddress 蓝牙mac地址
     * @param pid 门锁pid
     * @param cmd 执行蓝牙指令 见 HereLinkEnumCmd
     * @param instructionContent 指令内容
     * @param seqNum 序列号
     * @param digest 摘要信息
     * @param back 执行指令之后的回调
     */
    public static void execInstructKeyCmd(final Context context, final String macAddress, final String pid,
                                          final HereLinkEnumCmd cmd, final String instructionContent,
                                          final String seqNum, final String digest, final LockBtExecuteCallBack back) {
        // Nothing is validated or queued until BTPermissions calls back; a non-zero permission
        // code is handed straight to back with an empty tag.
        HereLinkBTUtils.BTPermissions(context, new SdkExecuteCallBack() {
            @Override
            public void result(int resultCode, String resultMsg) {
                if (resultCode == 0) {
                    // digest is not part of this check, so the empty digest passed by the bind,
                    // firmware and CPU-secret paths still proceeds; missing arguments report e_304
                    // with seqNum as the tag.
                    if (TextUtils.isEmpty(macAddress) || TextUtils.isEmpty(pid) || cmd == null ||
                            TextUtils.isEmpty(instructionContent) || TextUtils.isEmpty(seqNum)) {
                        if (back != null) back.result(seqNum,LockErrorMessages.ApiErrorCode.e_304.getCode(),LockErrorMessages.ApiErrorCode.e_304.getMessage());
                        return;
                    }
                    // Pending tasks for this lock are synced before the command; syncCode and
                    // syncMsg are not read, so the command runs whatever the sync result.
                    LockTaskSyncer.getInstance().syncTask(macAddress, pid, new SdkExecuteCallBack() {
                        @Override
                        public void result(int syncCode, String syncMsg) {
                            // The value handed to CommandTask as its second short starts at 10 and
                            // is raised per command: CMD_01 gets 20, CMD_33, CMD_34, CMD_43 and
                            // CMD_44 get 35, every other command keeps 10.
                            int timeout = 10;
                            switch (cmd){
                                case CMD_01:
                                    timeout = 20;
                                    break;
                                case CMD_33:case CMD_34:
                                case CMD_43:case CMD_44:
                                    timeout= 35;
                                    break;
                            }
                            // The inline subclass reads the inherited timeoutThread and
                            // listenerThread fields; onConnected queues the request and onFailed
                            // reports and stops both threads.
                            CommandTask task = new CommandTask(macAddress.toUpperCase(), pid, (short) 15, (short) timeout) {
                                @Override
                                public void onConnected() {
                                    // Wrapping back lets the timeout thread be interrupted as soon
                                    // as any result arrives, before the caller is told.
                                    LockBtExecuteCallBack callBack = new LockBtExecuteCallBack() {
                                        @Override
                                        public void result(String tag, int statusCode, String msg) {
                                            timeoutThread.interrupt();
                                            if (back != null) back.result(tag,statusCode,msg);
                                        }
                                    };
                                    // CMD_71 走蓝牙任务队列，其余指令带摘要信息走接口任务队列
                                    if (TextUtils.equals(cmd.getCmd(),HereLinkEnumCmd.CMD_71.getCmd())){
                                        LockTaskManager.getInstance().addBtTask(new LockRequestWithExtra(pid
                                                , macAddress.toUpperCase()
                                                , cmd
                                                , seqNum
                                                , instructionContent
                                                , callBack));
                                    }else {
                                        // Both branches pass the same pid, upper-case MAC, cmd,
                                        // seqNum and content; only this API-queue request also
                                        // carries digest.
                                        LockTaskManager.getInstance().addApiTask(new LockRequestWithExtra(pid
                                                , macAddress.toUpperCase()
                                                , cmd
                                                , seqNum
                                                , instructionContent
                                                , digest
                                                , callBack));
                                    }
                                }
                                @Override
                                public void onFailed(int statusCode, String msgNotice) {
                                    // Failure is reported with seqNum as the tag, then the lock's
                                    // queued work is closed by upper-case MAC and both helper
                                    // threads are interrupted.
                                    if (back != null) {
                                        back.result(seqNum,statusCode,msgNotice);
                                    }
                                    LockTaskManager.getInstance().closeLock(macAddress.toUpperCase());
                                    listenerThread.interrupt();
                                    timeoutThread.interrupt();
                                }
                            };
                            task.start();
                        }
                    });
                } else {
                    if (back != null) back.result("",resultCode,resultMsg);
                }
            }
        });
    }

    /**
     * 执行在线指令
     * @param macAddress 蓝牙mac地址
     * @param pid 门锁pid
     * @param cmd 执行蓝牙指令 见 HereLinkEnumCmd
     * @param back 执行指令之后的回调
     */
    public static void execOnLineInstructKeyCmd(final Context context,final String macAddress, final String pid, final HereLinkEnumCmd cmd, final LockBtExecuteCallBack back) {
        //如果发送的蓝牙设备不是sdk中的设备，走原有的执行方式
        if (!HereLinkManager.getInstance().isSdkBindLock(macAddress)) {
            // This path skips task syncing and the SDK permission check entirely.
            LockCommands.executeLockCommand(context, macAddress, pid, cmd, back);
        } else {
            // As in execInstructKeyCmd, syncCode is not checked before the command is attempted.
            LockTaskSyncer.getInstance().syncTask(macAddress, pid, new SdkExecuteCallBack() {
                @Override
                public void result(int syncCode, String syncMsg) {
                    // Inside this callback back receives either the fallback's result (on 304) or
                    // this call's result, never both.
                    LockCommands.checkPermissionAndExecute(context, macAddress, pid, cmd, new LockBtExecuteCallBack() {
                        @Override
                        public void result(String resultMacAddress, int statusCode, String msg) {
                            // 返回304时改走原有的执行方式
                            if (statusCode == 304){
                                LockCommands.executeLockCommand(context, macAddress, pid, cmd, back);
                            }else {
                                back.result(resultMacAddress,statusCode,msg);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 通过服务器获取绑定指令并执行蓝牙绑定
     * @param macAddress 蓝牙mac
     * @param pid 门锁pid
     * @param back 回调
     */
    public static void userInBusinessBindLock(final Context context, final String macAddress, final String pid, final LockBtExecuteCallBack back) {
        HereLinkBTUtils.BTPermissions(context, new SdkExecuteCallBack() {
            @Override
            public void result(int resultCode, String resultMsg) {
                if (resultCode == 0) {
                    // The server supplies the bind instruction and its sequence number, which are
                    // then executed as CMD_31 with an empty digest, so binding passes through
                    // BTPermissions a second time inside execInstructKeyCmd.
                    LockApiClient.getInstance().requestInstructKeyWithBind(pid, new LockApiExecuteCallBack<UserBtInstructKeyBean>() {
                        @Override
                        public void result(int code, String msg, UserBtInstructKeyBean userBtInstructKeyBean) {
                            if (code == 0) {
                                execInstructKeyCmd(context, macAddress.toUpperCase(), pid, HereLinkEnumCmd.CMD_31,
                                        userBtInstructKeyBean.getInstructionContent(), userBtInstructKeyBean.getSeqNum(),"",back);
                            } else {
                                // A server error reaches back with an empty tag, the same shape as
                                // a permission failure.
                                back.result("",code, msg);
                            }
                        }
                    });
                } else {
                    back.result("",resultCode,resultMsg);
                }
            }
        });
    }

    /**
     * 获取锁详情信息
     *
     * @param macAddress 蓝牙mac地址
     * @param callback   回调
     */
    public static void obtainLockDetail(final Context context, final String macAddress, final LockApiExecuteCallBack<LockDetailBean> callback) {
        HereLinkBTUtils.BTPermissions(context, new SdkExecuteCallBack() {
            @Override
            public void result(int resultCode, String resultMsg) {
                if (resultCode == 0) {
                    // The upper-case MAC is computed before the emptiness check so both
                    // CommandTask callbacks can use it; a null or empty MAC reports e_304 with
                    // null data.
                    final String macAddressUpperCase = TextUtils.isEmpty(macAddress) ? "" : macAddress.toUpperCase();
                    if (TextUtils.isEmpty(macAddress)) {
                        if (callback != null) {
                            callback.result(LockErrorMessages.ApiErrorCode.e_304.getCode()
                                    , LockErrorMessages.ApiErrorCode.e_304.getMessage()
                                    , null);
                        }
                        return;
                    }
                    // No pid is needed here; the second short is 10, the default value in
                    // execInstructKeyCmd.
                    CommandTask commandTask = new CommandTask(macAddress.toUpperCase(), "", (short) 15, (short) 10) {
                        @Override
                        public void onConnected() {
                            LockBtExecuteCallBack lockBtExecuteCallBack = new LockBtExecuteCallBack() {
                                @Override
                                public void result(String tag, int statusCode, String instructionContent) {
                                    // Status 1 is the only code treated as success: the payload
                                    // goes to LockCrypto.parseLockDetail together with callback;
                                    // any other code returns the raw content as the message with
                                    // null data.
                                    timeoutThread.interrupt();
                                    if (callback != null) {
                                        if (statusCode == 1) {
                                            LockCrypto.parseLockDetail(instructionContent, callback);
                                        } else {
                                            callback.result(statusCode, instructionContent, null);
                                        }
                                    }
                                }
                            };
                            // The request is a CMD_76 built from a time-sync payload, with empty
                            // pid and seqNum, placed on the API queue.
                            String instructContent = BlePackageUtil.buildTimeSyncCommand();
                            LockTaskManager.getInstance().addApiTask(new LockRequest(""
                                    , macAddressUpperCase
                                    , HereLinkEnumCmd.CMD_76
                                    , ""
                                    , instructContent
                                    , lockBtExecuteCallBack));
                        }

                        @Override
                        public void onFailed(int statusCode, String msgNotice) {
                            if (callback != null) {
                                callback.result(statusCode
                                        , msgNotice
                                        , null);
                            }
                            // Unlike the onFailed in execInstructKeyCmd, which calls closeLock,
                            // this removes the upper-case MAC from getApiTasks() directly.
                            LockTaskManager.getInstance().getApiTasks().remove(macAddressUpperCase);
                            listenerThread.interrupt();
                            timeoutThread.interrupt();
                        }
                    };
                    commandTask.start();
                } else if (callback != null) {
                    // A permission failure reports its code and message with null data; with no
                    // callback nothing is reported.
                    callback.result(resultCode,resultMsg, null);
                }
            }
        });
    }

    /**
     * 固件升级
     *
     * @param macAddress 蓝牙mac地址
     * @param pid        门锁pid
     * @param back       回调
     */
    public static void frimWareUpgrade(final Context context, final String macAddress, final String pid, final SdkExecuteCallBack back) {
        // The arguments are reordered for upgradeFirmware, pid before macAddress.
        LockFirmwareUpgrader.getInstance().upgradeFirmware(context, pid, macAddress, back);
    }

    /**
     * 获取固件版本
     *
     * @param macAddress 蓝牙mac地址
     * @param pid        门锁pid
     * @param callback   回调
     */
    public static void frimWareVersion(final Context context, final String pid, final String macAddress, final LockBtExecuteCallBack callback) {
        // pid comes before macAddress here, unlike the other methods. The instruction key is
        // fetched first and then sent as CMD_08.
        LockApiClient.getInstance().requestFirmwareInstructKey(pid, new LockApiExecuteCallBack<UserBtInstructKeyBean>() {
            @Override
            public void result(int code, String msg, UserBtInstructKeyBean userBtInstructKeyBean) {
                // A failed key request ends here with an empty tag; on success the MAC is passed
                // unchanged because execInstructKeyCmd upper-cases it itself.
                if (code != 0) {
                    callback.result("",code, msg);
                    return;
                }
                execInstructKeyCmd(context,macAddress,pid,HereLinkEnumCmd.CMD_08,userBtInstructKeyBean.getInstructionContent(),
                        userBtInstructKeyBean.getSeqNum(),"",callback);
            }
        });
    }

    /**
     * 通过服务器获取动态密码并解出明文
     *
     * @param pid           门锁pid
     * @param startTime     开始时间
     * @param callback      回调
     */
    public static void getL1L2DynamicPassword(final String pid, final String startTime, final String endTime, final String type
            , final String loopStrategy, final String loopEndPoint, final LockApiExecuteCallBack<String> callback) {
        // All six parameters go to the server unchanged; a server error yields an empty string as
        // data, success hands the encrypted password to showRandomPwd, which reports through the
        // same callback.
        LockApiClient.getInstance().requestDynamicPassword(pid, startTime, endTime, type, loopStrategy, loopEndPoint, new LockApiExecuteCallBack<DynamicPasswordBean>() {
            @Override
            public void result(int code, String msg, DynamicPasswordBean dynamicPasswordBean) {
                if (code != 0) {
                    callback.result(code, msg, "");
                } else {
                    showRandomPwd(dynamicPasswordBean.getPassword(), callback);
                }
            }
        });
    }

    /**
     * 展示key解出来明文
     *
     * @param dynamicPassword key
     * @param callback        回调
     */
    public static void showRandomPwd(String dynamicPassword, LockApiExecuteCallBack<String> callback) {
        // A null or empty password reports code 100 with an empty string instead of calling
        // decryptString.
        if (TextUtils.isEmpty(dynamicPassword)) {
            callback.result(100, "参数错误", "");
        } else {
            LockCrypto.decryptString(dynamicPassword, callback);
        }
    }


    /**
     * 设置CPU加密密钥，指令状态为"0"时直接返回成功[1]
     *
     * @param macAddress             蓝牙mac地址
     * @param pid                    门锁pid
     * @param brandSeqNum            品牌序号
     * @param callback               回调参数 成功[1]
     */
    public static void execLockCPUSetSecret(final Context context, final String macAddress, final String pid, final String brandSeqNum, final LockApiExecuteCallBack<UserLockCPUSetSecret> callback) {
        LockApiClient.getInstance().requestCpuSetSecret(pid, brandSeqNum, new LockApiExecuteCallBack<UserLockCPUSetSecret>() {
            @Override
            public void result(int code, String msg, UserLockCPUSetSecret userLockCPUSetSecret) {
                if (code != 0) {
                    // A server error is relayed with its own code, message and bean, without any
                    // Bluetooth command.
                    callback.result(code, msg, userLockCPUSetSecret);
                } else {
                    if (TextUtils.equals(userLockCPUSetSecret.getInstructionStatus(), "0")) {
                        callback.result(1, msg, userLockCPUSetSecret);
                    } else {
                        // Any other status sends the server's instruction as CMD_45; the Bluetooth
                        // tag is dropped and the status and message are reported together with the
                        // original server bean.
                        execInstructKeyCmd(context, macAddress.toUpperCase(), pid, HereLinkEnumCmd.CMD_45
                                , userLockCPUSetSecret.getInstructionContent(), userLockCPUSetSecret.getSeqNum(), "", new LockBtExecuteCallBack() {
                                    @Override
                                    public void result(String tag, int statusCode, String msgNotice) {
                                        callback.result(statusCode, msgNotice, userLockCPUSetSecret);
                                    }
                                });
                    }
                }
            }
        });
    }

}
