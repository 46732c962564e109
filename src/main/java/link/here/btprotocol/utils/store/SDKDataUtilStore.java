/*
 * Stores SDK settings in key-value preferences through Prefs, always using the context from
 * HereLinkManager's singleton. A list of mac/pid pairs is kept as one JSON string under one key,
 * so each change loads the whole list, edits it and writes it all back. The host and two sign
 * values share one base key, and offline responses are stored under a base key plus a
 * caller-supplied suffix. Every getter returns an empty string when nothing is stored.
 */
package link.here.btprotocol.utils.store;

import app.model.KeyValuePair;

import app.store.UserBandCache;

import device.Prefs;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.utils.GsonUtil;

public class SDKDataUtilStore {

    /**
     * Keys start with the class's simple name, so renaming the class changes every key and stored
     * values would no longer be found.
     */
    public final static String sp_http_host = SDKDataUtilStore.class.getSimpleName() + "herelinkv2_sp_http_host";
    public final static String sp_ble_con_locks = SDKDataUtilStore.class.getSimpleName() + "herelinkv2_sp_ble_con_locks";
    /**
     * The trailing underscore separates the base from the key appended in the save and get methods
     * below.
     */
    public final static String sp_http_offline_data = SDKDataUtilStore.class.getSimpleName() + "herelinkv2_sp_http_offline_data_";

    /**
     * Returns the result of Prefs.putValue, and the list is written back even when the pair was
     * already present.
     */
    public static boolean AddMacAddress(String mac, String pid) {
        List<KeyValuePair> ls = getMacAddress();
        KeyValuePair keyValuePair = new KeyValuePair(mac, pid);
        if (!ls.contains(keyValuePair))
            ls.add(keyValuePair);
        String json = GsonUtil.createGsonString(ls);
        return Prefs.putValue(HereLinkManager.getInstance().getContext(), sp_ble_con_locks, json);
    }

    public static void clearMacAddress() {
        Prefs.removeValue(HereLinkManager.getInstance().getContext(), sp_ble_con_locks);
    }

    public static List<KeyValuePair> getMacAddress() {
        String json = (String) Prefs.getValue(HereLinkManager.getInstance().getContext(), sp_ble_con_locks, "");
        // A missing or empty value yields a new mutable list, so callers can add to it.
        if (TextUtils.isEmpty(json)) return new ArrayList<KeyValuePair>();
        // The anonymous TypeToken captures the full List<KeyValuePair> type for the JSON parse.
        Type type = new TypeToken<List<KeyValuePair>>() {
        }.getType();
        return GsonUtil.changeGsonToType(json, type);
    }

    public static boolean removeLockMac(String mac) {
        List<KeyValuePair> ls = getMacAddress();
        for (int i = 0; i < ls.size(); i++) {
            KeyValuePair keyValuePair = ls.get(i);
            if (TextUtils.equals(keyValuePair.getKey(), mac)) {
                ls.remove(keyValuePair);
                // Removal shifts later items left; stepping back rechecks this index, so with [A,
                // A, B] both A entries go.
                i--;
            }
        }
        // Clears the bind entry for this mac even when no pair matched.
        UserBandCache.getInstance().saveUserBind30(mac, "");
        String json = GsonUtil.createGsonString(ls);
        return Prefs.putValue(HereLinkManager.getInstance().getContext(), sp_ble_con_locks, json);
    }

    public static boolean saveBusinessHost(String host) {
        return Prefs.putValue(HereLinkManager.getInstance().getContext(), sp_http_host, host);
    }

    public static boolean saveSignContentApp(String content) {
        // Derived keys reuse the host base with a suffix.
        return Prefs.putValue(HereLinkManager.getInstance().getContext(), sp_http_host + "signContentApp", content);
    }

    public static boolean saveSignSalt(String salt) {
        return Prefs.putValue(HereLinkManager.getInstance().getContext(), sp_http_host + "signSalt", salt);
    }


    public static String getBusinessHost() {
        return (String) Prefs.getValue(HereLinkManager.getInstance().getContext(), sp_http_host, "");
    }

    public static String getSignContentApp() {
        return (String) Prefs.getValue(HereLinkManager.getInstance().getContext(), sp_http_host + "signContentApp", "");
    }

    public static String getSignSalt() {
        return (String) Prefs.getValue(HereLinkManager.getInstance().getContext(), sp_http_host + "signSalt", "");
    }

    public static boolean saveLastHttpResponesDataCmd(String key, String json) {
        return Prefs.putValue(HereLinkManager.getInstance().getContext(), sp_http_offline_data + key, json);
    }

    public static String getLastHttpResponesDataCmd(String key) {
        return (String) Prefs.getValue(HereLinkManager.getInstance().getContext(), sp_http_offline_data + key, "");
    }
}
