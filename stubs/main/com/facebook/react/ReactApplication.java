package com.facebook.react;

/**
 * Stand-in for React Native's ReactApplication: the Application that says which ReactNativeHost
 * serves the JavaScript app.
 */
public interface ReactApplication {

    ReactNativeHost getReactNativeHost();
}
