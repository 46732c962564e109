/*
 * Exposes two JavaScript-callable methods for a Huawei wallet door card. isNfcAbility reads the
 * phone type, ROM and wallet version from a wallet content provider, adds the CPU hardware name,
 * and reports whether a remote support check succeeded. bindHuaWeiCard turns a JSON string into a
 * bean and passes its fields, with the SDK app id, to the card-binding presenter. Each method
 * answers JavaScript only through its callback.
 */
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

public class HuaWeiModule extends ReactContextBaseJavaModule {

    public HuaWeiModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }


    @Override
    public String getName() {
        return "HuaWeiModule";
    }

    @ReactMethod
    public void isNfcAbility(Callback callback) {
        String phoneType = "";
        String rom = "";
        String wallet = "";
        // The provider's getType is used as a query channel: the URI names the provider authority,
        // the getDeviceVersion request and the card type, and the returned MIME-type string
        // carries the version data.
        Uri uri = Uri.parse("content://" + "com.huawei.wallet.thirdprovider" + "/" + "getDeviceVersion" + "/" + "hwpass.card.herelink");
        String deviceVersion = getCurrentActivity().getContentResolver().getType(uri);

        // If the provider returns null or empty text, or fewer than three slash-separated parts,
        // all three values stay empty strings and are still sent. For example, "P40/EMUI11/10.0"
        // gives phoneType "P40", rom "EMUI11" and wallet "10.0", and any parts after the third are
        // ignored.
        if (!TextUtils.isEmpty(deviceVersion)) {
            String[] versionParts = deviceVersion.split("/");
            if (versionParts.length >= 3) {
                phoneType = versionParts[0];
                rom = versionParts[1];
                wallet = versionParts[2];
            }
        }
        String cpu = Build.HARDWARE;
        HttpApiPresenter.getInstance().hmsSupport(phoneType, rom, wallet, cpu, new LockApiExecuteCallBack<String>() {
            @Override
            public void result(int code, String msg, String data) {
                // Only code 0 counts as supported; any other code, whatever the message, answers
                // false.
                if (code == 0) {
                    callback.invoke(true);
                } else {
                    callback.invoke(false);
                }
            }
        });
    }

    @ReactMethod
    public void bindHuaWeiCard(String huaweijsonStr, Callback callback) {
        // The JSON field names must match the bean's properties to fill lockMac, name, cardId,
        // times, lockId and huid.
        BindHuaWeiCardRNBean bindHuaWeiCardRNBean = GsonUtil.changeGsonToBean(huaweijsonStr, BindHuaWeiCardRNBean.class);
        BindCardPersenter.getInstance().onBindHuaWeiCard(getCurrentActivity(), bindHuaWeiCardRNBean.getLockMac(), bindHuaWeiCardRNBean.getName(), bindHuaWeiCardRNBean.getCardId(), bindHuaWeiCardRNBean.getStartTime(), bindHuaWeiCardRNBean.getStopTime(), HereLinkManager.getInstance().getAppId(), bindHuaWeiCardRNBean.getLockId(), bindHuaWeiCardRNBean.getHuid(), new LockBtExecuteCallBack() {
            @Override
            public void result(String lockMac, int code, String message) {
                // The code and message go to JavaScript unchanged; the lockMac argument is not
                // passed on.
                callback.invoke(code, message);
            }
        });
    }
}
