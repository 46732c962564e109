package com.melvotro.network.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * 用于生成Gson的帮助类
 */

public class GsonHelper {

    /**
     * volatile so a thread that reads a non-null instance also sees a fully built Gson; the double
     * check in getGson depends on it.
     */
    private static volatile Gson instance = null;

    public static Gson getGson() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (GsonHelper.class) {
                if (instance == null) {
                    instance = createGson();
                }
            }
        }
        return instance;
    }

    private static Gson createGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Every caller shares this one date pattern, for both writing and parsing.
        gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss");
        return gsonBuilder.create();
    }


    /**
     * 创建Gson String
     *
     * @param obj
     * @return
     */
    public static String createGsonString(Object obj) {
        return getGson().toJson(obj);
    }

    /**
     * 将Gson字符串转化为bean
     *
     * @param json
     * @param cls
     * @param <T>
     * @return
     */
    public static <T> T changeGsonToBean(String json, Class<T> cls) {
        return getGson().fromJson(json, cls);
    }

    /**
     * 将Gson字符串转化为bean(用于某些类型的bean)
     *
     * @param json
     * @param type
     * @param <T>
     * @return
     */
    public static <T> T changeGsonToBean(String json, Type type) {
        return getGson().fromJson(json, type);
    }

    /**
     * 将Gson字符串转化为List<T>
     *
     * @param json
     * @param cls
     * @param <T>
     * @return
     */
    public static <T> List<T> changeGsonToList(String json, Class<T> cls) {
        // Builds the runtime type List<cls> so that elements are deserialized as cls rather than
        // as generic maps.
        return getGson().fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }

    /**
     * 将Gson字符串转化为List<T>(泛型)
     *
     * @param json
     * @param type
     * @param <T>
     * @return
     */
    public static <T> List<T> changeGsonToList(String json, Type type) {
        return getGson().fromJson(json, type);
    }

    /**
     * 将Gson字符串转化为List<Map<String,T>>
     *
     * @param gsonString
     * @param <T>
     * @return
     */
    public static <T> List<Map<String, T>> changeGsonToListMaps(String gsonString) {
        return getGson().fromJson(gsonString, new TypeToken<List<Map<String, T>>>() {
        }.getType());
    }


    /**
     * 将Gson字符串转化为Map<String,T>
     *
     * @param gsonString
     * @param <T>
     * @return
     */
    public static <T> Map<String, T> changeGsonToMaps(String gsonString) {
        return getGson().fromJson(gsonString, new TypeToken<Map<String, T>>() {
        }.getType());
    }
}
