/*
 * Stores the user's SSO credentials, the user's band as JSON, several bind strings and a wait-task
 * timestamp through Prefs. The SSO and wait-time entries use fixed keys shared by all business
 * hosts, while band and bind entries are prefixed with the current business host. The key of the
 * 30 bind entry also includes the huid of the stored band. So the band must be saved before
 * saveUserBind30 for the value to be tied to that user, and replacing the band changes which bind
 * value is visible.
 */
package app.store;

import android.content.Context;
import android.text.TextUtils;

import device.Prefs;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.http.bean.UserBandSdkBean;
import link.here.btprotocol.utils.GsonUtil;

// 用户信息存SP卡
public class UserBandCache {

    public Context context;
    /**
     * Created lazily by getInstance with HereLinkManager's context; every later call returns the
     * same object.
     */
    public static UserBandCache instance = null;

    /**
     * These keys are fixed strings; only the methods that add getBusinessHost() make them
     * host-specific.
     */
    public static final String ssoTicketKey = "OooO0o" + "_herelinkv2_cache_intebox_sso_tkt";
    public static final String ssoHuidKey = "OooO0o" + "_herelinkv2_cache_intebox_sso_huid";
    public static final String ssoAppKey = "OooO0o" + "_herelinkv2_cache_intebox_sso_app";
    public static final String userBandKey = "OooO0o" + "_herelinkv2_cache_user_bind_key";
    public static final String userBind12Key = "OooO0o" + "_herelinkv2_cache_user_bind_12key";
    public static final String userBind22Key = "OooO0o" + "_herelinkv2_cache_user_bind_22key";
    public static final String userBind30Key = "OooO0o" + "_herelinkv2_cache_user_bind_30key";
    public static final String waitTaskTimeKey = "OooO0o" + "_herelinkv2_cache_user_getwaittask_time";

    public UserBandCache(Context context) {
        this.context = context;
    }

    /**
     * 获取当前类的实例
     */
    public static UserBandCache getInstance() {
        if (instance == null) {
            instance = new UserBandCache(HereLinkManager.getInstance().getContext());
        }
        return instance;
    }

    public boolean saveSsoApp(String app) {
        return Prefs.putValue(context, ssoAppKey, app);
    }

    public boolean saveSsoHuid(String huid) {
        return Prefs.putValue(context, ssoHuidKey, huid);
    }

    public boolean saveSsoTicket(String ticket) {
        return Prefs.putValue(context, ssoTicketKey, ticket);
    }

    public boolean saveUserBind22(String random) {
        // Stored under userBind22Key; getUserBind22 reads the same key.
        return Prefs.putValue(context, HereLinkManager.getInstance().getBusinessHost() + userBind22Key, random);
    }

    public boolean saveUserBind12(String appKey) {
        // Stored under userBind12Key; getUserBind12 reads the same key.
        return Prefs.putValue(context, HereLinkManager.getInstance().getBusinessHost() + userBind12Key, appKey);
    }

    public UserBandSdkBean getUserBand() {
        // userBandKey holds the JSON written by saveUserBand.
        String json = Prefs.getValue(context, HereLinkManager.getInstance().getBusinessHost() + userBandKey, "").toString();
        if (TextUtils.isEmpty(json)) {
            return new UserBandSdkBean();
        }
        // A null band saved by saveUserBand is stored as an empty string, so it reads back here as
        // a new UserBandSdkBean, not null.
        return GsonUtil.changeGsonToBean(json, UserBandSdkBean.class);
    }

    public long getWaitTaskTime() {
        // With nothing stored, the default "0" parses to 0. saveWaitTaskTime writes the value as
        // decimal text that Long.parseLong reads back, so 1500 round-trips unchanged.
        return Long.parseLong(Prefs.getValue(context, waitTaskTimeKey, "0").toString());
    }

    public String getSsoApp() {
        return Prefs.getValue(context, ssoAppKey, "").toString();
    }

    public String getSsoHuid() {
        return Prefs.getValue(context, ssoHuidKey, "").toString();
    }

    public String getSsoTicket() {
        return Prefs.getValue(context, ssoTicketKey, "").toString();
    }

    public String getUserBind22() {
        return Prefs.getValue(context, HereLinkManager.getInstance().getBusinessHost() + userBind22Key, "").toString();
    }

    public String getUserBind12() {
        return Prefs.getValue(context, HereLinkManager.getInstance().getBusinessHost() + userBind12Key, "").toString();
    }


    public boolean saveWaitTaskTime(Long timeMillis) {
        // Concatenating with an empty string turns the Long into its decimal text, the form
        // getWaitTaskTime parses.
        return Prefs.putValue(context, waitTaskTimeKey, "" + timeMillis);
    }

    public boolean saveUserBind30(String lockMac, String bindKey) {
        UserBandSdkBean userBandSdkBean = getUserBand();
        // The key also holds lockMac and the huid of the stored band, so values are kept per
        // host, lock and user. With no band stored, the huid comes from a new, empty
        // UserBandSdkBean.
        return Prefs.putValue(context, HereLinkManager.getInstance().getBusinessHost() + userBind30Key + lockMac + userBandSdkBean.getHuid(), bindKey);
    }

    public String getUserBind30(String lockMac) {
        // Reads with the same host, suffix, lockMac and huid as saveUserBind30. A value saved
        // under one band's huid is not found once a band with another huid is stored.
        UserBandSdkBean userBandSdkBean = getUserBand();
        return Prefs.getValue(context, HereLinkManager.getInstance().getBusinessHost() + userBind30Key + lockMac + userBandSdkBean.getHuid(), "").toString();
    }

    public boolean saveUserBand(UserBandSdkBean userBandSdkBean) {
        // A null band is stored as an empty string instead of being removed, and getUserBand
        // treats that as no band.
        if (userBandSdkBean == null) {
            return Prefs.putValue(context, HereLinkManager.getInstance().getBusinessHost() + userBandKey, "");
        }
        return Prefs.putValue(context, HereLinkManager.getInstance().getBusinessHost() + userBandKey, GsonUtil.createGsonString(userBandSdkBean));
    }
}
