package com.facebook.react;

import com.facebook.react.bridge.ReactContext;

/**
 * Stand-in for React Native's ReactInstanceManager: holds the ReactContext of the running
 * JavaScript app, which the host (here stubs.runner.ReactHost) creates and hands in.
 */
public class ReactInstanceManager {

    private ReactContext currentReactContext;

    /** The host hands in the context it created for the JavaScript app. */
    public void setupReactContext(ReactContext reactContext) {
        currentReactContext = reactContext;
    }

    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }
}
