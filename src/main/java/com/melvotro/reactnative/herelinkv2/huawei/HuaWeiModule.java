package com.melvotro.reactnative.herelinkv2.huawei;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.melvotro.reactnative.herelinkv2.card.BindCardPersenter;
import com.melvotro.reactnative.herelinkv2.httpapi.presenter.HttpApiPresenter;
import com.melvotro.reactnative.herelinkv2.rnbean.BindHuaWeiCardRNBean;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.LockBtExecuteCallBack;
import link.here.btprotocol.utils.GsonUtil;

/**
 * Bridge module exposed to JS as "HuaWeiModule". Each method answers through the single Callback
 * it is given.
 */
public class HuaWeiModule extends ReactContextBaseJavaModule {

    public HuaWeiModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }


    @Override
    public String getName() {
        return "HuaWeiModule";
    }

    @ReactMethod
    public void isNfcAbility(Callback promise) {
        String str = "";
        String str2 = "";
        String str3 = "";
        // The provider's MIME-type answer is expected as three slash-separated parts, and these
        // are sent to the server as the three version fields.
        Uri uriParse = Uri.parse("content://" + "com.huawei.wallet.thirdprovider" + "/" + "getDeviceVersion" + "/" + "hwpass.card.herelink");
        String strSplit = getCurrentActivity().getContentResolver().getType(uriParse);

        // A null or empty type, or one with fewer than three parts, leaves all three values empty.
        // The server query still runs with them.
        if (!TextUtils.isEmpty(strSplit)) {
            String[] strArraySplit = strSplit.split("/");
            if (strArraySplit.length >= 3) {
                str = strArraySplit[0];
                str2 = strArraySplit[1];
                str3 = strArraySplit[2];
            }
        }
        String hmsDeviceModel = Build.HARDWARE;
        HttpApiPresenter.getInstance().hmsSupport(str, str2, str3, hmsDeviceModel, new LockApiExecuteCallBack<String>() {
            @Override
            public void result(int code, String msg, String data) {
                // JS receives only a boolean: true for server code 0, false for any other code.
                if (code == 0) {
                    promise.invoke(true);
                } else {
                    promise.invoke(false);
                }
            }
        });
    }

    @ReactMethod
    public void bindHuaWeiCard(String huaweijsonStr, Callback callback) {
        BindHuaWeiCardRNBean bindHuaWeiCardRNBean = GsonUtil.changeGsonToBean(huaweijsonStr, BindHuaWeiCardRNBean.class);
        // The app id comes from the SDK manager, not from the JS payload. The other fields come
        // from the parsed JSON.
        BindCardPersenter.getInstance().onBindHuaWeiCard(getCurrentActivity(), bindHuaWeiCardRNBean.getLockMac(), bindHuaWeiCardRNBean.getName(), bindHuaWeiCardRNBean.getCardId(), bindHuaWeiCardRNBean.getStartTime(), bindHuaWeiCardRNBean.getStopTime(), HereLinkManager.getInstance().getAppId(), bindHuaWeiCardRNBean.getLockId(), bindHuaWeiCardRNBean.getHuid(), new LockBtExecuteCallBack() {
            @Override
            public void result(String lockMac, int code, String message) {
                // Code and message pass through unchanged. The lockMac the lock reports is not
                // returned.
                callback.invoke(code, message);
            }
        });
    }
}
