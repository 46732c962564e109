/*
 * Hands out one Handler on the main looper, made on first use under the class lock, and detects
 * HarmonyOS by reflection so the code still loads where that class is absent.
 */
package com.common.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * UI thread helpers.
 */
public class UIUtils {

    private static Handler mainThreadHandler;

    public static synchronized Handler getMainThreadHandler() {
        if (mainThreadHandler == null) {
            mainThreadHandler = new Handler(Looper.getMainLooper());
        }
        return mainThreadHandler;
    }

    /** True on HarmonyOS, which names its brand through com.huawei.system.BuildEx. */
    public static boolean isHarmonyOs() {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            return "harmony".equals(buildEx.getMethod("getOsBrand").invoke(null));
        } catch (Exception e) {
            return false;
        }
    }
}
