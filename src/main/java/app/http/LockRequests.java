/*
 * Turns each lock and account operation into one asynchronous HTTP call through the HttpClient
 * singleton, with an HttpResultCallback receiving the outcome. Each helper fills a parameter map
 * from its arguments plus identity values from SdkKeyCache, UserBandCache and HereLinkManager,
 * then takes one of three paths. Form posts go to the business host, with {APPID} in the URL
 * replaced by the cached SSO app id. JSON posts go either to the protocol host via postJson or to
 * a chosen host via postJsonWithBody. The caches must be filled before any call, because their
 * beans and the SSO app id are used without null checks.
 */
package app.http;

import app.store.SdkKeyCache;
import app.store.UserBandCache;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.http.bean.SdkRegisgerBean;
import link.here.btprotocol.http.bean.UserBandSdkBean;
import link.here.btprotocol.utils.GsonUtil;

public class LockRequests {

    /**
     * 向业务系统上报蓝牙门锁的相关信息
     */
    public static void syncLock(String lockId, String mac, String lockName, String lockBrandNo, String lockBrandName,
            String bluetoothName, String model, String lockHardVersion, String lockFirmVersion, String sdkVersion,
            String operationType, HttpResultCallback resultCallback) {
        // Both cached beans are dereferenced, so SDK registration and user binding must have
        // completed first. The body also carries the business host itself under herelinkUrl.
        SdkRegisgerBean sdkRegisgerBean = SdkKeyCache.getInstance().getSdkRegisterBean();
        UserBandSdkBean userBand = UserBandCache.getInstance().getUserBand();
        Map<String, String> params = new HashMap<>();

        params.put("herelinkUrl", HereLinkManager.getInstance().getBusinessHost());

        params.put("bid", sdkRegisgerBean.getMerchantBid());
        params.put("appid", sdkRegisgerBean.getAppId());
        params.put("lockId", lockId);
        params.put("huid", userBand.getHuid());
        params.put("lockMac", mac);
        params.put("lockName", lockName);
        params.put("lockBrandNo", lockBrandNo);
        params.put("lockBrandName", lockBrandName);
        params.put("bluetoothName", bluetoothName);
        params.put("model", model);
        params.put("hardVersion", lockHardVersion);
        params.put("firmVersion", lockFirmVersion);
        params.put("sdkVersion", sdkVersion);
        params.put("operationType", operationType);
        // Serialised to JSON and posted as JSON rather than as a form; this string is also what
        // HttpClient signs.
        String json = GsonUtil.createGsonString(params);
        Map<String, String> headers = new HashMap<>();
        // A system property can override the sync host. An empty header map is passed because
        // postJsonWithBody iterates its headers without a null check.
        HttpClient.getInstance().postJsonWithBody(System.getProperty("herelink.lockSyncHost", "https://lock-sync.example/"),
                "herelink/api/v2/sdk/free/platform/lock/sync", json, headers, resultCallback);
    }
    /**
     * 提供蓝牙门锁获取NTP时间
     */
    public static void getNtpTime(String time, HttpResultCallback resultCallback) {

        // The time value becomes the last path segment, so it is part of the signed path, e.g.
        // time 123 gives api/herelinkv2/{APPID}/ntp/123 before substitution.
        String url = "api/herelinkv2/{APPID}/ntp/" + time;
        // String.replace throws NullPointerException when the replacement is null, so
        // UserBandCache must hold the SSO app id before any {APPID} URL is built.
        url = url.replace("{APPID}", UserBandCache.getInstance().getSsoApp());
        // Passing null headers works here only because getRequest checks for them.
        HttpClient.getInstance().getRequest(url, null, resultCallback);
    }
    /**
     * 蓝牙门锁软件更新
     */
    public static void updateLockSoft(String appId, String pid, HttpResultCallback resultCallback) {
        // Sent as form fields; postForm drops a null appId or pid instead of sending it.
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("pid", pid);
        String url = "api/herelinkv2/{APPID}/sdk/app/user/lock/soft/update";
        url = url.replace("{APPID}", UserBandCache.getInstance().getSsoApp());
        HttpClient.getInstance()
                .postForm(HereLinkManager.getInstance().getBusinessHost(), url, params, resultCallback);
    }

