/*
 * Reports the outcome of Bluetooth exchanges with a door lock to the protocol platform and, in
 * most flows, then notifies the business platform, folding both server answers into one callback
 * for the caller. Public entry points take a ResultWrapper holding the parsed lock frame and
 * derive a response hex string from it, sometimes after decryption. They then chain asynchronous
 * HTTP calls through nested callbacks, so each step starts only after the previous one has
 * answered. Every call reads shared state from the SDK key cache and the user-band cache, and
 * failed uploads can be kept in the command store for resendCachedCommands to replay.
 */
package ble.lock;

import android.text.TextUtils;

import app.http.HttpResultCallback;
import app.http.LockRequests;
import app.lock.request.LockAuthInfo;
import app.lock.request.LockRequest;
import app.lock2.LockApiClient;
import app.store.LockCmdStore;
import app.store.SdkKeyCache;
import app.store.UserBandCache;
import lock.command.LockCrypto;
import lock.command.LockErrorMessages;
import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.LockBtExecuteCallBack;
import link.here.btprotocol.core.utils.bean.LockDetailBean;
import link.here.btprotocol.http.HttpApiResult;
import link.here.btprotocol.http.bean.LockLogNotifyBean;
import link.here.btprotocol.http.bean.ProtocolNotfiyRestulBean;
import link.here.btprotocol.http.bean.SdkRegisgerBean;
import link.here.btprotocol.http.bean.UserBandSdkBean;
import link.here.btprotocol.utils.BitConverter;
import link.here.btprotocol.utils.GsonUtil;
import link.here.iot.jni.DoorLockKit;
import model.bean.PairValueBean;
import model.bean.TripleValueBean;
import model.frame.BtFrameParser;
import model.frame.ResultWrapper;

/**
 * The class keeps no per-instance state, so instances made through the public constructor behave
 * the same as the one returned by getInstance.
 */
public class LockRequestManager {

    /**
     * Set lazily by the first getInstance call and reused after that.
     */
    public static LockRequestManager instance;

    public LockRequestManager() {

    }

