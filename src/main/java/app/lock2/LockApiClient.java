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

    public void requestRawString(String cmd, final LockApiExecuteCallBack<String> callBack) {
        LockRequests.getNtpTime(cmd, new HttpResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                postResult(data);
            }

            public void postResult(final String finalResponse) {
                callBack.result(0, "", finalResponse);
            }

            @Override
            public void onError(String error) {
                callBack.result(200, error, null);
            }
        });
    }

    public void requestUserInstructKey(String cmd, final LockApiExecuteCallBack<UserBtInstructKeyBean> callBack) {
        SdkRegisgerBean sdkRegisterBean = SdkKeyCache.getInstance().getSdkRegisterBean();
        UserBandSdkBean userInfo = UserBandCache.getInstance().getUserBand();
        LockRequests.setLockTiming(sdkRegisterBean.getAppId(), userInfo.getHuid(),
                cmd, new HttpResultCallback<HttpApiResult<UserBtInstructKeyBean>>() {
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

    public void requestInstructKeyWithBind(final String cmd, final LockApiExecuteCallBack<UserBtInstructKeyBean> callBack) {
        UserBandSdkBean userInfo = UserBandCache.getInstance().getUserBand();
        if (TextUtils.isEmpty(userInfo.getHuid())) {
            String mTicket = UserBandCache.getInstance().getSsoTicket();
            String mHuid = UserBandCache.getInstance().getSsoHuid();
            if (TextUtils.isEmpty(mTicket) || TextUtils.isEmpty(mHuid)) {
                callBack.result(-2000, "sdk业务平台未绑定！", null);
            } else {
                HereLinkManager.getInstance().userBindSdk(mTicket, mHuid, new SdkExecuteCallBack() {
                    @Override
                    public void result(int code, String userId) {
                        if (code != 0) {
                            //结果回调
                            callBack.result(code, userId, null);
                        } else {
                            requestInstructKey(cmd, callBack);
                        }
                    }
                });
            }
        } else {
            requestInstructKey(cmd, callBack);
        }
    }

    public void requestInstructKeyByAppId(String cmd, final LockApiExecuteCallBack<UserBtInstructKeyBean> callBack) {
        SdkRegisgerBean sdkRegisterBean = SdkKeyCache.getInstance().getSdkRegisterBean();
        LockRequests.updateLockSoft(sdkRegisterBean.getAppId(),
                cmd, new HttpResultCallback<HttpApiResult<UserBtInstructKeyBean>>() {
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

    public final void requestInstructKey(String cmd, final LockApiExecuteCallBack<UserBtInstructKeyBean> callBack) {
        SdkRegisgerBean sdkRegisterBean = SdkKeyCache.getInstance().getSdkRegisterBean();
        UserBandSdkBean userInfo = UserBandCache.getInstance().getUserBand();
        LockRequests.bindLock(sdkRegisterBean.getAppId(), userInfo.getHuid(),
                cmd, new HttpResultCallback<HttpApiResult<UserBtInstructKeyBean>>() {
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

    public void requestInstructKeyByApp(String cmd, final LockApiExecuteCallBack<UserBtInstructKeyBean> callBack) {
        SdkRegisgerBean sdkRegisterBean = SdkKeyCache.getInstance().getSdkRegisterBean();
        LockRequests.queryLockFirmware(sdkRegisterBean.getAppId(),
                cmd, new HttpResultCallback<HttpApiResult<UserBtInstructKeyBean>>() {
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

    public void requestBoundInstructKey(String cmd, String manufacturerId, String modelId, final LockApiExecuteCallBack<UserBtInstructKeyBean> callBack) {
        SdkRegisgerBean sdkRegisterBean = SdkKeyCache.getInstance().getSdkRegisterBean();
        UserBandSdkBean userInfo = UserBandCache.getInstance().getUserBand();
        LockRequests.requestBluetoothInstruction(cmd, userInfo.getHuid(), manufacturerId, sdkRegisterBean.getAppId(), modelId,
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

    public void requestDynamicPassword(String manufacturerId, String modelId, String begin, String end, String password, String userName, final LockApiExecuteCallBack<DynamicPasswordBean> callBack) {
        LockRequests.getDynamicPassword(manufacturerId, modelId, begin, end, password, userName, new HttpResultCallback<HttpApiResult<DynamicPasswordBean>>() {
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

    public void requestFirmware(String manufacturerId, final LockApiExecuteCallBack<LockFirmwareBean> callBack) {
        LockRequests.queryLockSoft(manufacturerId, new HttpResultCallback<HttpApiResult<LockFirmwareBean>>() {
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

    public void requestCpuSetSecret(String manufacturerId, String linkKey, final LockApiExecuteCallBack<UserLockCPUSetSecret> callBack) {
        LockRequests.setCpuSecret(manufacturerId, linkKey, new HttpResultCallback<HttpApiResult<UserLockCPUSetSecret>>() {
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

    public void requestLockTasks(String registrationCid, List<String> taskIds, final LockApiExecuteCallBack<List<LockTaskBean>> callBack) {
        LockRequests.getWaitTasks(SdkKeyCache.getInstance().getSdkRegisterBean().getAppId(), registrationCid, taskIds, new HttpResultCallback<HttpApiResult<List<LockTaskBean>>>() {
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

    public void requestIntString(String taskId, int result, final LockApiExecuteCallBack<String> callBack) {
        LockRequests.reportTaskResult(taskId, result, new HttpResultCallback<HttpApiResult<String>>() {

            @Override
            public void onSuccess(HttpApiResult<String> tHttpApiResult) {
                callBack.result(tHttpApiResult.getErrorCode(), tHttpApiResult.getMessage(), tHttpApiResult.getData());
            }

            @Override
            public void onError(String msg) {
                callBack.result(-2000, msg, null);
            }
        });
    }

    public static void requestRaw(String registrationCid, String cpuSetSecret, String unlocked, String open, String strap,
                                  String descriptionOpen, String commandOpen, String descriptionClose, String commandClose, String descriptionTriggered, String commandTriggered, final LockApiExecuteCallBack<Object> callBack) {
        LockRequests.syncLock(registrationCid, cpuSetSecret, unlocked, open, strap, descriptionOpen, commandOpen, descriptionClose, commandClose, descriptionTriggered, commandTriggered, new HttpResultCallback<HttpApiResult<Object>>() {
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