    /**
     * Same request shape as updateLockSoft; only the endpoint path differs.
     */
    public static void queryLockFirmware(String appId, String pid, HttpResultCallback resultCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("pid", pid);
        String url = "api/herelinkv2/{APPID}/sdk/app/user/lock/query/firmware";
        url = url.replace("{APPID}", UserBandCache.getInstance().getSsoApp());
        HttpClient.getInstance()
                .postForm(HereLinkManager.getInstance().getBusinessHost(), url, params, resultCallback);
    }

    /**
     * 向业务系统注册公钥
     */
    public static void registerSdkApp(String deviceInfo, String deviceModel, String deviceVendor, String deviceImei,
            String deviceVersion, String deviceName, String appPubKey, HttpResultCallback resultCallback) {
        // Device details and the app public key go out as plain form fields; nothing from
        // SdkKeyCache is read by this helper.
        Map<String, String> params = new HashMap<>();

        params.put("deviceInfo", deviceInfo);
        params.put("deviceModel", deviceModel);
        params.put("deviceVendor", deviceVendor);
        params.put("deviceImei", deviceImei);
        params.put("deviceVersion", deviceVersion);
        params.put("deviceName", deviceName);
        params.put("appPubKey", appPubKey);

        String url = "api/herelinkv2/{APPID}/sdk/app/register";
        url = url.replace("{APPID}", UserBandCache.getInstance().getSsoApp());
        HttpClient.getInstance()
                .postForm(HereLinkManager.getInstance().getBusinessHost(), url, params, resultCallback);
    }
    /**
     * 向业务系统提交门锁的校验时间
     */
    public static void setLockTiming(String appId, String huid, String pid, HttpResultCallback resultCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("huid", huid);
        params.put("pid", pid);
        // This is the only helper here that enables the callback's cache flag. It sets the flag
        // before dispatch, so the flag is already on when the response is handled.
        resultCallback.setCacheEnabled(true);
        String url = "api/herelinkv2/{APPID}/sdk/app/user/lock/timing";
        url = url.replace("{APPID}", UserBandCache.getInstance().getSsoApp());
        HttpClient.getInstance()
                .postForm(HereLinkManager.getInstance().getBusinessHost(), url, params, resultCallback);
    }

    public static void authBluetooth(String appId, String huid, HttpResultCallback resultCallback) {
        // Same form pattern as the other user calls, carrying only appId and huid.
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("huid", huid);
        String url = "api/herelinkv2/{APPID}/sdk/app/user/authbst";
        url = url.replace("{APPID}", UserBandCache.getInstance().getSsoApp());
        HttpClient.getInstance()
                .postForm(HereLinkManager.getInstance().getBusinessHost(), url, params, resultCallback);
    }
    /**
     * 向业务系统上报新的密钥
     */
    public static void saveSecretKey(String appId, String huid, String secretkey22, HttpResultCallback resultCallback) {
        // The key is sent under secretKey22 in the form body, which is included in the
        // Content-Sign text.
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("huid", huid);
        params.put("secretKey22", secretkey22);

        String url = "api/herelinkv2/{APPID}/sdk/app/user/secret/save";
        url = url.replace("{APPID}", UserBandCache.getInstance().getSsoApp());
        HttpClient.getInstance()
                .postForm(HereLinkManager.getInstance().getBusinessHost(), url, params, resultCallback);
    }
    /**
     * 向业务系统查询蓝牙门锁软件版本
     */
    public static void queryLockSoft(String pid, HttpResultCallback resultCallback) {
        // Only pid goes in the body; the user's identity travels in the SSO headers that postForm
        // adds.
        Map<String, String> params = new HashMap<>();

        params.put("pid", pid);
        String url = "api/herelinkv2/{APPID}/sdk/app/user/lock/query/soft";
        url = url.replace("{APPID}", UserBandCache.getInstance().getSsoApp());
        HttpClient.getInstance()
                .postForm(HereLinkManager.getInstance().getBusinessHost(), url, params, resultCallback);
    }
/**
 * 锁品牌通知业务系统设置 CPU 加密密钥成功
 */
    public static void setCpuSecret(String pid, String brandSeqNum, HttpResultCallback resultCallback) {

        Map<String, String> params = new HashMap<>();
        // appId and huid come from the cached user band rather than from arguments, so the band
        // must already be set.
        UserBandSdkBean userBand = UserBandCache.getInstance().getUserBand();
        params.put("appId", userBand.getAppId());
        params.put("huid", userBand.getHuid());
        params.put("pid", pid);
        params.put("brandSeqNum", brandSeqNum);
        String url = "api/herelinkv2/{APPID}/sdk/app/user/lock/cpu/set/secret";
        url = url.replace("{APPID}", UserBandCache.getInstance().getSsoApp());
        HttpClient.getInstance()
                .postForm(HereLinkManager.getInstance().getBusinessHost(), url, params, resultCallback);
    }

