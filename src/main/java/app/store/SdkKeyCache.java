/*
 * Persists an SDK key pair, given as a private key string and public X and Y strings, together
 * with a JSON-serialized SdkRegisgerBean, through Prefs. Every key is the current business host
 * followed by a fixed suffix, so each host keeps its own values. After a change of host, earlier
 * values can't be reached until the host changes back. Values are read from Prefs at call time and
 * are not held in memory, and the getters pass an empty string as the default.
 */
package app.store;

import android.content.Context;
import android.text.TextUtils;

import device.Prefs;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.http.bean.SdkRegisgerBean;
import link.here.btprotocol.utils.GsonUtil;

public class SdkKeyCache {

    public Context context;
    /**
     * Created lazily by getInstance from HereLinkManager's context; every later call returns the
     * same object.
     */
    public static SdkKeyCache instance = null;
    public static final String keyX = "OooO0o" + "_herelinkv2_public_cache_key_x";
    public static final String keyY = "OooO0o" + "_herelinkv2_public_cache_key_y";
    public static final String privateKey = "OooO0o" + "_herelinkv2_private_cache_key";
    public static final String sdkRegisterKey = "OooO0o" + "_herelinkv2_APP_Safe_sdkregisger_key";

    public SdkKeyCache(Context context) {
        this.context = context;
    }

    /**
     * 获取当前类的实例
     */
    public static SdkKeyCache getInstance() {
        if (instance == null) {
            instance = new SdkKeyCache(HereLinkManager.getInstance().getContext());
        }
        return instance;
    }

    /**
     * Writes the private key, then X, then Y, and returns false at the first write that Prefs
     * reports as failed. Any writes made before that one stay stored.
     */
    public boolean saveKeys(String privateKeyValue, String x, String y) {
        if (!Prefs.putValue(context, HereLinkManager.getInstance().getBusinessHost() + privateKey, privateKeyValue)) {
            return false;
        }
        if (!Prefs.putValue(context, HereLinkManager.getInstance().getBusinessHost() + keyX, x)) {
            return false;
        }
        if (!Prefs.putValue(context, HereLinkManager.getInstance().getBusinessHost() + keyY, y)) {
            return false;
        }

        return true;
    }

    public String getKeyX() {
        return Prefs.getValue(context, HereLinkManager.getInstance().getBusinessHost() + keyX, "").toString();
    }

    public String getKeyY() {
        return Prefs.getValue(context, HereLinkManager.getInstance().getBusinessHost() + keyY, "").toString();
    }

    public SdkRegisgerBean getSdkRegisterBean() {
        String key = HereLinkManager.getInstance().getBusinessHost() + sdkRegisterKey;
        String jsonStr = Prefs.getValue(context, key, "").toString();
        // An absent or empty value yields a new SdkRegisgerBean rather than null.
        if (TextUtils.isEmpty(jsonStr)) {
            return new SdkRegisgerBean();
        }
        return GsonUtil.changeGsonToBean(jsonStr, SdkRegisgerBean.class);
    }

    public boolean saveSdkRegisterBean(SdkRegisgerBean registerBean) {
        String key = HereLinkManager.getInstance().getBusinessHost() + sdkRegisterKey;
        String json = GsonUtil.createGsonString(registerBean);
        return Prefs.putValue(context, key, json);
    }

    public String getPrivateKey() {
        return Prefs.getValue(context, HereLinkManager.getInstance().getBusinessHost() + privateKey, "").toString();
    }
}