    /**
     * Double-checked creation: the outer null test skips the class lock once the instance exists.
     * The inner test, run under the lock, stops a second thread that also saw null from building
     * another instance.
     */
    public static LockRequestManager getInstance() {
        if (instance == null) {
            synchronized (LockRequestManager.class) {
                if (instance == null) {
                    instance = new LockRequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * 重新发起之前缓存的失败请求
     */
    public void resendCachedCommands() {
        // Each cached value is a LockAuthInfo stored as JSON. Replaying with saveOnFail true means
        // a replay that fails again at the transport level is stored again by postLockCommand. The
        // null callback means replay results are not reported to anyone.
        for (String json : LockCmdStore.getInstance().drainAll().values()) {
            LockAuthInfo info = GsonUtil.changeGsonToBean(json, LockAuthInfo.class);
            // Getters map positionally to seqNum, instructionNum, pid, lockMac and response,
            // matching the LockAuthInfo built in postLockCommand.
            postLockCommand(info.getUid(), info.getMac(), info.getSecret(), info.getToken(), info.getKey(), true, null);
        }
    }

    //region=====================上报蓝牙日志====================
    public void reportLockLog(final String seqNum, String instructionNum, String pid, String lockMac, final ResultWrapper<BtFrameParser> result, final LockBtExecuteCallBack callback) {
        // Both caches must already hold their beans, because their getters are dereferenced
        // without null checks. Logs go through the same protocol-platform endpoint as commands,
        // and a missing frame uploads an empty response string.
        SdkRegisgerBean sdkRegisgerBean = SdkKeyCache.getInstance().getSdkRegisterBean();
        UserBandSdkBean userBand = UserBandCache.getInstance().getUserBand();
        String response = result.getData() == null ? "" : result.getData().dataHex;
        LockRequests.responseBluetoothInstruction(instructionNum, userBand.getHuid(), pid, sdkRegisgerBean.getAppId(),
                lockMac,
                seqNum, response, new HttpResultCallback<HttpApiResult<LockLogNotifyBean>>() {
                    @Override
                    public void onSuccess(HttpApiResult<LockLogNotifyBean> result) {
                        if (callback != null) {
                            // A nonzero server errorCode passes through with the server message.
                            // On success the code becomes 1 and the message carries the remaining
                            // log count as text, so 12 remaining logs gives result(seqNum, 1,
                            // "12").
                            if (result.getErrorCode() != 0) {
                                callback.result(seqNum, result.getErrorCode(), result.getMessage());
                            } else {
                                callback.result(seqNum, 1, "" + result.getData().getRemainingLogQuantity());
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (callback != null) {
                            // A transport failure reports -1 with the error text.
                            callback.result(seqNum, -1, error);
                        }
                    }
                });
    }
    //endregion

    /**
     * 上报指令结果，并决定失败时是否缓存
     *
     * @param seqNum                回调中返回的标识
     * @param instructionNum        指令编号
     * @param pid                   门锁pid
     * @param lockMac               锁mac
     * @param saveOnFail            请求失败时是否缓存
     * @param callbackWrapper       与锁交互的结果
     * @param communicationCallback 执行结果的回调
     */
    public void sendLockCommandWithFlag(final String seqNum, final String instructionNum, final String pid, final String lockMac, boolean saveOnFail,
                                        ResultWrapper<BtFrameParser> callbackWrapper, final LockBtExecuteCallBack communicationCallback) {
        final ResultWrapper<BtFrameParser> wrapper = callbackWrapper;
        // A missing frame uploads an empty string instead of failing.
        final String response = wrapper.getData() == null ? "" : wrapper.getData().dataHex;
        // saveOnFail is forwarded, so a transport failure of this upload can be cached and later
        // replayed by resendCachedCommands.
        postLockCommand(seqNum, instructionNum, pid, lockMac, response, saveOnFail, new LockBtExecuteCallBack() {
            @Override
            public void result(String id, int resultCode, String message) {
                // The lock's own status is checked before the server result. A missing frame
                // yields -1, which never equals 5 and so falls through to the server branch.
                int finalResultCode = wrapper.getData() == null ? -1 : wrapper.getData().status;
                // 锁状态为 5 时回调该状态对应的错误信息
                if (finalResultCode == 5) {
                    String lockMsg = wrapper.getData() == null ? "" : LockErrorMessages.getErrorMessage(wrapper.getData().status);
                    communicationCallback.result(id, finalResultCode, lockMsg);
                } else {
                    // Server success 0 is reported as 1, and any other code passes through,
                    // including -1 from a transport failure. For example, server 0 gives 1 and
                    // server 3 gives 3.
                    communicationCallback.result(id, resultCode == 0 ? 1 : resultCode, message);
                }
            }
        });
    }


    /**
     * 上报蓝牙指令，并通知后台
     * 1. 先上报指令
     * 2. 再通知后台指令执行结果
     *
     * @param seqNum                回调中返回的标识
     * @param instructionNum        指令编号
     * @param pid                   门锁pid
     * @param lockMac               锁mac
     * @param callbackWrapper       与锁交互的结果
     * @param communicationCallback 执行结果的回调
     */
    public void sendLockCommand(final String seqNum, final String instructionNum, final String pid, final String lockMac,
                                ResultWrapper<BtFrameParser> callbackWrapper, final LockBtExecuteCallBack communicationCallback) {
        final ResultWrapper<BtFrameParser> wrapper = callbackWrapper;
        String brief = wrapper.getMessage();
        String response = "";
        // On a Bluetooth failure (code not 0) the wrapper's own message is kept and an empty
        // response is uploaded. Otherwise the message comes from the lock status and the frame's
        // hex is uploaded, so getData must be non-null whenever the code is 0.
        if (wrapper.getCode() == 0) {
            brief = LockErrorMessages.getErrorMessage(wrapper.getData().status);
            response = wrapper.getData().dataHex;
        }
        final String message = brief;
        // The band bean is read once, before the upload, and its huid is reused for the notify
        // step.
        final UserBandSdkBean bean = UserBandCache.getInstance().getUserBand();
        postLockCommand(seqNum, instructionNum, pid, lockMac, response, false, new LockBtExecuteCallBack() {
            @Override
            public void result(final String id, final int resultCode, final String uploadMsg) {
                // The upload result becomes the notify brief: 0 becomes "1" and other codes become
                // their decimal text, so -1 becomes "-1".
                String brief = resultCode == 0 ? "1" : resultCode + "";
                // Notify is sent even when the upload failed, so the business platform hears about
                // failures too.
                notifyLockBrief(instructionNum, seqNum, brief, uploadMsg, pid, bean.getHuid(), new LockBtExecuteCallBack() {
                    @Override
                    public void result(String notifyId, int notifyCode, String notifyMsg) {
                        // A failed upload reports the upload's own id, code and message and
                        // ignores the notify outcome. After a successful upload, a notify error is
                        // passed on as is. Full success reports 1 with the lock-status message
                        // worked out before the upload.
                        if (resultCode == 0) {
                            if (notifyCode != 0) {
                                communicationCallback.result(notifyId, notifyCode, notifyMsg);
                            } else {
                                communicationCallback.result(notifyId, 1, message);
                            }
                        } else {
                            communicationCallback.result(id, resultCode, uploadMsg);
                        }
                    }
                });
            }
        });
    }


    /**
     * 上报初始化锁的指令，并通知后台
     *
     * @param seqNum                回调中返回的标识
     * @param instructionNum        指令编号
     * @param pid                   门锁pid
     * @param lockMac               锁mac
     * @param callbackWrapper       与锁交互的结果
     * @param communicationCallback 执行结果的回调
     */
    public void sendInitLockCommand(final String seqNum, final String instructionNum, final String pid,
                                    final String lockMac, ResultWrapper<BtFrameParser> callbackWrapper,
                                    final LockBtExecuteCallBack communicationCallback) {
        final ResultWrapper<BtFrameParser> wrapper = callbackWrapper;
        final UserBandSdkBean bean = UserBandCache.getInstance().getUserBand();
        // -1 when no frame exists, otherwise the lock's status. Only status 1 together with
        // Bluetooth code 0 reaches the decrypting success path below.
        final int resultCode = callbackWrapper.getData() == null ? -1 : callbackWrapper.getData().status;
        if (wrapper.getCode() != 0 || resultCode != 1) {
            String msg = wrapper.getMessage();
            String decryptedResponse = "";
            if (wrapper.getCode() == 0) {
                msg = LockErrorMessages.getErrorMessage(resultCode);
                // The frame is decrypted by the native kit before upload, so the platform receives
                // the decrypted bytes as hex. A Bluetooth error skips this and uploads an empty
                // string.
                byte[] encrypted = BitConverter.fromHexString(wrapper.getData().dataHex, "");
                byte[] result = DoorLockKit.getInstance().aesDecrypt2(encrypted);
                decryptedResponse = BitConverter.toHexString(result, "");
            }
            final String lockMsg = msg;
            // Upload comes first and notify runs inside its callback, which keeps the two calls in
            // order.
            respondLockInstruction(bean.getHuid(), bean.getAppId(), seqNum, instructionNum, pid, lockMac, decryptedResponse, new LockBtExecuteCallBack() {
                @Override
                public void result(String id, final int respondCode, final String respondMsg) {
                    String brief = respondCode == 0 ? "1" : respondCode + "";
                    // No decrypted extra values exist on this path, so commandSecretKey and
                    // passwordSecretKey are sent empty.
                    notifyLockResult(instructionNum, seqNum, brief, respondMsg, pid, bean.getHuid(), "", "", new LockBtExecuteCallBack() {
                        @Override
                        public void result(String notifyId, int notifyCode, String notifyMsg) {
                            // 锁状态为 2 时回调锁状态本身
                            if (resultCode == 2) {
                                // seqNum is passed here rather than a server id, so the caller can
                                // match the result to its request.
                                communicationCallback.result(seqNum, resultCode, lockMsg);
                            } else {
                                // The caller always gets the lock or Bluetooth message lockMsg,
                                // never server text. The notify outcome (notifyCode) does not
                                // affect what is reported.
                                communicationCallback.result(seqNum, respondCode == 0 ? 1 : respondCode, lockMsg);
                            }
                        }
                    });
                }
            });
            return;
        }
        // Success path: the frame is decrypted into three values. The first is uploaded as the
        // lock response, and the second and third are sent as commandSecretKey and
        // passwordSecretKey.
        LockCrypto.decryptPayload(wrapper.getData().dataHex, new LockApiExecuteCallBack<TripleValueBean>() {
            @Override
            public void result(final int resultCode, final String message, final TripleValueBean triple) {
                // decryptPayload signals success with 1. On any other code, the upload and notify
                // calls still run with empty values so both platforms record the attempt. The
                // caller then receives the decryption code and message rather than any server
                // result.
                if (resultCode != 1) {
                    respondLockInstruction(bean.getHuid(), bean.getAppId(), seqNum, instructionNum, pid, lockMac, "",
                            new LockBtExecuteCallBack() {
                                @Override
                                public void result(String id, final int respondCode, final String respondMsg) {
                                    String firstInfo = respondCode == 0 ? "1" : respondCode + "";
                                    notifyLockResult(instructionNum, seqNum, firstInfo, respondMsg, pid, bean.getHuid(), "", "",
                                            new LockBtExecuteCallBack() {
                                                @Override
                                                public void result(String notifyId, int notifyCode, String notifyMsg) {
                                                    communicationCallback.result(seqNum, resultCode, message);
                                                }
                                            });
                                }
                            });
                    return;
                }
                // The first decrypted value is uploaded as the lock response. Only after that
                // upload answers is notify sent with the second and third values.
                respondLockInstruction(bean.getHuid(), bean.getAppId(), seqNum, instructionNum, pid, lockMac, triple.getFirst(),
                        new LockBtExecuteCallBack() {
                            @Override
                            public void result(String id, final int respondCode, final String respondMsg) {
                                String firstInfo = respondCode == 0 ? "1" : respondCode + "";
                                notifyLockResult(instructionNum, seqNum, firstInfo, respondMsg, pid, bean.getHuid(), triple.getSecond(), triple.getThird(),
                                        new LockBtExecuteCallBack() {
                                            @Override
                                            public void result(String notifyId, int notifyCode, String notifyMsg) {
                                                // A protocol-platform upload error takes priority,
                                                // then a business-platform notify error, each with a
                                                // label naming the platform. Only when both calls
                                                // return 0 does the caller get 1 and the fixed
                                                // success text.
                                                if (respondCode != 0) {
                                                    String errorlog = "协议平台错误：" + respondMsg;
                                                    communicationCallback.result(seqNum, respondCode, errorlog);
                                                } else if (notifyCode != 0) {
                                                    String errorMessage = "业务平台错误：" + notifyMsg;
                                                    communicationCallback.result(seqNum, notifyCode, errorMessage);
                                                } else {
                                                    communicationCallback.result(seqNum, 1, "初始化成功！");
                                                }
                                            }
                                        });
                            }
                        });
            }
        });

    }


    /**
     * 执行锁的请求命令
     *
     * @param request
     * @param callbackWrapper
     * @param communicationCallback
     */
    public void sendLockRequest(final LockRequest request, ResultWrapper<BtFrameParser> callbackWrapper, final LockBtExecuteCallBack communicationCallback) {
        final BtFrameParser frame = callbackWrapper.getData();
        final ResultWrapper<BtFrameParser> wrapper = callbackWrapper;
        // frame may be null when the code is nonzero. The short-circuit on || keeps frame.status
        // from being read in that case.
        if (callbackWrapper.getCode() != 0 || frame.status != 1) {
            // Failures reuse sendLockCommand, which uploads and notifies, and its result is then
            // adjusted below.
            LockRequestManager.this.sendLockCommand(request.getSeqNum(), request.getCmd().getCmd(), request.getPid(),
                    request.getLockMac(), callbackWrapper, new LockBtExecuteCallBack() {
                        @Override
                        public void result(String id, final int resultCode, final String message) {
                            // Lock status 5 overrides the combined server result with its own
                            // mapped message, as in sendLockCommandWithFlag.
                            if (wrapper.getCode() == 0 && frame.status == 5) {
                                String msg = LockErrorMessages.getErrorMessage(frame.status);
                                communicationCallback.result(id, frame.status, msg);
                            } else {
                                communicationCallback.result(id, resultCode == 0 ? 1 : resultCode, message);
                            }
                        }
                    });
            return;
        }
        // Success path: the data block is decrypted into two values.
        LockCrypto.decryptDataBlock(frame.dataHex, new LockApiExecuteCallBack<PairValueBean>() {
            @Override
            public void result(final int resultCode, final String message, final PairValueBean pair) {
                String cipherText = "";
                // decryptDataBlock treats 0 as success, while decryptPayload uses 1. On any other
                // code an empty cipherText is uploaded.
                if (resultCode == 0) {
                    cipherText = pair.getFirst();
                }
                LockRequestManager.this.sendRawCommand(request.getSeqNum(), request.getCmd().getCmd(), request.getPid(),
                        request.getLockMac(), cipherText,
                        new LockBtExecuteCallBack() {
                            @Override
                            public void result(String id, int commandCode, String commandMsg) {
                                // sendRawCommand returns 1 when both the upload and the notify
                                // call return 0. In that case the second decrypted value is stored
                                // against this lock MAC in the user-band cache.
                                if (commandCode == 1) {
                                    UserBandCache.getInstance().saveUserBind30(request.getLockMac(), pair.getSecond());
                                }
                                communicationCallback.result(id, commandCode, commandMsg);
                            }
                        });
            }
        });
    }


    /**
     * 执行协议平台指令
     *
     * @param seqNum                回调中返回的标识
     * @param instructionNum        指令编号
     * @param pid                   门锁pid
     * @param lockMac               锁mac
     * @param response              与锁交互的结果
     * @param communicationCallback 执行结果的回调
     */
    public void sendRawCommand(final String seqNum, final String instructionNum, final String pid,
                               final String lockMac, final String response, final LockBtExecuteCallBack communicationCallback) {
        // Works like sendLockCommand but takes an already prepared response string and reports a
        // fixed success text rather than a lock-status message. With saveOnFail false, transport
        // failures are never cached.
        final UserBandSdkBean bean = UserBandCache.getInstance().getUserBand();
        postLockCommand(seqNum, instructionNum, pid, lockMac, response, false, new LockBtExecuteCallBack() {
            @Override
            public void result(final String id, final int resultCode, final String message) {
                String brief = resultCode == 0 ? "1" : resultCode + "";
                notifyLockBrief(instructionNum, seqNum, brief, message, pid, bean.getHuid(), new LockBtExecuteCallBack() {
                    @Override
                    public void result(String notifyId, int notifyCode, String notifyMsg) {
                        // A failed upload wins and ignores the notify outcome. Otherwise a notify
                        // error passes through, and full success reports 1.
                        if (resultCode != 0) {
                            communicationCallback.result(id, resultCode, message);
                        } else {
                            if (notifyCode != 0) {
                                communicationCallback.result(notifyId, notifyCode, notifyMsg);
                            } else {
                                communicationCallback.result(notifyId, 1, "成功");
                            }
                        }
                    }
                });
            }
        });
    }


    /**
     * Uploads one lock response to the protocol platform and reports the server errorCode
     * unchanged. At this level 0 means success, and callers do their own mapping to 1. The
     * callback may be null, in which case the result is dropped.
     */
    public final void postLockCommand(final String seqNum, final String instructionNum, final String pid, final String lockMac,
                                      final String response, final boolean saveOnFail, final LockBtExecuteCallBack communicationCallback) {
        SdkRegisgerBean sdkRegisgerBean = SdkKeyCache.getInstance().getSdkRegisterBean();
        UserBandSdkBean userBand = UserBandCache.getInstance().getUserBand();
        LockRequests.responseBluetoothInstruction(instructionNum, userBand.getHuid(), pid, sdkRegisgerBean.getAppId(), lockMac, seqNum, response,
                new HttpResultCallback<HttpApiResult<ProtocolNotfiyRestulBean>>() {
                    @Override
                    public void onSuccess(HttpApiResult<ProtocolNotfiyRestulBean> result) {
                        if (communicationCallback != null) {
                            if (result != null) {
                                String brief = result.getMessage();
                                if (result.getData() != null) {
                                    // A non-empty card id in the response data replaces the server
                                    // message as the text handed to the callback.
                                    if (!TextUtils.isEmpty(result.getData().getCardId())) {
                                        brief = result.getData().getCardId();
                                    }
                                }
                                communicationCallback.result(seqNum, result.getErrorCode(), brief);
                            } else {
                                // A null result body is treated as a failure with -1.
                                communicationCallback.result(seqNum, -1, "请求失败");
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (saveOnFail) {
                            // The full request is stored as a LockAuthInfo so resendCachedCommands
                            // can replay it later with the same arguments.
                            LockCmdStore.getInstance().saveResult(new LockAuthInfo(seqNum, instructionNum, pid, lockMac, response));
                        }
                        if (communicationCallback != null) {
                            communicationCallback.result(seqNum, -1, error);
                        }
                    }
                });
    }

    /**
     * 发送通知请求
     *
     * @param instructionNum 指令编号
     * @param seqNum   回调中返回的标识
     * @param brief    执行结果码
     * @param message  执行结果的文字说明
     * @param pid      门锁pid
     * @param huid     家庭id
     * @param callback 执行结果的回调
     */
    public final void notifyLockBrief(String instructionNum, final String seqNum, String brief, String message, String pid, String huid, final LockBtExecuteCallBack callback) {

        // Reports errorCode and message exactly as returned. Transport errors use 20001 rather
        // than the -1 used by postLockCommand. The callback is dereferenced without a null check.
        LockRequests.notifyLockResultBrief(instructionNum, seqNum, brief, message, pid, huid,
                new HttpResultCallback<HttpApiResult<Object>>() {
                    @Override
                    public void onSuccess(HttpApiResult<Object> result) {
                        callback.result(seqNum, result.getErrorCode(), result.getMessage());
                    }

                    @Override
                    public void onError(String error) {
                        callback.result(seqNum, 20001, error);
                    }
                });
    }


    /**
     * 发送通知请求
     *
     * @param instructionNum 指令编号
     * @param seqNum   回调中返回的标识
     * @param brief    执行结果码
     * @param message  执行结果的文字说明
     * @param pid      门锁pid
     * @param huid     家庭id
     * @param commandSecretKey
     * @param passwordSecretKey
     * @param callback 执行结果的回调
     */
    public final void notifyLockResult(String instructionNum, final String seqNum, String brief, String message, String pid, String huid, String commandSecretKey, String passwordSecretKey, final LockBtExecuteCallBack callback) {
        // Same as notifyLockBrief but also sends commandSecretKey and passwordSecretKey. The init
        // flow passes empty strings here when it has no decrypted keys.
        LockRequests.notifyLockResult(instructionNum, seqNum, brief, message, pid, huid, commandSecretKey, passwordSecretKey,
                new HttpResultCallback<HttpApiResult<Object>>() {
                    @Override
                    public void onSuccess(HttpApiResult<Object> result) {
                        callback.result(seqNum, result.getErrorCode(), result.getMessage());
                    }

                    @Override
                    public void onError(String error) {
                        callback.result(seqNum, 20001, error);
                    }
                });
    }


    /**
     * 发送请求
     *
     * @param huid                  家庭id
     * @param appId                 应用id
     * @param seqNum                回调中返回的标识
     * @param instructionNum        指令编号
     * @param pid                   门锁pid
     * @param lockMac               锁mac
     * @param response              与锁交互的结果
     * @param communicationCallback 执行结果的回调
     */
    public final void respondLockInstruction(String huid, String appId, final String seqNum, String instructionNum, String pid,
                                             String lockMac, String response, final LockBtExecuteCallBack communicationCallback) {

        // Unlike postLockCommand, this takes huid and appId from the caller rather than the
        // caches, never caches on failure and does not substitute a card id. Transport errors map
        // to 20001.
        LockRequests.responseBluetoothInstruction(instructionNum, huid, pid, appId, lockMac, seqNum,
                response, new HttpResultCallback<HttpApiResult<Object>>() {
                    @Override
                    public void onSuccess(HttpApiResult<Object> result) {
                        communicationCallback.result(seqNum, result.getErrorCode(), result.getMessage());
                    }

                    @Override
                    public void onError(String error) {
                        communicationCallback.result(seqNum, 20001, error);
                    }
                });
    }

    /**
     * 解析锁详情，成功后向平台上报锁的信息
     *
     * @param resultCode            为 1 且 payloadHex 不为空时才解析，否则直接回调传入的值
     * @param payloadHex            要解析的锁详情数据
     * @param pid
     * @param lockName
     * @param remark
     * @param communicationCallback 执行结果的回调
     */
    public void initLockFromDetail(final int resultCode, final String payloadHex, final String pid, final String lockName,
                                   final String remark, final LockApiExecuteCallBack communicationCallback) {
        // A null payload or any result other than 1 is echoed straight back, with the payload
        // placed in the message slot and null data.
        if (resultCode != 1 || payloadHex == null) {
            communicationCallback.result(resultCode, payloadHex, null);
            return;
        }
        LockCrypto.parseLockDetail(payloadHex, new LockApiExecuteCallBack<LockDetailBean>() {
            @Override
            public void result(int resultCode, String message, LockDetailBean data) {
                if (resultCode == 1) {
                    // The lock MAC is passed in two argument positions. Model, hardware, firmware
                    // and SDK versions are each converted with BitConverter.byteToInt and sent as
                    // decimal strings.
                    LockApiClient.syncLock(pid, data.getLockMac(), data.getLockMac(),
                            data.getLockBrand(), "", lockName,
                            BitConverter.byteToInt(data.getLockModel()) + "",
                            BitConverter.byteToInt(data.getHardwareVersion()) + "",
                            BitConverter.byteToInt(data.getFirmwareVersion()) + "",
                            BitConverter.byteToInt(data.getSdkVersion()) + "",
                            remark, new LockApiExecuteCallBack<Object>() {
                                @Override
                                public void result(int resultCode, String message, Object data) {
                                    // The sync result is passed on unchanged, so the caller sees
                                    // syncLock's own code and message.
                                    communicationCallback.result(resultCode, message, data);
                                }
                            });
                } else {
                    // A parse failure reports the parser's code and message with null data, and
                    // nothing is sent to the platform.
                    communicationCallback.result(resultCode, message, null);
                }
            }
        });
    }


}
