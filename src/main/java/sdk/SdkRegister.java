/*
 * Registers this app installation with the server using an SM2 elliptic-curve key pair kept in
 * SdkKeyCache. getInstance ensures the key pair exists before register runs. register sends device
 * details and the hex public key and caches the returned register bean; once a bean with an app ID
 * is cached, later calls report success without a request. BindUser relies on that cached bean.
 */
package sdk;

import app.crypto.Sm2Util;
import app.http.HttpResultCallback;
import app.http.LockRequests;
import app.store.SdkKeyCache;

import android.content.Context;
import android.text.TextUtils;

import device.DeviceInfo;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.LockBtExecuteCallBack;
import link.here.btprotocol.http.HttpApiResult;
import link.here.btprotocol.http.bean.SdkRegisgerBean;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;

public class SdkRegister {


    public Context context;

    public static SdkRegister instance;

    public SdkRegister(Context context) {
        this.context = context;
    }

    /**
     * Each call constructs a new instance and rechecks the stored keys, so the static field holds
     * the most recent one.
     */
    public static SdkRegister getInstance() {
        synchronized (SdkRegister.class) {
            instance = new SdkRegister(HereLinkManager.getInstance().getContext());
            //确保本地存在椭圆曲线密钥对
            instance.ensureKeys();
        }
        return instance;
    }

    /**
     * Keys are regenerated until the stored private key and both coordinates are non-empty and
     * each coordinate is exactly 64 hex characters. Coordinates print in hex without leading
     * zeros. A coordinate whose top four bits are zero therefore prints as 63 characters and fails
     * the check, so a new pair is generated and saved before the loop tests again.
     */
    public void ensureKeys() {
        String privateKey, x, y;

        x = SdkKeyCache.getInstance().getKeyX();
        y = SdkKeyCache.getInstance().getKeyY();
        privateKey = SdkKeyCache.getInstance().getPrivateKey();

        boolean checkKeys = true;
        while (checkKeys) {
            if (TextUtils.isEmpty(privateKey) || TextUtils.isEmpty(x) || TextUtils.isEmpty(y)
                    || x.length() != 64 || y.length() != 64
            ) {
                //生成新的密钥对
                AsymmetricCipherKeyPair keyPair = Sm2Util.generateKeyPair();
                ECPrivateKeyParameters privateKeyParameters = (ECPrivateKeyParameters) keyPair.getPrivate();
                ECPublicKeyParameters publicKeyParameters = (ECPublicKeyParameters) keyPair.getPublic();
                //保存生成的密钥对
                privateKey = privateKeyParameters.getD().toString(16);
                x = publicKeyParameters.getQ().getXCoord().toString();
                y = publicKeyParameters.getQ().getYCoord().toString();
                SdkKeyCache.getInstance().saveKeys(privateKey, x, y);
            } else {
                checkKeys = false;
            }
        }
    }

    /**
     * sdk 注册
     */
    public void register(LockBtExecuteCallBack callback) {
        SdkRegisgerBean bean = SdkKeyCache.getInstance().getSdkRegisterBean();
        // A cached app ID means registration is already done, and no request is made.
        if (bean == null || TextUtils.isEmpty(bean.getAppId())) {
            // X followed by Y, which gives 128 hex characters under the length check in
            // ensureKeys.
            String publicKey = SdkKeyCache.getInstance().getKeyX() + SdkKeyCache.getInstance().getKeyY();
            LockRequests.registerSdkApp(
                    "android sdk",
                    DeviceInfo.getModel(),
                    DeviceInfo.getBrand(),
                    DeviceInfo.getBuildId(),
                    DeviceInfo.getVersion(),
                    "Android",
                    publicKey,
                    new HttpResultCallback<HttpApiResult<SdkRegisgerBean>>() {
                        @Override
                        public void onSuccess(HttpApiResult<SdkRegisgerBean> result) {
                            // Only a zero code caches the returned bean. Failures use code -100,
                            // with the server message or the transport error appended.
                            if (result.getErrorCode() == 0) {
                                SdkKeyCache.getInstance().saveSdkRegisterBean(result.getData());
                                callback.result("", 0, "注册成功");
                            } else {
                                callback.result("", -100, "sdk 注册失败：" + result.getMessage());
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            callback.result("", -100, "sdk 注册失败：" + msg);
                        }
                    }
            );
        } else {
            // The callback is invoked without a null check on every path, so callers must pass
            // one.
            callback.result("", 0, "注册成功");
        }
    }
}
