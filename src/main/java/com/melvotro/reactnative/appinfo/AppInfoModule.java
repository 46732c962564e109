/*
 * Exposes app-level actions to React Native under the name NormalModule: recording privacy
 * consent, reading a device id from the wallet pass API, reporting the app label and version,
 * starting an update check and quitting. Consent and quitting reach native code through local
 * broadcasts, and quitting ends by killing the process.
 */
package com.melvotro.reactnative.appinfo;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.common.utils.Config;
import com.common.utils.SPUtil;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.hw.passsdk.WalletPassApi;
import com.melvotro.checkup.update.UpdateCenter;
import com.melvotro.config.MainNaivagationApplication;

public class AppInfoModule extends ReactContextBaseJavaModule {

    public AppInfoModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * 同意隐私政策，需要让原生知道。
     */
    @ReactMethod
    public void agreePrivacy() {
        // The flag is stored before the broadcast is sent, so a receiver that reads isAgreePrivacy
        // already sees true.
        SPUtil.getInstance(getReactApplicationContext()).setValue("isAgreePrivacy", true);
        LocalBroadcastManager.getInstance(getCurrentActivity()).sendBroadcast(new Intent(Config.broadcast.agreePrivacy));
    }

    @ReactMethod
    public void getImei(Callback callback) {
        WalletPassApi walletPassApi = new WalletPassApi(getCurrentActivity());
        callback.invoke(walletPassApi.requirePassDeviceId("hwpass.card.herelink").getPassDeviceId());
    }

    /**
     * 获取APP名字、版本号。
     */
    @ReactMethod
    public void getAppInfo(Callback callback) {
        try {
            PackageManager pm = getReactApplicationContext().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(getReactApplicationContext().getPackageName(), 0);
            // The label and the version name go out as two callback arguments; any failure sends
            // two empty strings instead, so the callback is called once on either path.
            callback.invoke(packageInfo.applicationInfo.loadLabel(pm).toString(), packageInfo.versionName);
        } catch (Exception e) {
            e.printStackTrace();
            callback.invoke("", "");
        }
    }

    /**
     * 检查APP新版本，原生的东西由原生自己处理。
     */
    @ReactMethod
    public void checkAppNewVersion() {
        // The application context is cast to MainNaivagationApplication to get the app type; any
        // other Application class would throw ClassCastException here.
        UpdateCenter updateCenter = new UpdateCenter(getCurrentActivity(), ((MainNaivagationApplication) getReactApplicationContext().getApplicationContext()).getHereLinkV2AppType(), true);
        updateCenter.checkUpdate();
    }


    @ReactMethod
    public void quitApp() {
        try {
            // exit catches ClassNotFoundException itself, so this catch only covers other
            // exceptions thrown before the kill thread starts.
            exit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void exit() throws ClassNotFoundException {
        LocalBroadcastManager.getInstance(getReactApplicationContext()).sendBroadcast(new Intent(Config.broadcast.activity_finish));
        // The class is loaded by name. If it is absent, there is no service to stop, and the
        // process is still killed.
        try {
            Class<?> serviceClass = Class.forName("com.melvotro.homestay.app.fastunlock.services.UnLockingService");
            getReactApplicationContext().stopService(new Intent(getReactApplicationContext(), serviceClass));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // The kill runs on its own thread after 300 ms, so this bridge call returns and the
        // broadcast and stopService are issued before the process ends.
        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(300);
                    android.os.Process.killProcess(android.os.Process.myPid());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    @Override
    public String getName() {
        // This differs from the class name; JS must use NormalModule.
        return "NormalModule";
    }
}
