package com.facebook.react.modules.network.offline;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Whether the phone reaches the internet: a public site (the setting herelink.probeUrl) answers.
 * Blocks; call it off the main thread.
 */
public class CheckNetWork {

    public static boolean requestBaidu(Context context) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.SECONDS)
                .readTimeout(2, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(System.getProperty("herelink.probeUrl", "https://www.baidu.com"))
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build();
        try (Response response = client.newCall(request).execute()) {
            return response.isSuccessful();
        } catch (Exception e) {
            return false;
        }
    }
}
