/*
 * Sends door-lock commands and queries to a remote platform as asynchronous HTTP POSTs, with one
 * static method per operation. Each method puts its arguments into a new HashMap under fixed field
 * names. It then passes that map, a relative path built from the constants above, a host read from
 * the HereLinkManager singleton and the caller's callback to HttpManager. Each method returns
 * void, so the only way back to the caller is the callback passed through untouched. Gateway
 * configuration is the exception: it posts a caller-built JSON string over a given Wi-Fi network
 * to a gateway address instead. Apart from the two library singletons, calls share no state and
 * need no particular order.
 */
package com.melvotro.reactnative.herelinkv2.httpapi;

import android.content.Context;
import android.net.Network;

import com.melvotro.network.HttpManager;
import com.melvotro.network.RequestCallBack;

import java.util.HashMap;
import java.util.Map;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.SdkExecuteCallBack;

/**
 * Every member is static and each method builds its body in a local map, so concurrent calls share
 * nothing inside this class beyond the HttpManager and HereLinkManager singletons.
 */
public class HttpApi {
    /**
     * Private prefix concatenated onto most path constants when the class loads; for example,
     * openLockURL becomes
     * api/herelink2APP/AptHailian/door/lock/platform/command/bluetooth/unlock/get. It has no
     * leading or trailing slash, and every suffix joined to it starts with one.
     */
    private static final String baseURL = "api/herelink2APP/AptHailian";
    /** 开锁 */
    public static final String openLockURL = baseURL + "/door/lock/platform/command/bluetooth/unlock/get";
    /** 调整时间*/
    public static final String adJustLockTimeURL = baseURL + "/door/lock/platform/bussiness/checkTime";
    /** 设置自定义密码*/
    public static final String customRegularPasswordURL = baseURL + "/door/lock/platform/pwd/normal/custom/set";
    /** 修改自定义密码有效期*/
    public static final String modifyRegularPasswordExpirationDateURL = baseURL + "/door/lock/platform/pwd/normal/custom/update/expires";
    /** 删除自定义密码*/
    public static final String deleteRegularPasswordURL = baseURL + "/door/lock/platform/pwd/normal/custom/delete";
    /** 获取随机普通密码*/
    public static final String getRandomNormalPasswordURL = baseURL + "/door/lock/platform/pwd/normal/random/get";
    /** 修改随机普通密码*/
    public static final String modifyRandomNormalPasswordURL = baseURL + "/door/lock/platform/pwd/normal/random/update/pwd";
    /** 删除随机普通密码*/
    public static final String deleteRandomNormalPasswordURL = baseURL + "/door/lock/platform/pwd/normal/random/delete";
    /** 获取一次性随机密码*/
    public static final String getTempPwdURL = baseURL + "/door/lock/platform/pwd/disposable/random/get";
    /** 删除一次性密码*/
    public static final String deleteRandomPwdRUL = baseURL + "/door/lock/platform/pwd/disposable/random/delete";
    /** 获取周期性随机密码*/
    public static final String getRandomPeriodicPasswordURL = baseURL + "/door/lock/platform/pwd/cyclic/random/get";
    /** 删除周期性随机密码*/
    public static final String deleteRandomPeriodicPasswordURL = baseURL + "/door/lock/platform/pwd/cyclic/random/delete";
    /** app读取锁端的卡号*/
    public static final String stariotuserlockcardbindURL = baseURL + "/door/lock/platform/card/read";
    /** app发送卡号，请求绑定*/
    public static final String bindCardURL = baseURL + "/door/lock/platform/card/bind";
    /** app绑定成功后，发送解绑请求*/
    public static final String unbindCardURL = baseURL + "/door/lock/platform/card/unbind";
    /** 修卡有效期*/
    public static final String modifyCardExprationDateURL = baseURL + "/door/lock/platform/card/update/expires";
    /** 初始化锁*/
    public static final String initDoorLockURL = baseURL + "/door/lock/platform/doorlock/init";
    /** 同步指纹信息*/
    public static final String syncResultURL = baseURL + "/iot/door/lock/result/notify";
    /** 添加指纹*/
    public static final String addFingerprintURL = baseURL + "/door/lock/platform/biocharacter/add";
    /** 修改指纹有效期*/
    public static final String modifyFingerprintExprationDateURL = baseURL + "/door/lock/platform/biocharacter/update/expires";
    /** 删除指纹*/
    public static final String deleteFingerprintURL = baseURL + "/door/lock/platform/biocharacter/delete";
    /** 注册guest锁*/
    public static final String registerLockURL = baseURL + "/door/lock/platform/doorlock/register";
    /** 删除锁*/
    public static final String resetLockURL = baseURL + "/door/lock/platform/doorlock/reset";
    /** 清除卡号*/
    public static final String clearCardInLockUrl = baseURL + "/door/lock/platform/card/clear/data";
    /** 上传门锁日志*/
    public static final String doorLockUploadLogUrl = baseURL + "/iot/door/lock/upload/log";

