/*
 * On process start it records itself for static access and starts the lock SDK with the app type
 * from resources. It starts the one-key login SDK at once if the stored isAgreePrivacy flag is
 * set, or otherwise on the first agreePrivacy local broadcast. The signing strings and the app
 * type are read from string resources on each call.
 */
package com.melvotro.config;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.common.utils.Config;
import com.common.utils.SPUtil;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.melvotro.homestay.R;
import com.melvotro.reactnative.AppReactPackage;

import java.util.Collections;
import java.util.List;

import here.link.common.utils.UIUtils;
import link.here.btprotocol.HereLinkManager;

/**
 * The app's Application: gives React Native the app's package, starts the lock SDK, and the
 * one-key login SDK once the user has agreed to the privacy policy; answers the app's signing
 * settings (res/values/settings.xml).
 */
public class MainNaivagationApplication extends Application implements ReactApplication {

    /**
     * Null until onCreate runs; static callers such as HttpBusinessCloudDataStore rely on it being
     * set.
     */
    private static MainNaivagationApplication instance;

    private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        @Override
        public List<ReactPackage> getPackages() {
            // React Native builds all of its native modules from this one package.
            return Collections.singletonList(new AppReactPackage());
        }
    };

    public static MainNaivagationApplication getInstance() {
        return instance;
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        UIUtils.init(this);
        // The lock SDK starts before any privacy check; only the one-key login waits for consent.
        HereLinkManager.getInstance().initSDK(this, getHereLinkV2AppType(), true);
        if (SPUtil.getInstance(this).getBoolean("isAgreePrivacy")) {
            initOneKeyLogin();
        } else {
            LocalBroadcastManager.getInstance(this).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Unregistered on the first broadcast, so a repeated agreement does not start
                    // the login SDK twice.
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                    initOneKeyLogin();
                }
            }, new IntentFilter(Config.broadcast.agreePrivacy));
        }
    }

    private void initOneKeyLogin() {
        OneKeyLoginManager.getInstance().init(this, getString(R.string.shanyan_app_id));
    }

    public String getSignSalt() {
        return getString(R.string.sign_salt);
    }

    public String getSignContentApp() {
        return getString(R.string.sign_content_app);
    }

    /** The app key the lock SDK and the update check know this app by. */
    public String getHereLinkV2AppType() {
        return getString(R.string.herelink_app_type);
    }
}
