package com.melvotro.network.preferenerces;

import android.content.Context;
import android.text.TextUtils;

import com.melvotro.network.bean.SyncLoginBean;
import com.melvotro.network.utils.GsonHelper;

/**
 * Keeps the synced login as the JSON that JavaScript sent; "" means logged out.
 */
public class SyncLoginPreferenerces {

    private static final String FILE = "_SyncLogin_melvotro_key";
    private static final String KEY = "syncLogin";

    public static void saveSyncLogin(Context context, String loginJson) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(KEY, loginJson).commit();
    }

    /** Never null: logged out gives an empty bean. */
    public static SyncLoginBean getSyncLogin(Context context) {
        String json = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(KEY, "");
        return TextUtils.isEmpty(json) ? new SyncLoginBean() : GsonHelper.changeGsonToBean(json, SyncLoginBean.class);
    }
}
