package com.melvotro.network.check;

import com.melvotro.config.MainNaivagationApplication;

import device.Prefs;

/**
 * The last good reply of each stored request, by the request's store key, for answering while the
 * business server is down.
 */
public class HttpBusinessCloudDataStore {

    private static final String PREFIX = "melvotro_business_offline_data";

    public static boolean saveLastHttpResponesData(String key, String json) {
        return Prefs.putValue(MainNaivagationApplication.getInstance(), PREFIX + key, json);
    }

    public static String getLastHttpResponesData(String key) {
        return (String) Prefs.getValue(MainNaivagationApplication.getInstance(), PREFIX + key, "");
    }
}
