/*
 * Wraps each lock-related server call from LockRequests so that its result reaches a
 * LockApiExecuteCallBack as a code, a message and data. Most methods read the app id from the
 * cached SDK registration and the huid from the cached user binding, pass them with the caller's
 * arguments to LockRequests, and give it a HttpResultCallback typed with the expected response. On
 * success the server's own error code and message are passed through, so a non-zero code can still
 * arrive on the success path; a local or network error is reported as -2000, or as 200 for the NTP
 * and lock-sync calls. requestInstructKeyWithBind binds the user first when no huid is cached.
 */
package app.lock2;

import app.http.HttpResultCallback;
import app.http.LockRequests;
import app.store.SdkKeyCache;
import app.store.UserBandCache;

import android.text.TextUtils;

import java.util.List;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.SdkExecuteCallBack;
import link.here.btprotocol.http.HttpApiResult;
import link.here.btprotocol.http.bean.DynamicPasswordBean;
import link.here.btprotocol.http.bean.LockFirmwareBean;
import link.here.btprotocol.http.bean.LockTaskBean;
import link.here.btprotocol.http.bean.SdkRegisgerBean;
import link.here.btprotocol.http.bean.UserBandSdkBean;
import link.here.btprotocol.http.bean.UserBtInstructKeyBean;
import link.here.btprotocol.http.bean.UserLockCPUSetSecret;

/**
 * 智能锁HTTP客户端
 */
public class LockApiClient {

    /**
     * Lazily creates the shared client under a class lock; the client keeps no state of its own,
     * so every call works only from its arguments and the caches.
     */
    public static LockApiClient getInstance() {
        if (instance == null) {
            synchronized (LockApiClient.class) {
                if (instance == null) {
                    instance = new LockApiClient();
                }
            }
        }
        return instance;
    }

    public static LockApiClient instance;

