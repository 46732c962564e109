package com.hw.passsdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for Huawei Wallet's pass SDK (WalletPassApi): the pass device id of this device for a
 * pass type, made once and kept.
 */
public class WalletPassApi {

    private final Activity activity;

    public WalletPassApi(Activity activity) {
        this.activity = activity;
    }

    public PassDeviceId requirePassDeviceId(String passTypeId) {
        SharedPreferences store = activity.getSharedPreferences("hwpass_device_ids", Context.MODE_PRIVATE);
        String id = store.getString(passTypeId, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            store.edit().putString(passTypeId, id).commit();
        }
        return new PassDeviceId(id);
    }

    public static class PassDeviceId {
        private final String passDeviceId;

        PassDeviceId(String passDeviceId) {
            this.passDeviceId = passDeviceId;
        }

        public String getPassDeviceId() {
            return passDeviceId;
        }
    }
}
