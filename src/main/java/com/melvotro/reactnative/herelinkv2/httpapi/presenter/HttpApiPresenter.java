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
 * Every method turns one HttpApi callback into a single LockApiExecuteCallBack.result(code,
 * message, data) call. Except configGateway and businessManageRegisterInitLock, a completed
 * request passes the envelope's errorCode, message and data through unchanged. A failed request
 * reports code 200 with the failure text and a null payload.
 */
public class HttpApiPresenter {

    /**
     * Created lazily by getInstance and never reassigned after that.
     */
    private static HttpApiPresenter mInstance;

    public static HttpApiPresenter getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two callers that both saw null from each creating an instance.
        if (mInstance == null) {
            synchronized (HttpApiPresenter.class) {
                if (mInstance == null) {
                    mInstance = new HttpApiPresenter();
                }
            }
        }
        return mInstance;
    }

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private HttpApiPresenter() {

    }

    /**
     * Unlike the other methods, this one gets an SdkExecuteCallBack with a raw code and string
     * instead of a typed RequestCallBack, so it parses the JSON itself.
     */
    public void configGateway(Context context, String mPrivateKey, Network network, LockApiExecuteCallBack<GateWayBean> lockApiExecuteCallBack) {
        HttpApi.configGateWay(context, mPrivateKey, network, new SdkExecuteCallBack() {
            @Override
            public void result(int code, String data) {
                // Only code 1 counts as success. In that case data holds the whole JSON envelope,
                // and only its data field reaches the caller. The envelope's own error code and
                // message are dropped and replaced by 1 and a fixed success text.
                if (code == 1) {
                    HttpApiResult<GateWayBean> httpApiResult = GsonUtil.changeGsonToType(data, new TypeToken<HttpApiResult<GateWayBean>>() {
                    }.getType());
                    lockApiExecuteCallBack.result(1, "成功", httpApiResult.getData());
                } else {
                    // On any code other than 1, data is not parsed. The raw string is passed on as
                    // the message, with a null payload.
                    lockApiExecuteCallBack.result(code, data, null);
                }
            }
        });
    }

    /**
     * The callback is only dereferenced when a result arrives, so passing null fails late, inside
     * the response handler, not at this call.
     */
    public void lock0xee(String lockToken, String sdkSourceAppVersion, String appKey, String secretStr, LockApiExecuteCallBack<InstructionLockHttpBean> lockApiExecuteCallBack) {
        HttpApi.lock0xee(lockToken, sdkSourceAppVersion, appKey, secretStr, new RequestCallBack<HttpApiResult<InstructionLockHttpBean>>() {
            @Override
            public void onResposeResult(HttpApiResult<InstructionLockHttpBean> data) {
                // Server-side errors also arrive through this branch, so callers must check the
                // code instead of treating any call here as success.
                lockApiExecuteCallBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onRequestFailure(String error) {
                // Code 200 here means the request never produced a response, not HTTP OK. The
                // failure text goes in the message slot and the payload is always null.
                lockApiExecuteCallBack.result(200, error, null);
            }
        });
    }

    public void lock0xef(String lockToken, String instruction, String appKey, String secretStr, LockApiExecuteCallBack<InstructionLockHttpBean> lockApiExecuteCallBack) {
        HttpApi.lock0xef(lockToken, instruction, appKey, secretStr, new RequestCallBack<HttpApiResult<InstructionLockHttpBean>>() {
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
     * ssid and passPhrase come before lockToken. This differs from setDoorlockNetwork, where time
     * and gatewayId follow the Wi-Fi pair.
     */
    public void setLockWiFi(String ssid, String passPhrase, String lockToken, String appKey, String secretStr, LockApiExecuteCallBack<InstructionLockHttpBean> lockApiExecuteCallBack) {
        HttpApi.setLockWiFi(ssid, passPhrase, lockToken, appKey, secretStr, new RequestCallBack<HttpApiResult<InstructionLockHttpBean>>() {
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
     * The payload is a plain String, not a bean.
     */
    public void hmsSupport(String lockToken, String sdkSourceAppVersion, String appKey, String secretStr, LockApiExecuteCallBack<String> lockApiExecuteCallBack) {
        HttpApi.hmsSupport(lockToken, sdkSourceAppVersion, appKey, secretStr, new RequestCallBack<HttpApiResult<String>>() {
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
     * Same parameters and result type as customRegularPassword, but it is a separate HttpApi call.
     * A change to one does not carry over to the other.
     */
    public void pwdSetCustomPassword(String lockToken, String originalInstruction, String customPassword, String startTime, String endTime, String appKey, String secretStr, LockApiExecuteCallBack<CustomRegularPasswordHttpBean> lockApiExecuteCallBack) {
        HttpApi.pwdSetCustomPassword(lockToken, originalInstruction, customPassword, startTime, endTime, appKey, secretStr, new RequestCallBack<HttpApiResult<CustomRegularPasswordHttpBean>>() {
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
     * Identifies the target by gatewayId and accessToken instead of a lockToken, unlike
     * setLockWiFi.
     */
    public void setDoorlockNetwork(String ssid, String password, String time, String gatewayId, String accessToken, String appKey, String secretStr, LockApiExecuteCallBack<SetDoorlockNetworkHttpBean> lockApiExecuteCallBack) {
        HttpApi.setDoorlockNetwork(ssid, password, time, gatewayId, accessToken, appKey, secretStr, new RequestCallBack<HttpApiResult<SetDoorlockNetworkHttpBean>>() {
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
     * operationAdjustLockTime takes the same arguments and returns the same type. Only the HttpApi
     * call differs.
     */
    public void adjustLockTime(String timestamp, String lockToken, LockApiExecuteCallBack<OpenLockHttpBean> lockApiExecuteCallBack) {
        HttpApi.adjustLockTime(timestamp, lockToken, new RequestCallBack<HttpApiResult<OpenLockHttpBean>>() {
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
     * Mirrors adjustLockTime argument for argument. Keep the timestamp-then-lockToken order in
     * both.
     */
    public void operationAdjustLockTime(String timestamp, String lockToken, LockApiExecuteCallBack<OpenLockHttpBean> lockApiExecuteCallBack) {
        HttpApi.operationAdjustLockTime(timestamp, lockToken, new RequestCallBack<HttpApiResult<OpenLockHttpBean>>() {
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
     * All nine values are Strings forwarded by position into HttpApi.addLock. A swapped argument
     * still compiles, so keep this order in step with that call.
     */
    public void addLock(String lockName, String lockModel, String manufacturer, String lockMacAddress, String lockToken,
                        String securityKey, String lockType, String lockUniqueCode, String adjustLockTimeInstruction, LockApiExecuteCallBack<RegisterLockHttpBean> lockApiExecuteCallBack) {
        HttpApi.addLock(lockName, lockModel, manufacturer, lockMacAddress, lockToken,
                securityKey, lockType, lockUniqueCode, adjustLockTimeInstruction, new RequestCallBack<HttpApiResult<RegisterLockHttpBean>>() {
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

    public void resetLock(String lockToken, String originalInstruction, LockApiExecuteCallBack<InstructionLockHttpBean> lockApiExecuteCallBack) {
        HttpApi.resetLock(lockToken, originalInstruction, new RequestCallBack<HttpApiResult<InstructionLockHttpBean>>() {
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

    public void openLock(String lockMacAddress, String lockToken, String originalInstruction, String appKey, LockApiExecuteCallBack<OpenLockHttpBean> lockApiExecuteCallBack) {
        HttpApi.openLock(originalInstruction, appKey, new RequestCallBack<HttpApiResult<OpenLockHttpBean>>() {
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

    public void deleteOneTimePassword(String lockToken, String originalInstruction, String appKey, LockApiExecuteCallBack<DeleteOneTimePasswordHttpBean> lockApiExecuteCallBack) {
        HttpApi.deleteOneTimePassword(lockToken, originalInstruction, appKey, new RequestCallBack<HttpApiResult<DeleteOneTimePasswordHttpBean>>() {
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
     * Same parameters and result type as pwdSetCustomPassword, but it goes to its own HttpApi
     * call.
     */
    public void customRegularPassword(String lockToken, String originalInstruction, String customPassword, String startTime, String endTime, String appKey, String secretStr, LockApiExecuteCallBack<CustomRegularPasswordHttpBean> lockApiExecuteCallBack) {
        HttpApi.customRegularPassword(lockToken, originalInstruction, customPassword, startTime, endTime, appKey, secretStr, new RequestCallBack<HttpApiResult<CustomRegularPasswordHttpBean>>() {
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

    public void modifyRegularPasswordExpirationDate(String lockToken, String originalInstruction, String startTime, String endTime, String appKey, LockApiExecuteCallBack<ModifyRegularPasswordExpirationDateHttpBean> lockApiExecuteCallBack) {
        HttpApi.modifyRegularPasswordExpirationDate(lockToken, originalInstruction, startTime, endTime, appKey, new RequestCallBack<HttpApiResult<ModifyRegularPasswordExpirationDateHttpBean>>() {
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

    public void deleteRegularPassword(String lockToken, String originalInstruction, String appKey, LockApiExecuteCallBack<DeleteRegularPasswordHttpBean> lockApiExecuteCallBack) {
        HttpApi.deleteRegularPassword(lockToken, originalInstruction, appKey, new RequestCallBack<HttpApiResult<DeleteRegularPasswordHttpBean>>() {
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
     * startTime and endTime lead the argument list here. The periodic variant instead leads with
     * startDate, endDate and period.
     */
    public void getRandomNormalPassword(String startTime, String endTime, String lockName, String lockMac, String lockToken, String appKey, LockApiExecuteCallBack<GetRandomNormalPasswordHttpBean> lockApiExecuteCallBack) {
        HttpApi.getRandomNormalPassword(startTime, endTime, lockName, lockMac, lockToken, appKey, new RequestCallBack<HttpApiResult<GetRandomNormalPasswordHttpBean>>() {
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

    public void modifyRandomNormalPassword(String lockToken, String originalInstruction, String appKey, String secretStr, LockApiExecuteCallBack<ModifyRandomNormalPasswordHttpBean> lockApiExecuteCallBack) {
        HttpApi.modifyRandomNormalPassword(lockToken, originalInstruction, appKey, secretStr, new RequestCallBack<HttpApiResult<ModifyRandomNormalPasswordHttpBean>>() {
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

    public void deleteRandomNormalPassword(String lockToken, String originalInstruction, String appKey, LockApiExecuteCallBack<DeleteRandomNormalPasswordHttpBean> lockApiExecuteCallBack) {
        HttpApi.deleteRandomNormalPassword(lockToken, originalInstruction, appKey, new RequestCallBack<HttpApiResult<DeleteRandomNormalPasswordHttpBean>>() {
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
     * period sits between the date range and lockName. All are Strings, so keep this order in step
     * with HttpApi.
     */
    public void getRandomPeriodicPassword(String startDate, String endDate, String period, String lockName, String lockMac, String lockToken, String appKey, LockApiExecuteCallBack<GetRandomPeriodicPasswordHttpBean> lockApiExecuteCallBack) {
        HttpApi.getRandomPeriodicPassword(startDate, endDate, period, lockName, lockMac, lockToken, appKey, new RequestCallBack<HttpApiResult<GetRandomPeriodicPasswordHttpBean>>() {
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
     * Deletes by keyId with no original instruction, unlike deleteRandomNormalPassword.
     */
    public void deleteRandomPeriodicPassword(String keyId, String lockToken, String appKey, LockApiExecuteCallBack<DeleteRandomPeriodicPasswordHttpBean> lockApiExecuteCallBack) {
        HttpApi.deleteRandomPeriodicPassword(keyId, lockToken, appKey, new RequestCallBack<HttpApiResult<DeleteRandomPeriodicPasswordHttpBean>>() {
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
     * Only userId and appKey are sent; no lock identifier is involved.
     */
    public void starIotUserLockCardRead(String userId, String appKey, LockApiExecuteCallBack<ReadCardHttpBean> lockApiExecuteCallBack) {
        HttpApi.starIotUserLockCardRead(userId, appKey, new RequestCallBack<HttpApiResult<ReadCardHttpBean>>() {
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
     * All seven values, including isOfficialDeveloper and thirdRequestId, are forwarded unchanged
     * and in this order.
     */
    public void starIotUserLockCardBind(String adminId, String userId, String cardNo, String appKey, String secretStr, String isOfficialDeveloper, String thirdRequestId, LockApiExecuteCallBack<UserLockCardBindBean> lockApiExecuteCallBack) {
        HttpApi.starIotUserLockCardBind(adminId, userId, cardNo, appKey, secretStr, isOfficialDeveloper, thirdRequestId, new RequestCallBack<HttpApiResult<UserLockCardBindBean>>() {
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
     * The caller supplies a ready-made sign here instead of the secretStr that the bind call
     * takes.
     */
    public void starIotUserLockCardRemove(String cardId, String appKey, String sign, LockApiExecuteCallBack<UnbindCardHttpBean> lockApiExecuteCallBack) {
        HttpApi.starIotUserLockCardRemove(cardId, appKey, sign, new RequestCallBack<HttpApiResult<UnbindCardHttpBean>>() {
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
     * The temporary password is requested by lock MAC address, not by lockToken.
     */
    public void getTempPwd(String lockMac, String appKey, LockApiExecuteCallBack<GetTempPwdHttpBean> lockApiExecuteCallBack) {
        HttpApi.getTempPwd(lockMac, appKey, new RequestCallBack<HttpApiResult<GetTempPwdHttpBean>>() {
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

    public void initDoorLock(String lockToken, String appKey, LockApiExecuteCallBack<InstructionLockHttpBean> lockApiExecuteCallBack) {
        HttpApi.initDoorLock(lockToken, appKey, new RequestCallBack<HttpApiResult<InstructionLockHttpBean>>() {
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
     * startTime and endTime come after appKey and secretStr here, while customRegularPassword puts
     * them before appKey. Since every argument is a String, mixing up the two orders compiles
     * silently.
     */
    public void addFingerprint(String lockToken, String originalInstruction, String appKey, String secretStr, String startTime, String endTime, LockApiExecuteCallBack<AddFingerprintHttpBean> lockApiExecuteCallBack) {
        HttpApi.addFingerprint(lockToken, originalInstruction, appKey, secretStr, startTime, endTime, new RequestCallBack<HttpApiResult<AddFingerprintHttpBean>>() {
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
     * The order here is appKey, then startTime and endTime, with no secretStr. It matches neither
     * addFingerprint nor modifyRegularPasswordExpirationDate.
     */
    public void modifyFingerprintExprationDate(String lockToken, String originalInstruction, String appKey, String startTime, String endTime, LockApiExecuteCallBack<ModifyFingerprintExprationDateHttpBean> lockApiExecuteCallBack) {
        HttpApi.modifyFingerprintExprationDate(lockToken, originalInstruction, appKey, startTime, endTime, new RequestCallBack<HttpApiResult<ModifyFingerprintExprationDateHttpBean>>() {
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
     * Deletes by keyId and needs secretStr, unlike the password delete calls, which take an
     * original instruction.
     */
    public void deleteFingerprint(String keyId, String lockToken, String appKey, String secretStr, LockApiExecuteCallBack<DeleteFingerprintHttpBean> lockApiExecuteCallBack) {
        HttpApi.deleteFingerprint(keyId, lockToken, appKey, secretStr, new RequestCallBack<HttpApiResult<DeleteFingerprintHttpBean>>() {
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
     * Takes both keyId and originalInstruction, with keyId first and lockToken third. This differs
     * from the other calls, which lead with lockToken.
     */
    public void modifyCardExprationDate(String keyId, String originalInstruction, String lockToken, String appKey, String secretStr, LockApiExecuteCallBack<ModifyCardExprationDateHttpBean> lockApiExecuteCallBack) {
        HttpApi.modifyCardExprationDate(keyId, originalInstruction, lockToken, appKey, secretStr, new RequestCallBack<HttpApiResult<ModifyCardExprationDateHttpBean>>() {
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
     * The payload is typed Object, so whatever the envelope's data field decodes to is handed on
     * without a bean type.
     */
    public void lockResultNotify(String lockMac, String taskId, String status, String result, String lockToken, String appKey, LockApiExecuteCallBack<Object> lockApiExecuteCallBack) {
        HttpApi.lockResultNotify(lockMac, taskId, status, result, lockToken, appKey, new RequestCallBack<HttpApiResult<Object>>() {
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

    public void clearCardInLock(String lockToken, String originalInstruction, String appKey, LockApiExecuteCallBack<ClearCardInLockHttpBean> lockApiExecuteCallBack) {
        HttpApi.clearCardInLock(lockToken, originalInstruction, appKey, new RequestCallBack<HttpApiResult<ClearCardInLockHttpBean>>() {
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
     * body and headers are forwarded exactly as given. Nothing is added or parsed here.
     */
    public void doorLockUploadLogs(String body, String headers, LockApiExecuteCallBack<UploadLockLogsHttpBean> lockApiExecuteCallBack) {
        HttpApi.doorLockUploadLogs(body, headers, new RequestCallBack<HttpApiResult<UploadLockLogsHttpBean>>() {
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
     * Shares its arguments and result type with sdkConfigOtherDoorLock. Only the HttpApi call
     * differs.
     */
    public void sdkConfigForcedOpenDoorLock(String appKey, String projectId, String lockMac, String deviceKey, String majorVersion, String minorVersion, LockApiExecuteCallBack<OpenLockHttpBean> lockApiExecuteCallBack) {
        HttpApi.sdkConfigForcedOpenDoorLock(appKey, projectId, lockMac, deviceKey, majorVersion, minorVersion, new RequestCallBack<HttpApiResult<OpenLockHttpBean>>() {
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
     * Same six Strings in the same order as sdkConfigForcedOpenDoorLock.
     */
    public void sdkConfigOtherDoorLock(String appKey, String projectId, String lockMac, String deviceKey, String majorVersion, String minorVersion, LockApiExecuteCallBack<OpenLockHttpBean> lockApiExecuteCallBack) {
        HttpApi.sdkConfigOtherDoorLock(appKey, projectId, lockMac, deviceKey, majorVersion, minorVersion, new RequestCallBack<HttpApiResult<OpenLockHttpBean>>() {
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
     * The query needs only appKey and projectId. It still returns the same bean type as the open
     * calls.
     */
    public void sdkConfigQueryDoorLock(String appKey, String projectId, LockApiExecuteCallBack<OpenLockHttpBean> lockApiExecuteCallBack) {
        HttpApi.sdkConfigQueryDoorLock(appKey, projectId, new RequestCallBack<HttpApiResult<OpenLockHttpBean>>() {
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
     * context is dereferenced immediately for its package name, so it must be non-null even though
     * it is never forwarded.
     */
    public void businessManageRegisterInitLock(Context context, String appKey, String lockToken, String lockVendor, String lockFirmwareVersion, LockApiExecuteCallBack<String> lockApiExecuteCallBack) {
        // Only these host apps register the lock; any other app gets code 0 without a request.
        if(context.getPackageName().equals("com.unovo.baiyunsheng.implement") || context.getPackageName().equals("com.unovo.baiyunsheng.implement.betaplus")){
            HttpApi.businessManageRegisterInitLock(appKey, lockToken, lockVendor, lockFirmwareVersion, new RequestCallBack<HttpApiResult<String>>() {
                @Override
                public void onResposeResult(HttpApiResult<String> data) {
                    lockApiExecuteCallBack.result(data.getErrorCode(), data.getMessage(), data.getData());
                }

                @Override
                public void onRequestFailure(String error) {
                    // The same failure rule as the other methods applies: 200, the error text, and
                    // no payload.
                    lockApiExecuteCallBack.result(200, error, null);
                }
            });
        }else{
            // This call happens directly, before the method returns, with an empty message and a
            // null payload.
            lockApiExecuteCallBack.result(0,"",null);
        }
    }

    /**
     * Only lockToken, ctid and cardNo are forwarded; no appKey is sent.
     */
    public void authenCtid(String lockToken, String ctid, String cardNo, LockApiExecuteCallBack<AuthenCtidHttpBean> lockApiExecuteCallBack) {
        HttpApi.authenCtid(lockToken, ctid, cardNo, new RequestCallBack<HttpApiResult<AuthenCtidHttpBean>>() {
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