    /**
     * 生成动态密码指令
     */

    public static void getDynamicPassword(String pid, String startTime, String endTime, String type,
            String loopStrategy, String loopEndPoint, HttpResultCallback resultCallback) {

        // The cached bst value becomes the X-Ca-Signauth header. The URL has no {APPID} segment
        // because postJson targets the protocol host.
        UserBandSdkBean userBandSdkBean = UserBandCache.getInstance().getUserBand();
        Map<String, String> params = new HashMap<>();
        params.put("pid", pid);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("type", type);
        params.put("loopStrategy", loopStrategy);
        params.put("loopEndPoint", loopEndPoint);
        params.put("appId", userBandSdkBean.getAppId());
        params.put("huid", userBandSdkBean.getHuid());
        String json = GsonUtil.createGsonString(params);
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Ca-Signauth", userBandSdkBean.getBst());
        String url = "api/herelinkv2/sdk/door/lock/get/password/dynamic";
        HttpClient.getInstance().postJson(url, json, headers, resultCallback);
    }
/**
 * 提交门锁执行结果到业务系统
 */
    public static void notifyLockResult(String instructionNum, String seqNum, String executeStatus,
            String errorReason,
            String pid, String huid, String commandSecretKey, String passbordDisplayKey,
            HttpResultCallback resultCallback) {
        Map<String, String> params = new HashMap<>();

        // protocolVersion is fixed at v2. A null errorReason or key is dropped by postForm, so the
        // server receives only the fields that were set.
        params.put("protocolVersion", "v2");
        params.put("instructionNum", instructionNum);
        params.put("seqNum", seqNum);
        params.put("excuteStatus", executeStatus);
        params.put("errorReason", errorReason);
        params.put("pid", pid);
        params.put("huid", huid);
        params.put("commandSecretKey", commandSecretKey);
        params.put("passwordSecretKey", passbordDisplayKey);
        String url = "api/herelinkv2/{APPID}/iot/door/lock/result/notify";
        url = url.replace("{APPID}", UserBandCache.getInstance().getSsoApp());
        HttpClient.getInstance()
                .postForm(HereLinkManager.getInstance().getBusinessHost(), url, params, resultCallback);
    }

    /**
     * 提交精简版的执行结果（不含密钥）
     */
    public static void notifyLockResultBrief(String instructionNum, String seqNum, String executeStatus,
            String errorReason, String pid, String huid, HttpResultCallback resultCallback) {
        // Same endpoint and fields as notifyLockResult, minus the two secret keys.
        Map<String, String> params = new HashMap<>();

        params.put("protocolVersion", "v2");
        params.put("instructionNum", instructionNum);
        params.put("seqNum", seqNum);
        params.put("excuteStatus", executeStatus);
        params.put("errorReason", errorReason);
        params.put("pid", pid);
        params.put("huid", huid);

        String url = "api/herelinkv2/{APPID}/iot/door/lock/result/notify";
        url = url.replace("{APPID}", UserBandCache.getInstance().getSsoApp());
        HttpClient.getInstance()
                .postForm(HereLinkManager.getInstance().getBusinessHost(), url, params, resultCallback);
    }
/**
 * 门锁应用初始化
 */
    public static void initLockApp(String appId, String huId, String passwordDisplayKey, String bst,
                                   HttpResultCallback resultCallback) {
                // Here bst travels in the JSON body rather than in an X-Ca-Signauth header, so the
                // header map stays empty.
                Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("huid", huId);
        params.put("passwordDisplayKey", passwordDisplayKey);
        params.put("bst", bst);
        String json = GsonUtil.createGsonString(params);
        Map<String, String> headers = new HashMap<>();
        String url = "api/herelinkv2/sdk/door/lock/app/init";
        HttpClient.getInstance().postJson(url, json, headers, resultCallback);
    }

