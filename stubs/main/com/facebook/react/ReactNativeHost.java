package com.facebook.react;

import android.app.Application;

import java.util.List;

/**
 * Stand-in for React Native's ReactNativeHost: holds what the app gives React Native, the packages
 * whose modules JavaScript calls, and the ReactInstanceManager of the running JavaScript app. The
 * host (here stubs.runner.ReactHost) creates the modules.
 */
public abstract class ReactNativeHost {

    private final ReactInstanceManager reactInstanceManager = new ReactInstanceManager();

    protected ReactNativeHost(Application application) {
    }

    public ReactInstanceManager getReactInstanceManager() {
        return reactInstanceManager;
    }

    public abstract List<ReactPackage> getPackages();
}
