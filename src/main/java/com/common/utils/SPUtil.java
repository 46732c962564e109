/*
 * Reads and writes settings through Prefs with the application context, so a passed Activity is
 * not kept. getBoolean answers false for a missing key, and each getInstance call makes a new
 * wrapper.
 */
package com.common.utils;

import android.content.Context;

import device.Prefs;

/**
 * The app's key-value settings.
 */
public class SPUtil {

    private final Context context;

    private SPUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SPUtil getInstance(Context context) {
        return new SPUtil(context);
    }

    public void setValue(String key, Object value) {
        Prefs.putValue(context, key, value);
    }

    public boolean getBoolean(String key) {
        return (Boolean) Prefs.getValue(context, key, false);
    }
}
