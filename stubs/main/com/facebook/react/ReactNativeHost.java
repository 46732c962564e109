package com.facebook.react;

import android.app.Application;

import java.util.List;

/**
 * Stand-in for React Native's ReactNativeHost: holds what the app gives React Native, the packages
 * whose modules JavaScript calls. The host (here stubs.runner.ReactHost) creates the modules.
 */
public abstract class ReactNativeHost {

    protected ReactNativeHost(Application application) {
    }

    public abstract List<ReactPackage> getPackages();
}