    /**
     * 获取业务系统待执行的任务
     */
    public static void getWaitTasks(String appId, String huId, List<String> pids,
            HttpResultCallback resultCallback) {
        // An Object-valued map lets the pid list serialise as a JSON array, e.g. ["p1","p2"], next
        // to the string fields.
        Map<String, Object> params = new HashMap<>();
        params.put("pids", pids);
        params.put("huid", huId);
        params.put("appId", appId);
        String json = GsonUtil.createGsonString(params);
        Map<String, String> headers = new HashMap<>();
        String url = "api/herelinkv2/{APPID}/task/get";
        url = url.replace("{APPID}", UserBandCache.getInstance().getSsoApp());
        // Sent to the wait-task host from HereLinkManager rather than to the business or protocol
        // host.
        HttpClient.getInstance().postJsonWithBody(HereLinkManager.getInstance().getWaitTaskHost(), url, json,
                headers, resultCallback);
    }

    /**
     * 上报业务系统执行任务的结果
     */
    public static void reportTaskResult(String seqNum, int result,
            HttpResultCallback resultCallback) {
        // result stays an int, so it is written as a JSON number, e.g. "result":1 rather than "1".
        Map<String, Object> params = new HashMap<>();
        params.put("seqNum", seqNum);
        params.put("result", result);
        String json = GsonUtil.createGsonString(params);
        Map<String, String> headers = new HashMap<>();
        String url = "api/herelinkv2/{APPID}/task/callback";
        url = url.replace("{APPID}", UserBandCache.getInstance().getSsoApp());
        HttpClient.getInstance().postJsonWithBody(HereLinkManager.getInstance().getWaitTaskHost(), url, json,
                headers, resultCallback);
    }
/**
 * 向业务系统请求蓝牙指令
 */
    public static void requestBluetoothInstruction(String instructionNum, String huId, String pid, String appId,
                                                   String lockMac, HttpResultCallback resultCallback) {

        // Same signed-header pattern as getDynamicPassword: the cached bst value goes into
        // X-Ca-Signauth.
        UserBandSdkBean userBandSdkBean = UserBandCache.getInstance().getUserBand();
        Map<String, String> params = new HashMap<>();
        params.put("instructionNum", instructionNum);
        params.put("huid", huId);
        params.put("pid", pid);
        params.put("appId", appId);
        params.put("lockMac", lockMac);
        String json = GsonUtil.createGsonString(params);
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Ca-Signauth", userBandSdkBean.getBst());
        String url = "api/herelinkv2/sdk/door/lock/bluetooth/instruction/request";
        HttpClient.getInstance().postJson(url, json, headers, resultCallback);
    }

    public static void bindLock(String appId, String huid, String pid, HttpResultCallback resultCallback) {
        // Binding uses the same form pattern and {APPID} substitution as the other user lock
        // calls.
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("huid", huid);
        params.put("pid", pid);
        String url = "api/herelinkv2/{APPID}/sdk/app/user/lock/bind";
        url = url.replace("{APPID}", UserBandCache.getInstance().getSsoApp());
        HttpClient.getInstance()
                .postForm(HereLinkManager.getInstance().getBusinessHost(), url, params, resultCallback);
    }
    /**
     * 反馈 APP本地蓝牙指令生成结果到业务系统
     */
    public static void responseBluetoothInstruction(String instructionNum, String huId, String pid, String appId,
                                                    String lockMac, String seqNum, String resultMsg, HttpResultCallback resultCallback) {
                // respCode reports whether local instruction generation produced data. A null or
                // empty resultMsg gives -1 and no respData; otherwise respCode is 0 and respData
                // is resultMsg uppercased, e.g. a1b2 becomes A1B2.
                Map<String, Object> params = new HashMap<>();
        params.put("instructionNum", instructionNum);
        params.put("huid", huId);
        params.put("pid", pid);
        params.put("appId", appId);
        params.put("lockMac", lockMac);
        params.put("seqNum", seqNum);
        params.put("respCode", TextUtils.isEmpty(resultMsg) ? "-1" : "0");
        if (!TextUtils.isEmpty(resultMsg)) {
            params.put("respData", resultMsg.toUpperCase());
        }
        String json = GsonUtil.createGsonString(params);
        Map<String, String> headers = new HashMap<>();
        String url = "api/herelinkv2/sdk/door/lock/bluetooth/instruction/response";
        HttpClient.getInstance().postJson(url, json, headers, resultCallback);
    }

}
