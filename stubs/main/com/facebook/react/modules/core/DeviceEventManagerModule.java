package com.facebook.react.modules.core;

/**
 * Stand-in for React Native's DeviceEventManagerModule: its JavaScript event emitter.
 */
public class DeviceEventManagerModule {

    /** The JavaScript module that delivers device events to the listeners of that name. */
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
