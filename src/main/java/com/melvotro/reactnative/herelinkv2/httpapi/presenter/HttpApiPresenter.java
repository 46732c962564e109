/*
 * Turns a set of lock-related server calls from the static HttpApi class into callbacks of the
 * form result(code, message, data). Callers take the single shared instance from getInstance and
 * may call its methods in any order, because no state is kept between calls. Nearly every method
 * forwards its arguments to the matching HttpApi method along with a RequestCallBack that unpacks
 * the HttpApiResult envelope. A server reply passes on its errorCode, message and data, while a
 * failed request becomes code 200 with the failure text and null data. configGateway decodes a raw
 * JSON string itself, and businessManageRegisterInitLock sends only for certain host packages.
 */
package com.melvotro.reactnative.herelinkv2.httpapi.presenter;

import android.content.Context;
import android.net.Network;

import com.google.gson.reflect.TypeToken;
import com.melvotro.network.HttpApiResult;
import com.melvotro.network.RequestCallBack;
import com.melvotro.reactnative.herelinkv2.httpapi.HttpApi;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.AddFingerprintHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.AuthenCtidHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.ClearCardInLockHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.CustomRegularPasswordHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.DeleteFingerprintHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.DeleteOneTimePasswordHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.DeleteRandomNormalPasswordHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.DeleteRandomPeriodicPasswordHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.DeleteRegularPasswordHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.GateWayBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.GetRandomNormalPasswordHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.GetRandomPeriodicPasswordHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.GetTempPwdHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.InstructionLockHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.ModifyCardExprationDateHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.ModifyFingerprintExprationDateHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.ModifyRandomNormalPasswordHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.ModifyRegularPasswordExpirationDateHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.OpenLockHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.ReadCardHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.RegisterLockHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.SetDoorlockNetworkHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.UnbindCardHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.UploadLockLogsHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.UserLockCardBindBean;

import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.SdkExecuteCallBack;
import link.here.btprotocol.utils.GsonUtil;

/**
 * No method returns a value: every outcome reaches the caller only through the
 * LockApiExecuteCallBack it passed in. When that callback runs depends on HttpApi, except in
 * businessManageRegisterInitLock's else branch, where it runs before the method returns.
 */
public class HttpApiPresenter {

    /**
     * Set once by getInstance on first use. No code in this class clears or replaces it
     * afterwards.
     */
    private static HttpApiPresenter mInstance;