    /** ctid实名认证*/
    public static final String authen_ctid = baseURL + "/CTID/customer/authen";

    /** 直连网关 */
    public static final String lock_0xee = baseURL + "/iot/door/lock/0xee";
    /**
     * Second direct-gateway path; lock0xef posts to it with the same four fields that lock0xee
     * sends to lock_0xee.
     */
    public static final String lock_0xef = baseURL + "/iot/door/lock/0xef";

    /** 设置门锁WiFi */
    public static final String set_doorlock_network = baseURL + "/set/doorlock/network";
    /** 设置密码#自定义密码*/
    public static final String pwd_set_custom_password = baseURL + "/pwd/set/custom/password";
    /** 门锁运营系统-调整时间 */
    public static final String operation_bussiness_checkTime = baseURL + "/bussiness/checkTime";

    /** 判断设备是否支持HMS框架*/
    public static final String hms_support = baseURL  + "/free/hms/support";

    /** 用户登录*/
    public static final String user_login_app = baseURL  + "/sysLogin/customer/authenticate";

    /** sdk_config设置强制开关门参数 */
    public static final String sdk_config_forced_open_doorLock = baseURL  + "/sdk/config/forced/open/doorLock";
    /** sdk_config设置门锁其他信息 */
    public static final String sdk_config_other_doorLock = baseURL  + "/sdk/config/other/doorLock";
    /** sdk_config查询门锁信息 */
    public static final String sdk_config_query_doorLock = baseURL  + "/sdk/config/query/doorLock";

    /** 业主添加锁 */
    public static final String register_init_lock = "api/herelink2APP/free/lock/init/register";

    /** 网关配置 */
    public static void configGateWay(Context mContext,String postJson, Network secondWifiNetWork, SdkExecuteCallBack callBack) {
        // This local baseURL hides the class field, so the class prefix is not applied. The
        // request goes to the gateway's own address (the setting herelink.gatewayUrl) on the
        // network passed in as secondWifiNetWork, not to a host from HereLinkManager. The reply
        // arrives through SdkExecuteCallBack rather than RequestCallBack.
        String baseURL = System.getProperty("herelink.gatewayUrl", "http://192.168.4.1/config");
        // Unlike every other method here, the body is a ready-made string rather than a map, so
        // the caller owns field names and encoding. mContext is used only by this call. The system
        // property is read again on each call, so a change to it affects the next request.
        HttpManager.getInstance().transportWifiPostJsonAsync(mContext, baseURL, postJson, secondWifiNetWork, callBack);
    }

    /**
     * ctid实名认证
     * @param name
     * @param idNo
     * @param faceImg
     * @param back
     */
    public static void authenCtid(String name, String idNo, String faceImg, RequestCallBack back) {
        // Sent through postJsonAsync rather than the postAsync used by most methods here. faceImg
        // is a String, so any image data must already be turned into text by the caller.
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("idNo", idNo);
        map.put("faceImg", faceImg);
        // The host is fetched from HereLinkManager on every call rather than stored in this class,
        // so a host change made there applies to the next request from any method.
        HttpManager.getInstance().postJsonAsync(HereLinkManager.getInstance().getBusinessHost(), authen_ctid, map, back);
    }

