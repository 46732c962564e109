/*
 * Persists the fast-unlock configuration as one JSON string in a private SharedPreferences file
 * and reads it back as a list of FastUnlockBean. One shared instance owns the preferences handle.
 * Saving stores the caller's string as given, and both readers parse it again with Gson on every
 * call.
 */
package com.melvotro.reactnative.herelinkv2.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvotro.reactnative.herelinkv2.rnbean.FastUnlockBean;

import java.util.ArrayList;
import java.util.List;

public class FastUnlockDataResultStore {

    /**
     * ShanYanModule.syncLoginInfo writes an empty string to this same key in the same preferences
     * file, after which both readers report no data.
     */
    private static final String FAST_UNLOCK_DATA_KEY = "FastUnlockDataResultStore_melvotro_FastUnlockDataResultstore";
    // 单例对象
    private static FastUnlockDataResultStore mInstance;
    // 上下文
    private Context context;
    // 存储数据的SharedPreferences
    private SharedPreferences sharedPreferences;

    private FastUnlockDataResultStore(Context context) {
        this.context = context;
    }

    public static FastUnlockDataResultStore getInstance(Context context) {
        // Only the context passed on the first call is kept; the context arguments of later calls
        // are ignored.
        if (mInstance == null) {
            mInstance = new FastUnlockDataResultStore(context);
            mInstance.sharedPreferences = mInstance.context.getSharedPreferences("_FastUnlockData_melvotro_key", Context.MODE_PRIVATE);
        }
        return mInstance;
    }

    /**
     * 查询快速开锁的配置信息
     *
     * @return 如果没有数据就返回空列表
     */
    public List<FastUnlockBean> getFastUnlockDatas() {
        String datastr = sharedPreferences.getString(FAST_UNLOCK_DATA_KEY, "");
        // A missing key and a cleared value both yield a new empty list; any other text must parse
        // as a JSON array of FastUnlockBean.
        if (TextUtils.isEmpty(datastr)) {
            return new ArrayList<>();
        } else {
            Gson gson = new Gson();
            return gson.fromJson(datastr, new TypeToken<List<FastUnlockBean>>() {
            }.getType());
        }
    }

    public boolean isFastUnlockDatas() {
        String datastr = sharedPreferences.getString(FAST_UNLOCK_DATA_KEY, "");
        if (TextUtils.isEmpty(datastr)) {
            return false;
        } else {
            Gson gson = new Gson();
            List<FastUnlockBean> list = gson.fromJson(datastr, new TypeToken<List<FastUnlockBean>>() {
            }.getType());
            // True only when the stored text parses to a list with at least one element, so "[]"
            // answers false.
            if (list.size() > 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * 存储快速开锁的配置信息
     *
     * @param jsonString 需要存储的字符串
     * @return 是否保存成功
     */
    public boolean saveFastUnlockDatas(String jsonString) {
        // commit writes synchronously and returns whether the write succeeded; the string is not
        // checked, so malformed JSON only shows up when it is read.
        return sharedPreferences.edit().putString(FAST_UNLOCK_DATA_KEY, jsonString).commit();
    }

}
