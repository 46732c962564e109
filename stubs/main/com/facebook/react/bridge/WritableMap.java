package com.facebook.react.bridge;

/**
 * Stand-in for React Native's WritableMap.
 */
public interface WritableMap extends ReadableMap {

    /**
     * Only the int, string and map puts are declared; React Native's WritableMap also has
     * putBoolean, putDouble, putNull and putArray, among others.
     */
    void putInt(String key, int value);

    void putString(String key, String value);

    void putMap(String key, ReadableMap value);
}