    /** 直连网关 pid*/
    public static void lock0xee(String appId, String pid, String key, String value, RequestCallBack back) {
        // Keyed by pid and appId rather than lockId; key and value are passed through as given,
        // with no check here on what they contain.
        Map<String,String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("pid", pid);
        map.put("key", key);
        map.put("value", value);
        // Differs from lock0xef only in the path, so a change to the appId/pid/key/value contract
        // would need to be made in both methods.
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(), lock_0xee, map, back);
    }

    /** 直连网关*/
    public static void lock0xef(String appId, String pid, String key, String value, RequestCallBack back) {
        Map<String,String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("pid", pid);
        map.put("key", key);
        map.put("value", value);
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(), lock_0xef, map, back);
    }

    /** 设置门锁WiFi*/
    public static void setLockWiFi(String appId, String pid, String key, String ssid, String password ,RequestCallBack back) {
        // Unlike lock0xee and lock0xef, this body has no value field; the Wi-Fi credentials travel
        // as separate ssid and password fields beside key.
        Map<String,String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("pid", pid);
        map.put("key", key);
        map.put("ssid", ssid);
        map.put("password", password);
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(), lock_0xef, map, back);
    }

    /**
     * 判断设备是否支持HMS框架
     */
    public static void hmsSupport(String phoneType, String rom, String wallet, String cpu, RequestCallBack back) {
        // The only method sent to getMnfcHost, and one of two that use postJsonAsync. The four
        // device descriptors are posted unchanged, and nothing here checks that any of them is
        // present.
        Map<String, String> map = new HashMap<>();
        map.put("phoneType", phoneType);
        map.put("rom", rom);
        map.put("wallet", wallet);
        map.put("cpu", cpu);
        HttpManager.getInstance().postJsonAsync(HereLinkManager.getInstance().getMnfcHost(), hms_support, map, back);
    }

    /**
     * 设置密码#自定义密码
     */
    public static void pwdSetCustomPassword (String appId, String lockId, String passwd, String startTime, String stopTime, String clientMobile, String name ,RequestCallBack back) {
        // Builds the same seven fields as customRegularPassword but posts them to
        // pwd_set_custom_password, which is baseURL plus /pwd/set/custom/password without the
        // /door/lock/platform segment. Matching bodies do not make the two paths interchangeable.
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("lockId", lockId);
        map.put("passwd", passwd);
        map.put("startTime", startTime);
        map.put("stopTime", stopTime);
        map.put("clientMobile", clientMobile);
        map.put("name", name);
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(), pwd_set_custom_password, map, back);
    }

    /**
     * 门锁配网
     * @param appId 应用标识
     * @param lockId 门铺编号
     * @param lockMac 门锁蓝牙地址
     * @param ip ip地址或者域名
     * @param portNumber 服务号
     * @param workingMode 0：短链接；1：长链接
     * @param heartBeatInterval 心跳间隔秒数
     * @param back
     */
    public static void setDoorlockNetwork(String appId, String lockId, String lockMac, String ip, String portNumber, String workingMode, String heartBeatInterval, RequestCallBack back) {
        // Every value travels as a string. The parameter docs give workingMode as 0 or 1 and
        // heartBeatInterval in seconds, but nothing here enforces either, so for example
        // workingMode "2" is posted exactly as given.
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("lockId", lockId);
        map.put("lockMac", lockMac);
        map.put("ip", ip);
        map.put("portNumber", portNumber);
        map.put("workingMode", workingMode);
        map.put("heartBeatInterval", heartBeatInterval);
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(), set_doorlock_network, map, back);
    }

    /**
     * 门锁运营系统-调整时间
     * @param appId
     * @param lockId
     * @param back
     */
    public static void operationAdjustLockTime(String appId, String lockId, RequestCallBack back) {
        // Same appId and lockId body as adjustLockTime, but sent to operation_bussiness_checkTime,
        // baseURL plus /bussiness/checkTime, instead of adJustLockTimeURL under
        // /door/lock/platform.
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("lockId", lockId);
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(), operation_bussiness_checkTime, map, back);
    }

    /**
     * 添加锁
     * @param lockMac
     * @param lockName
     * @param lockAddr
     * @param type
     * @param lockBrandNo
     * @param model
     * @param hardVersion
     * @param firmVersion
     * @param sdkVersion
     * @param back
     */
    public static void addLock(String lockMac, String lockName, String lockAddr, String type,
                               String lockBrandNo, String model, String hardVersion, String firmVersion,
                               String sdkVersion, RequestCallBack back) {
        // No appId is sent, unlike most lock calls here. The lock is described only by its MAC,
        // name, address, type, brand, model and version strings, and the request goes to
        // registerLockURL.
        Map<String, String> map = new HashMap<>();
        map.put("lockMac", lockMac);
        map.put("lockName", lockName);
        map.put("lockAddr", lockAddr);
        map.put("type", type);
        map.put("lockBrandNo", lockBrandNo);
        map.put("model", model);
        map.put("hardVersion", hardVersion);
        map.put("firmVersion", firmVersion);
        map.put("sdkVersion", sdkVersion);
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(), registerLockURL, map, back);
    }

    /**
     * 删门锁
     * @param appId
     * @param lockId
     * @param back
     */
    public static void resetLock(String appId, String lockId, RequestCallBack back) {
        // The put order differs from openLock, but HashMap iteration does not follow insertion
        // order, so the sequence of put calls has no effect on how fields are ordered when the map
        // is read.
        Map<String, String> map = new HashMap<>();
        map.put("lockId",lockId);
        map.put("appId", appId);
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(), resetLockURL, map, back);
    }

    /** 开锁*/
    public static void openLock(String appId, String lockId, RequestCallBack back) {
        // Uses the minimal appId and lockId body. adjustLockTime, operationAdjustLockTime,
        // resetLock, initDoorLock, getTempPwd and starIotUserLockCardRead send the same two keys
        // and differ only in path.
        Map<String,String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("lockId",lockId);
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(), openLockURL, map, back);
    }

    /** 调整门锁时间*/
    public static void adjustLockTime(String appId, String lockId, RequestCallBack back) {
        Map<String,String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("lockId",lockId);
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(), adJustLockTimeURL, map, back);
    }

    /**
     * 删除一次性密码
     * @param appId
     * @param lockId
     * @param passwd
     * @param back
     */
    public static void deleteOneTimePassword(String appId, String lockId, String passwd, RequestCallBack back) {
        // Identifies the one-time password by its value, passwd, as deleteRandomNormalPassword and
        // deleteRandomPeriodicPassword also do. The custom-password calls use pwdIndex instead.
        Map<String,String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("lockId",lockId);
        map.put("passwd", passwd);
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(), deleteRandomPwdRUL, map, back);
    }

    /**
     * 设置自定义密码
     * @param appId
     * @param lockId
     * @param passwd
     * @param startTime
     * @param stopTime
     * @param clientMobile
     * @param name
     * @param back
     */
    public static void customRegularPassword(String appId, String lockId, String passwd, String startTime, String stopTime, String clientMobile, String name, RequestCallBack back) {
        // passwd is the code the caller chooses. startTime and stopTime bound its validity and are
        // sent in whatever string format the caller uses; nothing here checks that start comes
        // before stop.
        Map<String,String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("lockId",lockId);
        map.put("passwd",passwd);
        map.put("startTime",startTime);
        map.put("stopTime",stopTime);
        map.put("clientMobile",clientMobile);
        map.put("name",name);
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(), customRegularPasswordURL, map, back);
    }

    /**
     * 修改自定义密码有效期
     * @param appId
     * @param lockId
     * @param pwdIndex
     * @param startTime
     * @param stopTime
     * @param back
     */
    public static void modifyRegularPasswordExpirationDate(String appId, String lockId, String pwdIndex, String startTime, String stopTime, RequestCallBack back) {
        // Refers to the password by pwdIndex rather than by its digits, so the caller must already
        // hold the index of the custom password it wants to change.
        Map<String,String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("lockId",lockId);
        map.put("pwdIndex", pwdIndex);
        map.put("startTime", startTime);
        map.put("stopTime", stopTime);
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(), modifyRegularPasswordExpirationDateURL, map, back);
    }

    /**
     * 删除自定义密码
     * @param appId
     * @param lockId
     * @param pwdIndex
     * @param back
     */
    public static void deleteRegularPassword(String appId, String lockId, String pwdIndex, RequestCallBack back) {
        // Deletes by pwdIndex, matching modifyRegularPasswordExpirationDate, so both calls need
        // the same index for a given password.
        Map<String,String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("lockId",lockId);
        map.put("pwdIndex", pwdIndex);
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(), deleteRegularPasswordURL, map, back);
    }

    /**
     * 获取随机普通密码
     * @param appId
     * @param lockId
     * @param startTime
     * @param stopTime
     * @param clientMobile
     * @param name
     * @param back
     */
    public static void getRandomNormalPassword(String appId, String lockId, String startTime, String stopTime, String clientMobile, String name, RequestCallBack back) {
        // There is no passwd field because the caller does not choose the code. Only the validity
        // window and holder details, clientMobile and name, are supplied.
        Map<String,String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("lockId",lockId);
        map.put("startTime",startTime);
        map.put("stopTime",stopTime);
        map.put("clientMobile",clientMobile);
        map.put("name",name);
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(), getRandomNormalPasswordURL, map, back);
    }

    /**
     * 修改随机普通密码
     * @param appId
     * @param lockId
     * @param oldPasswd
     * @param newPasswd
     * @param back
     */
    public static void modifyRandomNormalPassword(String appId, String lockId, String oldPasswd, String newPasswd, RequestCallBack back) {
        // Sends both the current and the replacement code. oldPasswd is the only thing in the body
        // that says which random password on the lock is meant.
        Map<String,String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("lockId",lockId);
        map.put("oldPasswd",oldPasswd);
        map.put("newPasswd",newPasswd);
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(), modifyRandomNormalPasswordURL, map, back);
    }

    /**
     * 删除随机普通密码
     * @param appId
     * @param lockId
     * @param passwd
     * @param back
     */
    public static void deleteRandomNormalPassword(String appId, String lockId, String passwd, RequestCallBack back) {
        Map<String,String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("lockId",lockId);
        map.put("passwd",passwd);
        // Sent to deleteRandomNormalPasswordURL, the random/delete path; the other two
        // delete-by-passwd methods use their own paths, so the wrong method would target the wrong
        // password kind.
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(), deleteRandomNormalPasswordURL, map, back);
    }

    /**
     * 获取周期性随机密码
     * @param appId
     * @param lockId
     * @param clientMobile
     * @param name
     * @param loopStrategy
     * @param startTime
     * @param stopTime
     * @param back
     */
    public static void getRandomPeriodicPassword(String appId, String lockId, String clientMobile, String name, String loopStrategy, String startTime, String stopTime, RequestCallBack back) {
        // loopStrategy is passed through unchanged beside the time window. Here clientMobile and
        // name come before the times in the parameter list, unlike getRandomNormalPassword, so
        // switching between the two methods means reordering arguments.
        Map<String,String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("lockId",lockId);
        map.put("clientMobile",clientMobile);
        map.put("startTime",startTime);
        map.put("stopTime",stopTime);
        map.put("name",name);
        map.put("loopStrategy",loopStrategy);
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(), getRandomPeriodicPasswordURL, map, back);
    }

    /**
     * 删除周期性随机密码
     * @param appId
     * @param lockId
     * @param passwd
     * @param back
     */
    public static void deleteRandomPeriodicPassword(String appId, String lockId, String passwd, RequestCallBack back) {
        Map<String,String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("lockId",lockId);
        map.put("passwd",passwd);
        // Sent to the cyclic/random/delete path; as with the other delete-by-value calls, passwd
        // is the code itself.
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(), deleteRandomPeriodicPasswordURL, map, back);
    }

    /**
     * 获取卡号
     * @param appId
     * @param lockId
     * @param back
     */
    public static void starIotUserLockCardRead(String appId, String lockId, RequestCallBack back) {
        // stariotuserlockcardbindURL resolves to the card/read path. Per the field's own comment,
        // this reads the card number from the lock before starIotUserLockCardBind sends it.
        Map<String, String> map = new HashMap<>();
        map.put("appId",appId);
        map.put("lockId", lockId);
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(), stariotuserlockcardbindURL, map, back);

    }

    /**
     * 绑定卡号
     * @param appId
     * @param lockId
     * @param name
     * @param cardId
     * @param startTime
     * @param stopTime
     * @param type
     * @param back
     */
    public static void starIotUserLockCardBind(String appId, String lockId, String name, String cardId, String startTime, String stopTime, String type, RequestCallBack back) {
        // cardId is the card number and type is passed through unchecked. Later unbind and expiry
        // changes address the card by cardIndex rather than cardId.
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("lockId", lockId);
        map.put("name", name);
        map.put("cardId", cardId);
        map.put("startTime", startTime);
        map.put("stopTime", stopTime);
        map.put("type", type);
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(), bindCardURL, map, back);
    }

    /**
     * 解绑卡号
     * @param appId
     * @param lockId
     * @param cardIndex
     * @param back
     */
    public static void starIotUserLockCardRemove(String appId, String lockId, String cardIndex, RequestCallBack back) {
        // Identifies the card by cardIndex, the same key modifyCardExprationDate uses, not by the
        // cardId given at binding.
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("lockId", lockId);
        map.put("cardIndex", cardIndex);
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(), unbindCardURL, map, back);
    }

    /** 获取临时密码*/
    public static void getTempPwd(String appId, String lockId, RequestCallBack back) {
        // Unlike getRandomNormalPassword, the body has no time window or holder details; only
        // appId and lockId go to getTempPwdURL.
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("lockId", lockId);
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(), getTempPwdURL,map, back);
    }

    /** 初始化门锁*/
    public static void initDoorLock(String lockId, String appId, RequestCallBack back) {
        // The parameter order is lockId, then appId, the reverse of openLock and most other
        // methods. Swapped positional arguments would be sent under the wrong keys without any
        // error here.
        Map<String, String> map = new HashMap<>();
        map.put("lockId",lockId);
        map.put("appId", appId);
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(), initDoorLockURL, map, back);
    }

    /**
     * 添加指纹
     * @param appId
     * @param lockId
     * @param name
     * @param startTime
     * @param stopTime
     * @param indexType
     * @param back
     */
    public static void addFingerprint(String appId, String lockId, String name, String startTime, String stopTime, String indexType,RequestCallBack back) {
        // indexType is sent here and in deleteFingerprint, but not in
        // modifyFingerprintExprationDate, which identifies the entry by index alone.
        Map<String, String> map = new HashMap<>();
        map.put("appId",appId);
        map.put("lockId", lockId);
        map.put("name",name);
        map.put("startTime",startTime);
        map.put("stopTime",stopTime);
        map.put("indexType",indexType);
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(), addFingerprintURL, map, back);
    }

    /**
     * 修改指纹有效期
     * @param appId
     * @param lockId
     * @param index
     * @param startTime
     * @param stopTime
     * @param back
     */
    public static void modifyFingerprintExprationDate(String appId, String lockId, String index, String startTime, String stopTime,RequestCallBack back) {
        Map<String, String> map = new HashMap<>();
        map.put("appId",appId);
        map.put("lockId", lockId);
        map.put("index",index);
        map.put("startTime",startTime);
        map.put("stopTime",stopTime);
        // Only the validity window changes; index must be the value that identifies this
        // fingerprint entry, since no name or indexType is included.
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(), modifyFingerprintExprationDateURL, map, back);
    }

    /**
     * 删除指纹
     * @param appId
     * @param lockId
     * @param index
     * @param indexType
     * @param back
     */
    public static void deleteFingerprint(String appId, String lockId, String index, String indexType, RequestCallBack back) {
        Map<String, String> map = new HashMap<>();
        map.put("appId",appId);
        map.put("lockId", lockId);
        map.put("index",index);
        map.put("indexType",indexType);
        // Sends both index and indexType to deleteFingerprintURL, so the pair passed here should
        // match the indexType used when the entry was added.
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(), deleteFingerprintURL,map, back);
    }

    /**
     * 修改卡有效期
     * @param appId
     * @param lockId
     * @param cardIndex
     * @param startTime
     * @param stopTime
     * @param back
     */
    public static void modifyCardExprationDate(String appId, String lockId, String cardIndex, String startTime, String stopTime, RequestCallBack back) {
        Map<String, String> map = new HashMap<>();
        map.put("appId",appId);
        map.put("lockId", lockId);
        map.put("cardIndex",cardIndex);
        map.put("startTime",startTime);
        map.put("stopTime",stopTime);
        // Uses cardIndex like starIotUserLockCardRemove; the new window in startTime and stopTime
        // is posted as given, with no ordering check.
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(), modifyCardExprationDateURL, map, back);
    }

    /**
     * 让服务器同步锁指纹信息
     * @param seqNum
     * @param excuteStatus
     * @param errorReason
     * @param huid
     * @param pid
     * @param instructionNum
     * @param back
     */
    public static void lockResultNotify(String seqNum, String excuteStatus, String errorReason, String huid, String pid, String instructionNum, RequestCallBack back) {
        // No appId is sent. The device is identified by huid and pid, and the outcome is carried
        // in excuteStatus and errorReason together with seqNum and instructionNum.
        Map<String, String> map = new HashMap<>();
        // protocolVersion is fixed in code rather than taken from the caller, so every report from
        // this method declares v2.
        map.put("protocolVersion", "v2");
        map.put("seqNum", seqNum);
        map.put("excuteStatus", excuteStatus);
        map.put("errorReason", errorReason);
        map.put("commandSecretKey", "");
        map.put("passwordSecretKey", "");
        map.put("huid", huid);
        map.put("pid", pid);
        map.put("instructionNum", instructionNum);
        // Goes to syncResultURL, which sits under /iot/door/lock rather than /door/lock/platform
        // like most lock commands.
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(), syncResultURL,map, back);
    }

    /**
     * 清除卡
     * @param appId
     * @param lockId
     * @param cardId
     * @param back
     */
    public static void clearCardInLock(String appId, String lockId, String cardId, RequestCallBack back) {
        // Takes cardId, as starIotUserLockCardBind does, rather than the cardIndex used by unbind
        // and by expiry changes.
        Map<String, String> map = new HashMap<>();
        map.put("appId",appId);
        map.put("lockId", lockId);
        map.put("cardId",cardId);
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(), clearCardInLockUrl,map, back);
    }

    /**
     * 上传门锁日志
     * @param appId
     * @param pid
     * @param back
     */
    public static void doorLockUploadLogs(String appId, String pid, RequestCallBack back) {
        // Keyed by pid rather than lockId, like lock0xee and the sdk_config calls. The body holds
        // only appId and pid, with no log content.
        Map<String, String> map = new HashMap<>();
        map.put("appId",appId);
        map.put("pid", pid);
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(), doorLockUploadLogUrl,map, back);
    }

    /**
     * 用户登录
     * @param userAccessKey
     * @param mobile
     * @param identityVal
     * @param identityName
     * @param signature
     * @param back
     */
    public static void userLogin(String userAccessKey, String mobile, String identityVal, String identityName, String signature, RequestCallBack back) {
        // No appId is sent. userAccessKey, mobile, the identity pair and signature are all passed
        // through unchanged; nothing here builds or checks the signature.
        Map<String, String> map = new HashMap<>();
        map.put("userAccessKey",userAccessKey);
        map.put("mobile", mobile);
        map.put("identityVal", identityVal);
        map.put("identityName", identityName);
        map.put("signature", signature);
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(), user_login_app, map, back);
    }

    /**
     * sdk_config设置强制开关门参数
     */
    public static void sdkConfigForcedOpenDoorLock(String appId, String pid, String advanceCount, String advanceDay, String cycle, String cycleCount, RequestCallBack back) {
        // advanceCount, advanceDay, cycle and cycleCount are posted as given with no range or
        // format checks, and all four keys are always put, even when a value is null.
        Map<String, String> map = new HashMap<>();
        map.put("appId",appId);
        map.put("pid", pid);
        map.put("advanceCount", advanceCount);
        map.put("advanceDay", advanceDay);
        map.put("cycle", cycle);
        map.put("cycleCount", cycleCount);
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(), sdk_config_forced_open_doorLock, map, back);

    }

    /**
     * sdk_config设置门锁其他信息
     */
    public static void sdkConfigOtherDoorLock(String appId, String pid, String promptVolume, String buttonVolume, String unlockVolume, String forcedReset, RequestCallBack back) {
        // All four settings keys are always put, so a null argument still produces a key with a
        // null value in the map rather than leaving the key out.
        Map<String, String> map = new HashMap<>();
        map.put("appId",appId);
        map.put("pid", pid);
        map.put("promptVolume", promptVolume);
        map.put("buttonVolume", buttonVolume);
        map.put("unlockVolume", unlockVolume);
        map.put("forcedReset", forcedReset);
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(), sdk_config_other_doorLock, map, back);
    }

    /**
     * sdk_config查询门锁信息
     */
    public static void sdkConfigQueryDoorLock(String appId, String pid, RequestCallBack back) {
        // Only appId and pid are sent, to the query path; this is the one sdk_config call with no
        // settings fields.
        Map<String, String> map = new HashMap<>();
        map.put("appId",appId);
        map.put("pid", pid);
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(), sdk_config_query_doorLock, map, back);
    }

    /**
     * 业主添加锁
     */
    public static void businessManageRegisterInitLock(String roomId, String mobile, String lockId, String lockRemark, RequestCallBack back) {
        // No appId is sent; the lock is tied to roomId and the owner's mobile, with lockRemark
        // passed through as given.
        Map<String, String> map = new HashMap<>();
        map.put("roomId",roomId);
        map.put("mobile", mobile);
        map.put("lockId", lockId);
        map.put("lockRemark", lockRemark);
        // The only method that uses getBusinessManageHost, and register_init_lock is the only path
        // constant here not built on baseURL, so both host and prefix differ from the other
        // platform calls.
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessManageHost(), register_init_lock, map, back);
    }

}
