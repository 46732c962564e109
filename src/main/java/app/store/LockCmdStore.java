/*
 * Keeps lock command results as JSON in a private SharedPreferences file, one entry per save, and
 * hands them back in a single drain. saveResult keys each entry by the current business host plus
 * the save time in milliseconds. drainAll collects the entries whose key contains that host, then
 * wipes the file.
 */
package app.store;

import app.lock.request.LockAuthInfo;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.utils.GsonUtil;

public class LockCmdStore {
    /**
     * Set only by getInstance; an instance built with the constructor alone has null prefs.
     */
    public SharedPreferences prefs;
    public static final String LOCK_CMD_SP_NAME = "SDKDataUtilStore" + "_herelinkv2_sp_ble_lock_cmd_result";
    public static LockCmdStore instance = null;

    public Context context;

    public LockCmdStore(Context context) {
        this.context = context;
    }

    /**
     * 获取当前类的实例
     */
    public static LockCmdStore getInstance() {
        if (instance == null) {
            instance = new LockCmdStore(HereLinkManager.getInstance().getContext());
            instance.prefs = instance.context.getSharedPreferences(LOCK_CMD_SP_NAME, Context.MODE_PRIVATE);
        }
        return instance;
    }

    /**
     * Takes a snapshot of the entries stored under the current business host, then clears the whole
     * file, so each stored result is returned at most once and other hosts' entries are dropped.
     */
    public Map<String, String> drainAll() {
        Map<String, ?> entries = prefs.getAll();
        Map<String, String> hostEntries = new HashMap<>();
        for (String key : entries.keySet()) {
            if (key.contains(HereLinkManager.getInstance().getBusinessHost())) {
                hostEntries.put(key, (String) entries.get(key));
            }
        }
        // commit writes synchronously, so the file is already empty when the snapshot is returned.
        prefs.edit().clear().commit();
        return hostEntries;
    }

    public boolean saveResult(LockAuthInfo result) {
        String json = GsonUtil.createGsonString(result);
        Date date = new Date();
        // Two saves under the same host in the same millisecond produce the same key, and the
        // second save overwrites the first.
        String key = HereLinkManager.getInstance().getBusinessHost() + date.getTime();
        return prefs.edit().putString(key, json).commit();
    }
}