    /**
     * String is the type argument here, not HttpApiResult, so the body is parsed straight into a
     * String, the result cache never applies, and success always reports code 0 with an empty
     * message.
     */
    public void requestNtpTime(String time, final LockApiExecuteCallBack<String> callBack) {
        LockRequests.getNtpTime(time, new HttpResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                postResult(data);
            }

            // Helper inside the anonymous callback; onSuccess already runs on HereLinkManager's
            // handler, so callBack runs there too.
            public void postResult(final String finalResponse) {
                callBack.result(0, "", finalResponse);
            }

            @Override
            public void onError(String error) {
                callBack.result(200, error, null);
            }
        });
    }

    /**
     * Assumes the SDK has been registered and a user band cached, since getAppId and getHuid are
     * called on those beans directly; a null bean would throw here before any request is sent.
     */
    public void requestTimingInstructKey(String pid, final LockApiExecuteCallBack<UserBtInstructKeyBean> callBack) {
        SdkRegisgerBean sdkRegisterBean = SdkKeyCache.getInstance().getSdkRegisterBean();
        UserBandSdkBean userInfo = UserBandCache.getInstance().getUserBand();
        LockRequests.setLockTiming(sdkRegisterBean.getAppId(), userInfo.getHuid(),
                pid, new HttpResultCallback<HttpApiResult<UserBtInstructKeyBean>>() {
                    @Override
                    public void onSuccess(HttpApiResult<UserBtInstructKeyBean> data) {
                        // The server's code and message are forwarded unchanged, so callers must
                        // check the code rather than treat this callback as success.
                        callBack.result(data.getErrorCode(), data.getMessage(), data.getData());
                    }

                    @Override
                    public void onError(String error) {
                        // -2000 marks failures raised on this side, such as network errors or
                        // unparseable bodies, as distinct from the server's codes.
                        callBack.result(-2000, error, null);
                    }
                });
    }

    /**
     * Without a cached huid, the stored SSO ticket and huid are used to bind the user to the SDK
     * first, and only a bind result of 0 continues to requestInstructKey; a missing ticket or huid
     * fails at once with -2000.
     */
    public void requestInstructKeyWithBind(final String pid, final LockApiExecuteCallBack<UserBtInstructKeyBean> callBack) {
        UserBandSdkBean userInfo = UserBandCache.getInstance().getUserBand();
        if (TextUtils.isEmpty(userInfo.getHuid())) {
            String mTicket = UserBandCache.getInstance().getSsoTicket();
            String mHuid = UserBandCache.getInstance().getSsoHuid();
            if (TextUtils.isEmpty(mTicket) || TextUtils.isEmpty(mHuid)) {
                callBack.result(-2000, "sdk业务平台未绑定！", null);
            } else {
                HereLinkManager.getInstance().userBindSdk(mTicket, mHuid, new SdkExecuteCallBack() {
                    @Override
                    public void result(int code, String msg) {
                        if (code != 0) {
                            //结果回调
                            callBack.result(code, msg, null);
                        } else {
                            // requestInstructKey reads the huid from UserBandCache again at this
                            // point, after the bind has finished.
                            requestInstructKey(pid, callBack);
                        }
                    }
                });
            }
        } else {
            requestInstructKey(pid, callBack);
        }
    }

    /**
     * Unlike the bind and timing calls, this request sends only the app id and pid, no huid.
     */
    public void requestSoftUpdateInstructKey(String pid, final LockApiExecuteCallBack<UserBtInstructKeyBean> callBack) {
        SdkRegisgerBean sdkRegisterBean = SdkKeyCache.getInstance().getSdkRegisterBean();
        LockRequests.updateLockSoft(sdkRegisterBean.getAppId(),
                pid, new HttpResultCallback<HttpApiResult<UserBtInstructKeyBean>>() {
                    @Override
                    public void onSuccess(HttpApiResult<UserBtInstructKeyBean> data) {
                        callBack.result(data.getErrorCode(), data.getMessage(), data.getData());
                    }

                    @Override
                    public void onError(String error) {
                        callBack.result(-2000, error, null);
                    }
                });
    }

    /**
     * Goes through LockRequests.bindLock; also the second step of requestInstructKeyWithBind,
     * which calls it once a huid is known.
     */
    public final void requestInstructKey(String pid, final LockApiExecuteCallBack<UserBtInstructKeyBean> callBack) {
        SdkRegisgerBean sdkRegisterBean = SdkKeyCache.getInstance().getSdkRegisterBean();
        UserBandSdkBean userInfo = UserBandCache.getInstance().getUserBand();
        LockRequests.bindLock(sdkRegisterBean.getAppId(), userInfo.getHuid(),
                pid, new HttpResultCallback<HttpApiResult<UserBtInstructKeyBean>>() {
                    @Override
                    public void onSuccess(HttpApiResult<UserBtInstructKeyBean> data) {
                        callBack.result(data.getErrorCode(), data.getMessage(), data.getData());
                    }

                    @Override
                    public void onError(String error) {
                        callBack.result(-2000, error, null);
                    }
                });
    }

    /**
     * Sends the app id and pid to LockRequests.queryLockFirmware and reuses the instruction-key
     * bean for the reply.
     */
    public void requestFirmwareInstructKey(String pid, final LockApiExecuteCallBack<UserBtInstructKeyBean> callBack) {
        SdkRegisgerBean sdkRegisterBean = SdkKeyCache.getInstance().getSdkRegisterBean();
        LockRequests.queryLockFirmware(sdkRegisterBean.getAppId(),
                pid, new HttpResultCallback<HttpApiResult<UserBtInstructKeyBean>>() {
                    @Override
                    public void onSuccess(HttpApiResult<UserBtInstructKeyBean> data) {
                        callBack.result(data.getErrorCode(), data.getMessage(), data.getData());
                    }

                    @Override
                    public void onError(String error) {
                        callBack.result(-2000, error, null);
                    }
                });
    }

    /**
     * Passes the command, user, pid, app id and lock MAC to requestBluetoothInstruction in that
     * order, which differs from the parameter order of this method.
     */
    public void requestBoundInstructKey(String cmd, String pid, String lockMac, final LockApiExecuteCallBack<UserBtInstructKeyBean> callBack) {
        SdkRegisgerBean sdkRegisterBean = SdkKeyCache.getInstance().getSdkRegisterBean();
        UserBandSdkBean userInfo = UserBandCache.getInstance().getUserBand();
        LockRequests.requestBluetoothInstruction(cmd, userInfo.getHuid(), pid, sdkRegisterBean.getAppId(), lockMac,
                new HttpResultCallback<HttpApiResult<UserBtInstructKeyBean>>() {
                    @Override
                    public void onSuccess(HttpApiResult<UserBtInstructKeyBean> data) {
                        callBack.result(data.getErrorCode(), data.getMessage(), data.getData());
                    }

                    @Override
                    public void onError(String error) {
                        callBack.result(-2000, error, null);
                    }
                });
    }

    /**
     * Needs no cached app id or huid; all six values go to LockRequests as given.
     */
    public void requestDynamicPassword(String pid, String startTime, String endTime, String type, String loopStrategy, String loopEndPoint, final LockApiExecuteCallBack<DynamicPasswordBean> callBack) {
        LockRequests.getDynamicPassword(pid, startTime, endTime, type, loopStrategy, loopEndPoint, new HttpResultCallback<HttpApiResult<DynamicPasswordBean>>() {
            @Override
            public void onSuccess(HttpApiResult<DynamicPasswordBean> data) {
                callBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onError(String error) {
                callBack.result(-2000, error, null);
            }
        });
    }

    /**
     * Fetches lock software info for the pid through queryLockSoft, parsed into LockFirmwareBean.
     */
    public void requestFirmware(String pid, final LockApiExecuteCallBack<LockFirmwareBean> callBack) {
        LockRequests.queryLockSoft(pid, new HttpResultCallback<HttpApiResult<LockFirmwareBean>>() {
            @Override
            public void onSuccess(HttpApiResult<LockFirmwareBean> data) {
                callBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onError(String error) {
                callBack.result(-2000, error, null);
            }
        });
    }

    /**
     * Forwards pid and brand sequence number only; the reply is parsed into UserLockCPUSetSecret.
     */
    public void requestCpuSetSecret(String pid, String brandSeqNum, final LockApiExecuteCallBack<UserLockCPUSetSecret> callBack) {
        LockRequests.setCpuSecret(pid, brandSeqNum, new HttpResultCallback<HttpApiResult<UserLockCPUSetSecret>>() {
            @Override
            public void onSuccess(HttpApiResult<UserLockCPUSetSecret> data) {
                callBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onError(String error) {
                callBack.result(-2000, error, null);
            }
        });
    }

    /**
     * The huid is the caller's, not the cached one; the nested type
     * HttpApiResult<List<LockTaskBean>> is kept by the base callback's reflection, so each list
     * element is parsed as a LockTaskBean rather than a generic map.
     */
    public void requestLockTasks(String huid, List<String> pids, final LockApiExecuteCallBack<List<LockTaskBean>> callBack) {
        LockRequests.getWaitTasks(SdkKeyCache.getInstance().getSdkRegisterBean().getAppId(), huid, pids, new HttpResultCallback<HttpApiResult<List<LockTaskBean>>>() {
            @Override
            public void onSuccess(HttpApiResult<List<LockTaskBean>> data) {
                callBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onError(String error) {
                callBack.result(-2000, error, null);
            }
        });
    }

    /**
     * Reports one task's outcome by sequence number; the reply data is parsed as a String.
     */
    public void reportTaskResult(String seqNum, int result, final LockApiExecuteCallBack<String> callBack) {
        LockRequests.reportTaskResult(seqNum, result, new HttpResultCallback<HttpApiResult<String>>() {

            @Override
            public void onSuccess(HttpApiResult<String> data) {
                callBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onError(String msg) {
                callBack.result(-2000, msg, null);
            }
        });
    }

    /**
     * Static, so it needs no instance; all eleven lock fields go to LockRequests.syncLock as
     * given, and a local failure reports 200 like the NTP call.
     */
    public static void syncLock(String lockId, String mac, String lockName, String lockBrandNo, String lockBrandName,
                                  String bluetoothName, String model, String lockHardVersion, String lockFirmVersion, String sdkVersion, String operationType, final LockApiExecuteCallBack<Object> callBack) {
        LockRequests.syncLock(lockId, mac, lockName, lockBrandNo, lockBrandName, bluetoothName, model, lockHardVersion, lockFirmVersion, sdkVersion, operationType, new HttpResultCallback<HttpApiResult<Object>>() {
            @Override
            public void onSuccess(HttpApiResult<Object> data) {
                callBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onError(String error) {
                callBack.result(200, error, null);
            }
        });
    }
}
