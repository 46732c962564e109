/*
 * Bridges a one-tap phone login SDK to JavaScript and syncs the JavaScript login state into native
 * storage. openLoginAuth applies the page configuration, opens the page and forwards both SDK
 * callbacks to JavaScript as events carrying a code and a message. syncLoginInfo saves or clears
 * the login JSON, binds the user to the lock SDK, empties the fast-unlock data and asks the unlock
 * service to refresh. oneClickLoginCompletion closes the authorization page.
 */
package com.melvotro.reactnative.shanyan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.common.utils.ToastUtils;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.melvotro.config.MainNaivagationApplication;
import com.melvotro.network.bean.SyncLoginBean;
import com.melvotro.network.preferenerces.SyncLoginPreferenerces;
import com.melvotro.network.utils.GsonHelper;

import link.here.btprotocol.HereLinkManager;

public class ShanYanModule extends ReactContextBaseJavaModule {

    private static final String TAG = "ShanYanModule";

    public ShanYanModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript reaches this module as "LoginModule", not by the class name.
        return "LoginModule";
    }

    /**
     * 设置闪验授权页
     */
    //调用拉起授权页，设置UI配置
    @ReactMethod
    public void openLoginAuth() {
        // The theme is set just before each open, so every call builds a fresh configuration.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(ConfigUtils.getCJSConfig(getReactApplicationContext()), null);
        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                //拉起授权页回调
                sendCodeAndMsgToRN(code + "", result, "getOpenLoginAuthStatusResult");
                // JavaScript receives the event before this branch, so the logging does not affect
                // what JavaScript sees.
                if (1000 == code) {//拉起授权页成功
                    Log.d(TAG, "拉起授权页成功： _code==" + code + "   _result==" + result);
                } else {//拉起授权页失败
                    Log.d(TAG, "拉起授权页失败： _code==" + code + "   _result==" + result);
                }

            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                // Every login status is emitted to JavaScript with its full result, including the
                // token on code 1000, while the native log leaves the result out.
                sendCodeAndMsgToRN(code + "", result, "getOneKeyLoginStatusResult");
                // 一键登录回调
                if (1011 == code) {//用户点击授权页返回
                    Log.d(TAG, "用户点击授权页返回： _code==" + code + "   _result==" + result);
                } else if (1000 == code) {//登录成功，结果中含token，不写入日志
                    Log.e(TAG, "用户点击登录获取token成功： _code==" + code);
                } else {//登录失败
                    Log.e(TAG, "用户点击登录获取token失败： _code==" + code + "   _result==" + result);
                }

            }
        });
    }

    /**
     * 关闭闪验页面
     */
    @ReactMethod
    public void oneClickLoginCompletion() {
        // JavaScript calls this to close the page once it has handled the login result.
        OneKeyLoginManager.getInstance().finishAuthActivity();
    }

    /**
     * 同步登录信息
     *
     * @param loginInfo 同步信息
     */
    @ReactMethod
    public void syncLoginInfo(String loginInfo) throws Exception {
        // 登录信息含ticket，只记录是否为空
        Log.d(TAG, "syncLoginInfo empty==" + TextUtils.isEmpty(loginInfo));
        // Non-empty login info is parsed and applied; empty input only clears the saved login.
        // Both paths then clear the fast-unlock data.
        if (!TextUtils.isEmpty(loginInfo)) {
            SyncLoginBean syncLoginBean = GsonHelper.changeGsonToBean(loginInfo, SyncLoginBean.class);
            // The lock SDK's host changes only when the payload has a non-empty businessHost;
            // otherwise the earlier host stays.
            if (!TextUtils.isEmpty(syncLoginBean.getBusinessHost()))
                HereLinkManager.getInstance().setHereLinkHost(syncLoginBean.getBusinessHost(), MainNaivagationApplication.getInstance().getSignContentApp(), MainNaivagationApplication.getInstance().getSignSalt());

            // An empty HUID only triggers a log entry and a toast; binding and saving still go
            // ahead with the empty value.
            if (TextUtils.isEmpty(syncLoginBean.getHuid())) {
                Log.d(TAG, "当前登录用户HUID为空,HerelinkSDK无法初始化");
                ToastUtils.show(getCurrentActivity(), "当前登录用户HUID为空HerelinkSDK无法初始化", 1);
            }
            HereLinkManager.getInstance().userBindSdk(syncLoginBean.getTicket(), syncLoginBean.getHuid());

            // The raw JSON string is stored, not the parsed bean.
            SyncLoginPreferenerces.saveSyncLogin(getReactApplicationContext(), loginInfo);
        } else {
            SyncLoginPreferenerces.saveSyncLogin(getReactApplicationContext(), "");
        }
        // 清空快速开锁数据
        SharedPreferences sharedPreferences = this.getReactApplicationContext().getSharedPreferences("_FastUnlockData_melvotro_key", Context.MODE_PRIVATE);
        // This is the same preferences file and key FastUnlockDataResultStore uses, so after this
        // its reads report no data.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("FastUnlockDataResultStore_melvotro_FastUnlockDataResultstore", "");
        // commit writes synchronously, so the data is empty before the service below is asked to
        // refresh.
        editor.commit();
        // 通知快速开锁服务刷新
        String classPackageName = "com.melvotro.homestay.app.fastunlock.services.UnLockingService";
        // The service class is looked up by name at run time; if it cannot be found, Class.forName
        // throws ClassNotFoundException, which leaves this method through its throws clause.
        Intent intent = new Intent(getReactApplicationContext(), Class.forName(classPackageName));
        intent.setAction("com.melvotro.unlocking.widget.update");
        // The check is true from API 26 (Android 8.0) onward, which takes startForegroundService;
        // older versions use startService.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            this.getReactApplicationContext().startForegroundService(intent);
        } else {
            this.getReactApplicationContext().startService(intent);
        }

    }


    //触发事件，向rn传输数据
    private void sendCodeAndMsgToRN(String code, String msg, String action) {
        //里面需要组装一个map
        WritableMap map = new WritableNativeMap();
        // JavaScript receives the code as a string, for example "1000", since the callers turn the
        // int code into a string.
        map.putString("code", code);
        map.putString("message", msg);
        //这个对应RN的NativeEventEmitter上的addlisten方法的第一个参数
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(action, map);
    }

}
