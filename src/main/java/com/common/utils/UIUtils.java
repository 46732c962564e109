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
}
