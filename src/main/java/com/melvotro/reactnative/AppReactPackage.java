/*
 * React Native calls createNativeModules with its application context and registers every module
 * in the returned list for JavaScript. Each call builds fresh module instances, so none carries
 * state over from an earlier React context.
 */
package com.melvotro.reactnative;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.melvotro.reactnative.aliyun.face.AliyunFaceModule;
import com.melvotro.reactnative.appinfo.AppInfoModule;
import com.melvotro.reactnative.herelinkv2.HereLinkV2Module;
import com.melvotro.reactnative.herelinkv2.gateway.GateWayModule;
import com.melvotro.reactnative.herelinkv2.huawei.HuaWeiModule;
import com.melvotro.reactnative.linkman.LinkManDataModule;
import com.melvotro.reactnative.shanyan.ShanYanModule;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's native modules, as React Native creates them for JavaScript.
 */
public class AppReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A module missing from this list cannot be reached from JavaScript, and every module gets
        // the same context.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new ShanYanModule(reactContext));
        modules.add(new AppInfoModule(reactContext));
        modules.add(new LinkManDataModule(reactContext));
        modules.add(new GateWayModule(reactContext));
        modules.add(new AliyunFaceModule(reactContext));
        modules.add(new HereLinkV2Module(reactContext));
        modules.add(new HuaWeiModule(reactContext));
        return modules;
    }
}