    /**
     * Returns the same object on every call after the first. The outer null check skips the lock
     * once the instance exists. The inner check, made while holding the class monitor, stops a
     * thread that was waiting on the lock from building a second instance after another thread
     * already built one.
     */
    public static HttpApiPresenter getInstance() {
        if (mInstance == null) {
            synchronized (HttpApiPresenter.class) {
                // A thread that blocked at the synchronized block and entered after another thread
                // created the instance sees it as non-null here, so it returns that instance
                // instead of making a new one.
                if (mInstance == null) {
                    mInstance = new HttpApiPresenter();
                }
            }
        }
        return mInstance;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance. The constructor has nothing
     * to set up because the class holds no per-instance fields.
     */
    private HttpApiPresenter() {

    }

    /**
     * The reply arrives through SdkExecuteCallBack as an int code and a raw string, and is decoded
     * here. The other methods instead receive an already parsed HttpApiResult. context and network
     * are handed to HttpApi.configGateWay unchanged.
     */
    public void configGateway(Context context, String postJson, Network network, LockApiExecuteCallBack<GateWayBean> lockApiExecuteCallBack) {
        HttpApi.configGateWay(context, postJson, network, new SdkExecuteCallBack() {
            @Override
            public void result(int code, String data) {
                // Code 1 is the only value treated as success. Any other code is passed through as
                // it stands, with the raw string used as the message: result(5, "timeout") from
                // HttpApi reaches the caller as result(5, "timeout", null).
                if (code == 1) {
                    // The anonymous TypeToken subclass keeps the full generic type
                    // HttpApiResult<GateWayBean> available at run time, so the parser can build a
                    // GateWayBean for the data field. A plain HttpApiResult.class would lose the
                    // type parameter to erasure.
                    HttpApiResult<GateWayBean> httpApiResult = GsonUtil.changeGsonToType(data, new TypeToken<HttpApiResult<GateWayBean>>() {
                    }.getType());
                    // On success the caller always gets code 1 and a fixed message. The envelope's
                    // own errorCode and message are not read here; only getData is used.
                    lockApiExecuteCallBack.result(1, "成功", httpApiResult.getData());
                } else {
                    lockApiExecuteCallBack.result(code, data, null);
                }
            }
        });
    }

    /**
     * Sends appId, pid, key and value in that order. lock0xef has identical parameters and result
     * type and differs only in which HttpApi method it calls.
     */
    public void lock0xee(String appId, String pid, String key, String value, LockApiExecuteCallBack<InstructionLockHttpBean> lockApiExecuteCallBack) {
        // Each of this callback's two methods ends in exactly one call to lockApiExecuteCallBack.
        // The same two-branch shape is repeated in every RequestCallBack below.
        HttpApi.lock0xee(appId, pid, key, value, new RequestCallBack<HttpApiResult<InstructionLockHttpBean>>() {
            @Override
            public void onResposeResult(HttpApiResult<InstructionLockHttpBean> data) {
                // The server's errorCode becomes the callback code as it is. Reaching this branch
                // only means a reply was parsed, not that the server accepted the request, so the
                // caller decides from the code.
                lockApiExecuteCallBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onRequestFailure(String error) {
                // A request that produced no reply is reported with code 200, the failure text as
                // the message and null data. Every RequestCallBack in this class uses this same
                // 200 on failure.
                lockApiExecuteCallBack.result(200, error, null);
            }
        });
    }

    public void lock0xef(String appId, String pid, String key, String value, LockApiExecuteCallBack<InstructionLockHttpBean> lockApiExecuteCallBack) {
        HttpApi.lock0xef(appId, pid, key, value, new RequestCallBack<HttpApiResult<InstructionLockHttpBean>>() {
            @Override
            public void onResposeResult(HttpApiResult<InstructionLockHttpBean> data) {
                lockApiExecuteCallBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onRequestFailure(String error) {
                lockApiExecuteCallBack.result(200, error, null);
            }
        });
    }

    /**
     * ssid and password come after appId, pid and key. This differs from setDoorlockNetwork, which
     * sends the lock's address and link settings, not a Wi-Fi pair.
     */
    public void setLockWiFi(String appId, String pid, String key, String ssid, String password, LockApiExecuteCallBack<InstructionLockHttpBean> lockApiExecuteCallBack) {
        // None of the five values is checked or changed before HttpApi.setLockWiFi receives them,
        // so an empty ssid or password goes out as given.
        HttpApi.setLockWiFi(appId, pid, key, ssid, password, new RequestCallBack<HttpApiResult<InstructionLockHttpBean>>() {
            @Override
            public void onResposeResult(HttpApiResult<InstructionLockHttpBean> data) {
                lockApiExecuteCallBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onRequestFailure(String error) {
                lockApiExecuteCallBack.result(200, error, null);
            }
        });
    }

    /**
     * Unlike the lock calls, this takes no appId or lock id. The four phone details go out in the
     * order phoneType, rom, wallet, cpu, and the reply data is a plain String rather than a bean.
     */
    public void hmsSupport(String phoneType, String rom, String wallet, String cpu, LockApiExecuteCallBack<String> lockApiExecuteCallBack) {
        HttpApi.hmsSupport(phoneType, rom, wallet, cpu, new RequestCallBack<HttpApiResult<String>>() {
            @Override
            public void onResposeResult(HttpApiResult<String> data) {
                lockApiExecuteCallBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onRequestFailure(String error) {
                lockApiExecuteCallBack.result(200, error, null);
            }
        });
    }

    /**
     * Has the same seven parameters, the same order and the same result bean as
     * customRegularPassword. The two differ only in which HttpApi method they call.
     */
    public void pwdSetCustomPassword(String appId, String lockId, String passwd, String startTime, String stopTime, String clientMobile, String name, LockApiExecuteCallBack<CustomRegularPasswordHttpBean> lockApiExecuteCallBack) {
        HttpApi.pwdSetCustomPassword(appId, lockId, passwd, startTime, stopTime, clientMobile, name, new RequestCallBack<HttpApiResult<CustomRegularPasswordHttpBean>>() {
            @Override
            public void onResposeResult(HttpApiResult<CustomRegularPasswordHttpBean> data) {
                lockApiExecuteCallBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onRequestFailure(String error) {
                lockApiExecuteCallBack.result(200, error, null);
            }
        });
    }

    /**
     * Sends the lock's network address (ip, portNumber) and link settings instead of a Wi-Fi pair,
     * unlike setLockWiFi.
     */
    public void setDoorlockNetwork(String appId, String lockId, String lockMac, String ip, String portNumber, String workingMode, String heartBeatInterval, LockApiExecuteCallBack<SetDoorlockNetworkHttpBean> lockApiExecuteCallBack) {
        // All seven values are Strings and are passed on without parsing, so a non-numeric
        // portNumber or heartBeatInterval is not caught at this layer.
        HttpApi.setDoorlockNetwork(appId, lockId, lockMac, ip, portNumber, workingMode, heartBeatInterval, new RequestCallBack<HttpApiResult<SetDoorlockNetworkHttpBean>>() {
            @Override
            public void onResposeResult(HttpApiResult<SetDoorlockNetworkHttpBean> data) {
                lockApiExecuteCallBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onRequestFailure(String error) {
                lockApiExecuteCallBack.result(200, error, null);
            }
        });
    }

    /**
     * Reports through OpenLockHttpBean, the same bean type that openLock and the sdkConfig calls
     * use.
     */
    public void adjustLockTime(String appId, String lockId, LockApiExecuteCallBack<OpenLockHttpBean> lockApiExecuteCallBack) {
        HttpApi.adjustLockTime(appId, lockId, new RequestCallBack<HttpApiResult<OpenLockHttpBean>>() {
            @Override
            public void onResposeResult(HttpApiResult<OpenLockHttpBean> data) {
                lockApiExecuteCallBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onRequestFailure(String error) {
                lockApiExecuteCallBack.result(200, error, null);
            }
        });
    }

    /**
     * Mirrors adjustLockTime argument for argument. Keep the appId-then-lockId order in both.
     */
    public void operationAdjustLockTime(String appId, String lockId, LockApiExecuteCallBack<OpenLockHttpBean> lockApiExecuteCallBack) {
        // The only difference from adjustLockTime is the HttpApi method invoked; the callback
        // handling is identical.
        HttpApi.operationAdjustLockTime(appId, lockId, new RequestCallBack<HttpApiResult<OpenLockHttpBean>>() {
            @Override
            public void onResposeResult(HttpApiResult<OpenLockHttpBean> data) {
                lockApiExecuteCallBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onRequestFailure(String error) {
                lockApiExecuteCallBack.result(200, error, null);
            }
        });
    }

    /**
     * Takes nine descriptive Strings and no appId: mac, name, address, type, brand number, model
     * and three version strings. They continue onto the next line and reach HttpApi.addLock in the
     * same order.
     */
    public void addLock(String lockMac, String lockName, String lockAddr, String type, String lockBrandNo,
                        String model, String hardVersion, String firmVersion, String sdkVersion, LockApiExecuteCallBack<RegisterLockHttpBean> lockApiExecuteCallBack) {
        HttpApi.addLock(lockMac, lockName, lockAddr, type, lockBrandNo,
                model, hardVersion, firmVersion, sdkVersion, new RequestCallBack<HttpApiResult<RegisterLockHttpBean>>() {
                    @Override
                    public void onResposeResult(HttpApiResult<RegisterLockHttpBean> data) {
                        lockApiExecuteCallBack.result(data.getErrorCode(), data.getMessage(), data.getData());
                    }

                    @Override
                    public void onRequestFailure(String error) {
                        lockApiExecuteCallBack.result(200, error, null);
                    }
                });
    }

    /**
     * Shares the InstructionLockHttpBean result type with lock0xee, lock0xef, setLockWiFi and
     * initDoorLock.
     */
    public void resetLock(String appId, String lockId, LockApiExecuteCallBack<InstructionLockHttpBean> lockApiExecuteCallBack) {
        HttpApi.resetLock(appId, lockId, new RequestCallBack<HttpApiResult<InstructionLockHttpBean>>() {
            @Override
            public void onResposeResult(HttpApiResult<InstructionLockHttpBean> data) {
                lockApiExecuteCallBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onRequestFailure(String error) {
                lockApiExecuteCallBack.result(200, error, null);
            }
        });
    }

    public void openLock(String lockMac, String huid, String appId, String lockId, LockApiExecuteCallBack<OpenLockHttpBean> lockApiExecuteCallBack) {
        HttpApi.openLock(appId, lockId, new RequestCallBack<HttpApiResult<OpenLockHttpBean>>() {
            @Override
            public void onResposeResult(HttpApiResult<OpenLockHttpBean> data) {
                lockApiExecuteCallBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onRequestFailure(String error) {
                // On a failed request the OpenLockHttpBean argument is null, so callers that read
                // its fields must check for null first.
                lockApiExecuteCallBack.result(200, error, null);
            }
        });
    }

    /**
     * Names the password by its value, passwd, as the random-password deletes do.
     * deleteRegularPassword names its target by pwdIndex instead.
     */
    public void deleteOneTimePassword(String appId, String lockId, String passwd, LockApiExecuteCallBack<DeleteOneTimePasswordHttpBean> lockApiExecuteCallBack) {
        HttpApi.deleteOneTimePassword(appId, lockId, passwd, new RequestCallBack<HttpApiResult<DeleteOneTimePasswordHttpBean>>() {
            @Override
            public void onResposeResult(HttpApiResult<DeleteOneTimePasswordHttpBean> data) {
                lockApiExecuteCallBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onRequestFailure(String error) {
                lockApiExecuteCallBack.result(200, error, null);
            }
        });
    }

    /**
     * clientMobile and name follow the validity window. startTime and stopTime are forwarded as
     * Strings with no format or ordering check here, so a stopTime earlier than startTime is
     * passed on as is.
     */
    public void customRegularPassword(String appId, String lockId, String passwd, String startTime, String stopTime, String clientMobile, String name, LockApiExecuteCallBack<CustomRegularPasswordHttpBean> lockApiExecuteCallBack) {
        HttpApi.customRegularPassword(appId, lockId, passwd, startTime, stopTime, clientMobile, name, new RequestCallBack<HttpApiResult<CustomRegularPasswordHttpBean>>() {
            @Override
            public void onResposeResult(HttpApiResult<CustomRegularPasswordHttpBean> data) {
                lockApiExecuteCallBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onRequestFailure(String error) {
                lockApiExecuteCallBack.result(200, error, null);
            }
        });
    }

    /**
     * Takes pwdIndex, the same key that deleteRegularPassword uses, followed by startTime and
     * stopTime.
     */
    public void modifyRegularPasswordExpirationDate(String appId, String lockId, String pwdIndex, String startTime, String stopTime, LockApiExecuteCallBack<ModifyRegularPasswordExpirationDateHttpBean> lockApiExecuteCallBack) {
        HttpApi.modifyRegularPasswordExpirationDate(appId, lockId, pwdIndex, startTime, stopTime, new RequestCallBack<HttpApiResult<ModifyRegularPasswordExpirationDateHttpBean>>() {
            @Override
            public void onResposeResult(HttpApiResult<ModifyRegularPasswordExpirationDateHttpBean> data) {
                lockApiExecuteCallBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onRequestFailure(String error) {
                lockApiExecuteCallBack.result(200, error, null);
            }
        });
    }

    /**
     * Only the index is sent, not the password value, so the caller must hold the pwdIndex that an
     * earlier call returned or recorded.
     */
    public void deleteRegularPassword(String appId, String lockId, String pwdIndex, LockApiExecuteCallBack<DeleteRegularPasswordHttpBean> lockApiExecuteCallBack) {
        HttpApi.deleteRegularPassword(appId, lockId, pwdIndex, new RequestCallBack<HttpApiResult<DeleteRegularPasswordHttpBean>>() {
            @Override
            public void onResposeResult(HttpApiResult<DeleteRegularPasswordHttpBean> data) {
                lockApiExecuteCallBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onRequestFailure(String error) {
                lockApiExecuteCallBack.result(200, error, null);
            }
        });
    }

    /**
     * startTime and stopTime follow appId and lockId here. The periodic variant instead puts
     * clientMobile, name and loopStrategy first and the times last.
     */
    public void getRandomNormalPassword(String appId, String lockId, String startTime, String stopTime, String clientMobile, String name, LockApiExecuteCallBack<GetRandomNormalPasswordHttpBean> lockApiExecuteCallBack) {
        HttpApi.getRandomNormalPassword(appId, lockId, startTime, stopTime, clientMobile, name, new RequestCallBack<HttpApiResult<GetRandomNormalPasswordHttpBean>>() {
            @Override
            public void onResposeResult(HttpApiResult<GetRandomNormalPasswordHttpBean> data) {
                lockApiExecuteCallBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onRequestFailure(String error) {
                lockApiExecuteCallBack.result(200, error, null);
            }
        });
    }

    /**
     * oldPasswd comes before newPasswd. Both are Strings, so swapping them still compiles but
     * sends the values reversed.
     */
    public void modifyRandomNormalPassword(String appId, String lockId, String oldPasswd, String newPasswd, LockApiExecuteCallBack<ModifyRandomNormalPasswordHttpBean> lockApiExecuteCallBack) {
        HttpApi.modifyRandomNormalPassword(appId, lockId, oldPasswd, newPasswd, new RequestCallBack<HttpApiResult<ModifyRandomNormalPasswordHttpBean>>() {
            @Override
            public void onResposeResult(HttpApiResult<ModifyRandomNormalPasswordHttpBean> data) {
                lockApiExecuteCallBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onRequestFailure(String error) {
                lockApiExecuteCallBack.result(200, error, null);
            }
        });
    }

    /**
     * Takes the same three Strings as deleteOneTimePassword and deleteRandomPeriodicPassword, with
     * a different result bean for each.
     */
    public void deleteRandomNormalPassword(String appId, String lockId, String passwd, LockApiExecuteCallBack<DeleteRandomNormalPasswordHttpBean> lockApiExecuteCallBack) {
        HttpApi.deleteRandomNormalPassword(appId, lockId, passwd, new RequestCallBack<HttpApiResult<DeleteRandomNormalPasswordHttpBean>>() {
            @Override
            public void onResposeResult(HttpApiResult<DeleteRandomNormalPasswordHttpBean> data) {
                lockApiExecuteCallBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onRequestFailure(String error) {
                lockApiExecuteCallBack.result(200, error, null);
            }
        });
    }

    /**
     * loopStrategy sits between name and the time range. All are Strings, so keep this order in step
     * with HttpApi.
     */
    public void getRandomPeriodicPassword(String appId, String lockId, String clientMobile, String name, String loopStrategy, String startTime, String stopTime, LockApiExecuteCallBack<GetRandomPeriodicPasswordHttpBean> lockApiExecuteCallBack) {
        HttpApi.getRandomPeriodicPassword(appId, lockId, clientMobile, name, loopStrategy, startTime, stopTime, new RequestCallBack<HttpApiResult<GetRandomPeriodicPasswordHttpBean>>() {
            @Override
            public void onResposeResult(HttpApiResult<GetRandomPeriodicPasswordHttpBean> data) {
                lockApiExecuteCallBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onRequestFailure(String error) {
                lockApiExecuteCallBack.result(200, error, null);
            }
        });
    }

    /**
     * Deletes by the password itself, as deleteRandomNormalPassword does.
     */
    public void deleteRandomPeriodicPassword(String appId, String lockId, String passwd, LockApiExecuteCallBack<DeleteRandomPeriodicPasswordHttpBean> lockApiExecuteCallBack) {
        HttpApi.deleteRandomPeriodicPassword(appId, lockId, passwd, new RequestCallBack<HttpApiResult<DeleteRandomPeriodicPasswordHttpBean>>() {
            @Override
            public void onResposeResult(HttpApiResult<DeleteRandomPeriodicPasswordHttpBean> data) {
                lockApiExecuteCallBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onRequestFailure(String error) {
                lockApiExecuteCallBack.result(200, error, null);
            }
        });
    }

    /**
     * Only appId and lockId are sent.
     */
    public void starIotUserLockCardRead(String appId, String lockId, LockApiExecuteCallBack<ReadCardHttpBean> lockApiExecuteCallBack) {
        HttpApi.starIotUserLockCardRead(appId, lockId, new RequestCallBack<HttpApiResult<ReadCardHttpBean>>() {
            @Override
            public void onResposeResult(HttpApiResult<ReadCardHttpBean> data) {
                lockApiExecuteCallBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onRequestFailure(String error) {
                lockApiExecuteCallBack.result(200, error, null);
            }
        });
    }

    /**
     * All seven values, including the card type, are forwarded unchanged and in this order.
     */
    public void starIotUserLockCardBind(String appId, String lockId, String name, String cardId, String startTime, String stopTime, String type, LockApiExecuteCallBack<UserLockCardBindBean> lockApiExecuteCallBack) {
        HttpApi.starIotUserLockCardBind(appId, lockId, name, cardId, startTime, stopTime, type, new RequestCallBack<HttpApiResult<UserLockCardBindBean>>() {
            @Override
            public void onResposeResult(HttpApiResult<UserLockCardBindBean> data) {
                lockApiExecuteCallBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onRequestFailure(String error) {
                lockApiExecuteCallBack.result(200, error, null);
            }
        });
    }

    /**
     * The card is named by its cardIndex here instead of the cardId that the bind call takes.
     */
    public void starIotUserLockCardRemove(String appId, String lockId, String cardIndex, LockApiExecuteCallBack<UnbindCardHttpBean> lockApiExecuteCallBack) {
        HttpApi.starIotUserLockCardRemove(appId, lockId, cardIndex, new RequestCallBack<HttpApiResult<UnbindCardHttpBean>>() {
            @Override
            public void onResposeResult(HttpApiResult<UnbindCardHttpBean> data) {
                lockApiExecuteCallBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onRequestFailure(String error) {
                lockApiExecuteCallBack.result(200, error, null);
            }
        });
    }

    /**
     * The temporary password is requested by appId and lockId alone, with no validity times.
     */
    public void getTempPwd(String appId, String lockId, LockApiExecuteCallBack<GetTempPwdHttpBean> lockApiExecuteCallBack) {
        HttpApi.getTempPwd(appId, lockId, new RequestCallBack<HttpApiResult<GetTempPwdHttpBean>>() {
            @Override
            public void onResposeResult(HttpApiResult<GetTempPwdHttpBean> data) {
                lockApiExecuteCallBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onRequestFailure(String error) {
                lockApiExecuteCallBack.result(200, error, null);
            }
        });
    }

    /**
     * Takes lockId before appId, the reverse of the other lock calls, and passes them to
     * HttpApi.initDoorLock in that same reversed order. Since both are Strings, a caller that
     * swaps them is not caught by the compiler.
     */
    public void initDoorLock(String lockId, String appId, LockApiExecuteCallBack<InstructionLockHttpBean> lockApiExecuteCallBack) {
        HttpApi.initDoorLock(lockId, appId, new RequestCallBack<HttpApiResult<InstructionLockHttpBean>>() {
            @Override
            public void onResposeResult(HttpApiResult<InstructionLockHttpBean> data) {
                lockApiExecuteCallBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onRequestFailure(String error) {
                lockApiExecuteCallBack.result(200, error, null);
            }
        });
    }

    /**
     * name comes before startTime and stopTime here, while customRegularPassword puts it last.
     * Since every argument is a String, mixing up the two orders compiles silently.
     */
    public void addFingerprint(String appId, String lockId, String name, String startTime, String stopTime, String indexType, LockApiExecuteCallBack<AddFingerprintHttpBean> lockApiExecuteCallBack) {
        // indexType comes last here and is also required later by deleteFingerprint, so callers
        // should keep the value used when adding.
        HttpApi.addFingerprint(appId, lockId, name, startTime, stopTime, indexType, new RequestCallBack<HttpApiResult<AddFingerprintHttpBean>>() {
            @Override
            public void onResposeResult(HttpApiResult<AddFingerprintHttpBean> data) {
                lockApiExecuteCallBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onRequestFailure(String error) {
                lockApiExecuteCallBack.result(200, error, null);
            }
        });
    }

    /**
     * The order here is index, then startTime and stopTime, as in modifyRegularPasswordExpirationDate
     * (pwdIndex) and modifyCardExprationDate (cardIndex).
     */
    public void modifyFingerprintExprationDate(String appId, String lockId, String index, String startTime, String stopTime, LockApiExecuteCallBack<ModifyFingerprintExprationDateHttpBean> lockApiExecuteCallBack) {
        HttpApi.modifyFingerprintExprationDate(appId, lockId, index, startTime, stopTime, new RequestCallBack<HttpApiResult<ModifyFingerprintExprationDateHttpBean>>() {
            @Override
            public void onResposeResult(HttpApiResult<ModifyFingerprintExprationDateHttpBean> data) {
                lockApiExecuteCallBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onRequestFailure(String error) {
                lockApiExecuteCallBack.result(200, error, null);
            }
        });
    }

    /**
     * Deletes by index and needs indexType, unlike the password delete calls, which take only the
     * password or its index.
     */
    public void deleteFingerprint(String appId, String lockId, String index, String indexType, LockApiExecuteCallBack<DeleteFingerprintHttpBean> lockApiExecuteCallBack) {
        HttpApi.deleteFingerprint(appId, lockId, index, indexType, new RequestCallBack<HttpApiResult<DeleteFingerprintHttpBean>>() {
            @Override
            public void onResposeResult(HttpApiResult<DeleteFingerprintHttpBean> data) {
                lockApiExecuteCallBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onRequestFailure(String error) {
                lockApiExecuteCallBack.result(200, error, null);
            }
        });
    }

    /**
     * The card is named by cardIndex, after appId and lockId, as the other validity changes name
     * theirs.
     */
    public void modifyCardExprationDate(String appId, String lockId, String cardIndex, String startTime, String stopTime, LockApiExecuteCallBack<ModifyCardExprationDateHttpBean> lockApiExecuteCallBack) {
        HttpApi.modifyCardExprationDate(appId, lockId, cardIndex, startTime, stopTime, new RequestCallBack<HttpApiResult<ModifyCardExprationDateHttpBean>>() {
            @Override
            public void onResposeResult(HttpApiResult<ModifyCardExprationDateHttpBean> data) {
                lockApiExecuteCallBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onRequestFailure(String error) {
                lockApiExecuteCallBack.result(200, error, null);
            }
        });
    }

    /**
     * Forwards six Strings in the order seqNum, excuteStatus, errorReason, huid, pid,
     * instructionNum. The reply type is Object, so the caller receives an untyped value and must
     * inspect or cast it.
     */
    public void lockResultNotify(String seqNum, String excuteStatus, String errorReason, String huid, String pid, String instructionNum, LockApiExecuteCallBack<Object> lockApiExecuteCallBack) {
        HttpApi.lockResultNotify(seqNum, excuteStatus, errorReason, huid, pid, instructionNum, new RequestCallBack<HttpApiResult<Object>>() {
            @Override
            public void onResposeResult(HttpApiResult<Object> data) {
                lockApiExecuteCallBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onRequestFailure(String error) {
                lockApiExecuteCallBack.result(200, error, null);
            }
        });
    }

    /**
     * Names the card by cardId, as starIotUserLockCardBind does, not by the cardIndex that
     * starIotUserLockCardRemove and modifyCardExprationDate take.
     */
    public void clearCardInLock(String appId, String lockId, String cardId, LockApiExecuteCallBack<ClearCardInLockHttpBean> lockApiExecuteCallBack) {
        HttpApi.clearCardInLock(appId, lockId, cardId, new RequestCallBack<HttpApiResult<ClearCardInLockHttpBean>>() {
            @Override
            public void onResposeResult(HttpApiResult<ClearCardInLockHttpBean> data) {
                lockApiExecuteCallBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onRequestFailure(String error) {
                lockApiExecuteCallBack.result(200, error, null);
            }
        });
    }

    /**
     * appId and pid are forwarded exactly as given. Nothing is added or parsed here.
     */
    public void doorLockUploadLogs(String appId, String pid, LockApiExecuteCallBack<UploadLockLogsHttpBean> lockApiExecuteCallBack) {
        HttpApi.doorLockUploadLogs(appId, pid, new RequestCallBack<HttpApiResult<UploadLockLogsHttpBean>>() {
            @Override
            public void onResposeResult(HttpApiResult<UploadLockLogsHttpBean> data) {
                lockApiExecuteCallBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onRequestFailure(String error) {
                lockApiExecuteCallBack.result(200, error, null);
            }
        });
    }

    /**
     * Shares its argument shape (appId, pid and four values) and result type with
     * sdkConfigOtherDoorLock.
     */
    public void sdkConfigForcedOpenDoorLock(String appId, String pid, String advanceCount, String advanceDay, String cycle, String cycleCount, LockApiExecuteCallBack<OpenLockHttpBean> lockApiExecuteCallBack) {
        // advanceCount, advanceDay, cycle and cycleCount pass through as Strings. No number is
        // parsed or range-checked at this layer.
        HttpApi.sdkConfigForcedOpenDoorLock(appId, pid, advanceCount, advanceDay, cycle, cycleCount, new RequestCallBack<HttpApiResult<OpenLockHttpBean>>() {
            @Override
            public void onResposeResult(HttpApiResult<OpenLockHttpBean> data) {
                lockApiExecuteCallBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onRequestFailure(String error) {
                lockApiExecuteCallBack.result(200, error, null);
            }
        });
    }

    /**
     * Six Strings as in sdkConfigForcedOpenDoorLock: appId and pid, then the four settings.
     */
    public void sdkConfigOtherDoorLock(String appId, String pid, String promptVolume, String buttonVolume, String unlockVolume, String forcedReset, LockApiExecuteCallBack<OpenLockHttpBean> lockApiExecuteCallBack) {
        // The three volume values and forcedReset are forwarded unchanged, and none of them is
        // validated here.
        HttpApi.sdkConfigOtherDoorLock(appId, pid, promptVolume, buttonVolume, unlockVolume, forcedReset, new RequestCallBack<HttpApiResult<OpenLockHttpBean>>() {
            @Override
            public void onResposeResult(HttpApiResult<OpenLockHttpBean> data) {
                lockApiExecuteCallBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onRequestFailure(String error) {
                lockApiExecuteCallBack.result(200, error, null);
            }
        });
    }

    /**
     * The query needs only appId and pid. It still returns the same bean type as the open calls.
     */
    public void sdkConfigQueryDoorLock(String appId, String pid, LockApiExecuteCallBack<OpenLockHttpBean> lockApiExecuteCallBack) {
        HttpApi.sdkConfigQueryDoorLock(appId, pid, new RequestCallBack<HttpApiResult<OpenLockHttpBean>>() {
            @Override
            public void onResposeResult(HttpApiResult<OpenLockHttpBean> data) {
                lockApiExecuteCallBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onRequestFailure(String error) {
                lockApiExecuteCallBack.result(200, error, null);
            }
        });
    }


    /**
     * Reads only the package name from context, so context must be non-null or the check throws
     * NullPointerException before any callback runs. roomId, mobile, lockId and lockRemark go to
     * HttpApi without an appId.
     */
    public void businessManageRegisterInitLock(Context context, String roomId, String mobile, String lockId, String lockRemark, LockApiExecuteCallBack<String> lockApiExecuteCallBack) {
        // Only these host apps register the lock; any other app gets code 0 without a request.
        if(context.getPackageName().equals("com.unovo.baiyunsheng.implement") || context.getPackageName().equals("com.unovo.baiyunsheng.implement.betaplus")){
            HttpApi.businessManageRegisterInitLock(roomId, mobile, lockId, lockRemark, new RequestCallBack<HttpApiResult<String>>() {
                @Override
                public void onResposeResult(HttpApiResult<String> data) {
                    lockApiExecuteCallBack.result(data.getErrorCode(), data.getMessage(), data.getData());
                }

                @Override
                public void onRequestFailure(String error) {
                    lockApiExecuteCallBack.result(200, error, null);
                }
            });
        }else{
            // This callback runs on the calling thread before the method returns. The branch above
            // instead reports whenever HttpApi invokes its RequestCallBack, so callers should not
            // assume either timing.
            lockApiExecuteCallBack.result(0,"",null);
        }
    }

    /**
     * Only name, idNo and faceImg are forwarded; no appId is sent.
     */
    public void authenCtid(String name, String idNo, String faceImg, LockApiExecuteCallBack<AuthenCtidHttpBean> lockApiExecuteCallBack) {
        // The request consists of these three values alone. On a failed request the
        // AuthenCtidHttpBean passed to the caller is null.
        HttpApi.authenCtid(name, idNo, faceImg, new RequestCallBack<HttpApiResult<AuthenCtidHttpBean>>() {
            @Override
            public void onResposeResult(HttpApiResult<AuthenCtidHttpBean> data) {
                lockApiExecuteCallBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onRequestFailure(String error) {
                lockApiExecuteCallBack.result(200, error, null);
            }
        });
    }

}
