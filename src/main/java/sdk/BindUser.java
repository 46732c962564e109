/*
 * Binds a user name to the registered SDK app through a chain of three server requests, each
 * started from the previous one's success callback: authBluetooth, then saveSecretKey with an
 * encrypted random string, then initLockApp with an encrypted app key. Only after all three
 * succeed are the plain app key, the random string and the returned bind bean written to
 * UserBandCache, so a failure at any step leaves the cache unchanged. The lazily created singleton
 * takes its context from HereLinkManager.
 */
package sdk;

import app.http.HttpResultCallback;
import app.http.LockRequests;
import app.store.SdkKeyCache;
import app.store.UserBandCache;

import android.content.Context;
import android.text.TextUtils;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.LockBtExecuteCallBack;
import link.here.btprotocol.http.HttpApiResult;
import link.here.btprotocol.http.bean.SdkRegisgerBean;
import link.here.btprotocol.http.bean.UserBandSdkBean;
import link.here.btprotocol.utils.BitConverter;
import link.here.iot.jni.DoorLockKit;

import lock.command.LockCrypto;

public class BindUser {


    public Context context;

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully constructed
     * instance.
     */
    public static volatile BindUser instance;

    /**
     * The constructor is public, so instances besides the singleton can be created with any
     * context.
     */
    public BindUser(Context context) {
        this.context = context;
    }

    public static BindUser getInstance() {
        if (instance == null) {
            synchronized (BindUser.class) {
                if (instance == null) {
                    instance = new BindUser(HereLinkManager.getInstance().getContext());
                }
            }
        }
        return instance;
    }

    /**
     * 将用户绑定到已注册的 sdk
     */
    public void bindUser(final String userName, final LockBtExecuteCallBack callback) {
        // Registration must happen first; without a cached register bean the caller gets code 101
        // and no request is sent.
        final SdkRegisgerBean sdkBean = SdkKeyCache.getInstance().getSdkRegisterBean();
        if (sdkBean == null) {
            if (callback != null) {
                callback.result("", 101, "SDK未注册。");
            }
            return;
        }

        // The cached bind bean is the one stored by the last fully successful bind.
        final UserBandSdkBean bean = UserBandCache.getInstance().getUserBand();
        //本地有huid，并且和当前一致，就不进行网络请求，直接返回成功
        if (bean != null) {
            // TextUtils.equals treats two nulls as equal, so a null user name matches a cached
            // bean whose huid is null.
            if (TextUtils.equals(userName, bean.getHuid())) {
                if (callback != null) {
                    callback.result("", 0, "绑定成功");
                }
                return;
            }
        }

        // The callback may be null; every result call along the chain is guarded.
        LockRequests.authBluetooth(
                sdkBean.getAppId(),
                userName,
                new HttpResultCallback<HttpApiResult<UserBandSdkBean>>() {
                    @Override
                    public void onSuccess(HttpApiResult<UserBandSdkBean> result) {
                        // Both a zero error code and non-null data are required to continue. Zero
                        // without data yields -1, and a non-zero code is passed through with the
                        // server message.
                        if (result.getErrorCode() == 0 && result.getData() != null) {
                            final UserBandSdkBean data = result.getData();
                            // Two independent random strings: random goes encrypted to
                            // saveSecretKey and appKey goes encrypted to initLockApp, while their
                            // plain forms are cached at the end.
                            final String random = LockCrypto.generateRandomString();
                            final String appKey = LockCrypto.generateRandomString();
                            //对 appKey 进行AES 加密，并转16进制
                            final String appKeyEnHex = BitConverter.toHexString(DoorLockKit.getInstance().aesEncrypt2(appKey.getBytes()), "");
                            //对 random 进行加密，并转16进制
                            final String randomEnHex = BitConverter.toHexString(DoorLockKit.getInstance().aesEncrypt2(random.getBytes()), "");

                            // appId and userName come from the outer call; data and the hex
                            // strings are final so the nested callbacks can capture them.
                            LockRequests.saveSecretKey(
                                    sdkBean.getAppId(),
                                    userName,
                                    randomEnHex,
                                    new HttpResultCallback<HttpApiResult<Object>>() {
                                        @Override
                                        public void onSuccess(HttpApiResult<Object> result) {
                                            if (result.getErrorCode() == 0) {
                                                // Runs only after the secret key was saved, and also
                                                // forwards the bst value from the authBluetooth
                                                // response.
                                                LockRequests.initLockApp(
                                                        sdkBean.getAppId(),
                                                        userName,
                                                        appKeyEnHex,
                                                        data.getBst(),
                                                        new HttpResultCallback<HttpApiResult<Object>>() {
                                                            @Override
                                                            public void onSuccess(HttpApiResult<Object> result) {
                                                                if (result.getErrorCode() == 0) {
                                                                    UserBandCache.getInstance().saveUserBind12(appKey);
                                                                    UserBandCache.getInstance().saveUserBind22(random);
                                                                    // The bind bean is saved here, and its huid is what
                                                                    // later calls compare against to skip the network.
                                                                    UserBandCache.getInstance().saveUserBand(data);
                                                                    if (callback != null) {
                                                                        callback.result("", 0, "绑定成功");
                                                                    }
                                                                } else {
                                                                    if (callback != null) {
                                                                        callback.result("", result.getErrorCode(), result.getMessage());
                                                                    }
                                                                }
                                                            }

                                                            @Override
                                                            public void onError(String error) {
                                                                if (callback != null) {
                                                                    // A transport failure at any step is reported with
                                                                    // code 500 and the error text.
                                                                    callback.result("", 500, error);
                                                                }
                                                            }
                                                        });
                                            } else {
                                                if (callback != null) {
                                                    // A non-zero code from saveSecretKey stops the chain
                                                    // before initLockApp, so nothing is cached.
                                                    callback.result("", result.getErrorCode(), result.getMessage());
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(String error) {
                                            if (callback != null) {
                                                callback.result("", 500, error);
                                            }
                                        }
                                    }
                            );
                        } else if (callback != null && result.getErrorCode() == 0) {
                            // A success code without data binds nothing.
                            callback.result("", -1, "绑定失败");
                        } else if (callback != null) {
                            // Non-zero codes from authBluetooth reach the caller unchanged.
                            callback.result("", result.getErrorCode(), result.getMessage());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (callback != null) {
                            callback.result("", 500, error);
                        }
                    }
                }
        );
    }
}
