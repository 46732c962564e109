package com.facebook.react.bridge;

import java.util.HashMap;

/**
 * Stand-in for React Native's ReadableMap: a map that crosses to JavaScript.
 */
public interface ReadableMap {

    HashMap<String, Object> toHashMap();
}
