/*
 * A React Native module, registered as "GateWayApi", that lists nearby Wi-Fi hotspots, joins a
 * gateway's hotspot, sends network settings to the gateway over that link, and waits for the phone
 * to come back online. connectWifi first registers a broadcast receiver that reports the first new
 * Wi-Fi connection, then asks for the gateway network. On Android 10 and later it uses a network
 * specifier; before that it uses a saved or newly added WifiConfiguration. The shared
 * networkCallback stores the granted Network in the network field, and configGateWay hands that to
 * HttpApiPresenter and then releases the request. Every JS callback gets code 1 on success;
 * otherwise it gets the error code and message.
 */
package com.melvotro.reactnative.herelinkv2.gateway;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.common.utils.UIUtils;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.herelink.permission.Action;
import com.herelink.permission.AndPermission;
import com.herelink.permission.runtime.Permission;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.GateWayBean;
import com.melvotro.reactnative.herelinkv2.httpapi.presenter.HttpApiPresenter;
import com.melvotro.reactnative.herelinkv2.rnbean.ConnectWifiRNBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.SdkExecuteCallBack;
import link.here.btprotocol.utils.GsonUtil;
import link.here.btprotocol.utils.HereLinkBTUtils;

public class GateWayModule extends ReactContextBaseJavaModule {

    private static final String tag = "GateWayModule";
    /**
     * Set by onAvailable and cleared by onUnavailable. It stays null until a request made by
     * connectGatway is satisfied, so configGateWay can pass null if it runs before that happens.
     */
    private Network network;
    /**
     * One instance serves every requestNetwork call in both connect paths and every unregister
     * call. That is why connectGatway releases it before requesting again, and why configGateWay
     * releases it once it has a result.
     */
    private ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {

        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            GateWayModule.this.network = network;
            Log.d(tag, "网络networkCallback:onAvailable,networkId=" + network.toString());
        }

        @Override
        public void onUnavailable() {
            super.onUnavailable();
            if (network != null) {
                Log.d(tag, "网络networkCallback:onUnavailable,networkId=" + network.toString());
            }
            network = null;
        }
    };
    ConnectivityManager connectivityManager;

    public GateWayModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Fetched once and reused for requesting and releasing networkCallback.
        connectivityManager = (ConnectivityManager) reactContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * 获取wifi热点
     */
    @ReactMethod
    public void obtainWifiList(final Callback callback) throws Exception {

        HereLinkBTUtils.BTPermissions(getReactApplicationContext(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String message) {
                // A nonzero code from the permission check is passed to JS unchanged and nothing
                // is scanned; only code 0 goes on.
                if (code != 0) {
                    callback.invoke(code, message);
                    return;
                }
                WifiManager wifiManager = (WifiManager) getReactApplicationContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (!wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(true);
                }
                // startScan only begins a scan, and getScanResults returns the latest results the
                // system holds, so the list may come from an earlier scan.
                wifiManager.startScan();
                List<ScanResult> scanResults = wifiManager.getScanResults();
                List<Map<String, String>> mapList = new ArrayList<>();
                if (scanResults != null && scanResults.size() > 0) {
                    // Maps each "SSID capabilities" key to its first index, so duplicates are
                    // dropped. Two access points "Home [WPA2-PSK-CCMP][ESS]" give one entry, but
                    // "Home [ESS]" with no security gives a second one.
                    Map<String, Integer> storeName = new HashMap<>();
                    for (int index = 0; index < scanResults.size(); index++) {
                        ScanResult result = scanResults.get(index);
                        // Hidden networks report an empty SSID and are left out.
                        if (!result.SSID.isEmpty()) {
                            String key = result.SSID + " " + result.capabilities;
                            if (!storeName.containsKey(key)) {
                                storeName.put(key, index);
                                Map<String, String> map = new HashMap<>();
                                map.put("name", result.SSID);
                                // The value is the position in scanResults of the first
                                // occurrence, not a running count, so values can skip numbers.
                                map.put("value", index + "");
                                String connectSSid = "";
                                WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                                if (connectionInfo != null) {
                                    // getSSID wraps a readable name in quotes, for example
                                    // "\"Home\"", so the quotes are stripped before comparing it
                                    // with the bare ScanResult SSID "Home".
                                    connectSSid = connectionInfo.getSSID().replace("\"", "");
                                }
                                if (result.SSID.equals(connectSSid)) {
                                    map.put("currConnectState", "true");
                                } else {
                                    map.put("currConnectState", "false");
                                }
                                mapList.add(map);
                            }
                        }
                    }
                }
                String json = GsonUtil.createGsonString(mapList);
                Log.d(tag, json);
                // Always answers with code 1 once permission is granted; with no usable results
                // the JSON is an empty array "[]".
                callback.invoke(1, json);
            }
        });
    }


    /**
     * 连接网关
     */
    @ReactMethod
    public void connectWifi(String connectJson, final Callback callback) throws Exception {
        ConnectWifiRNBean connectWifiRNBean = GsonUtil.changeGsonToBean(connectJson, ConnectWifiRNBean.class);
        // Unparseable JSON or a missing SSID answers code 100 without touching Wi-Fi.
        if (connectWifiRNBean == null || TextUtils.isEmpty(connectWifiRNBean.getSsid())) {
            callback.invoke(100, "参数错误");
            return;
        }
        // The receiver is registered before the request starts so the connection event is not
        // missed; its callback later reports success.
        connectWifiCallback(callback);
        connectGatway(connectWifiRNBean.getSsid(), connectWifiRNBean.getPassword());
    }

    /**
     * 配置网关联网
     *
     * @param json     联网信息
     * @param callback 联网结果
     * @throws Exception
     */
    @ReactMethod
    public void configGateWay(String json, final Callback callback) throws Exception {
        // An empty settings string answers code 100 and sends nothing.
        if ((json == null) || TextUtils.isEmpty(json)) {
            callback.invoke(100, "参数错误");
            return;
        }
        // network is whatever networkCallback last stored, so the request travels over the
        // gateway's Wi-Fi link rather than the default route.
        HttpApiPresenter.getInstance().configGateway(getCurrentActivity(), json, network, new LockApiExecuteCallBack<GateWayBean>() {
            @Override
            public void result(int code, String msg, GateWayBean gateWayBean) {
                // Code 1 carries the gateway's reply as JSON; any other code passes the
                // presenter's message through.
                if (code == 1) {
                    String gateWayJson = GsonUtil.createGsonString(gateWayBean);
                    callback.invoke(1, gateWayJson);
                } else {
                    callback.invoke(code, msg);
                }
                // The request is released after every result, success or failure, so the phone can
                // leave the gateway network. The catch absorbs the error when the callback is not
                // registered.
                try {
                    connectivityManager.unregisterNetworkCallback(networkCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public String getName() {
        // The name under which JS finds this module.
        return "GateWayApi";
    }

    /**
     * 手机网络监听 5s后开始监听，20s内网络连接成功返回true，超时返回false
     *
     * @param callback
     * @throws Exception
     */
    @ReactMethod
    public void networkStatus(final Callback callback) throws Exception {
        // Each call's receiver and timeout cancel only each other, so an earlier call still
        // waiting is not disturbed.
        final Runnable[] timeout = new Runnable[1];
        // Fires on each connectivity change and reports true the first time mobile data, or Wi-Fi
        // to a non-gateway hotspot, is connected.
        final BroadcastReceiver receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // getCurrentActivity may be null, and then both checks return false, so the
                // receiver keeps waiting.
                if (isNetworkConnected(getCurrentActivity())) {
                    Log.d(tag, "网络连接成功");
                    // Unregistering the receiver and removing the timeout right away keeps the
                    // one-shot JS callback from being invoked twice.
                    callback.invoke(1, true);
                    getReactApplicationContext().getApplicationContext().unregisterReceiver(this);
                    UIUtils.getMainThreadHandler().removeCallbacks(timeout[0]);
                }
            }
        };
        // Runs 20 s after the call unless it is removed, and reports false.
        timeout[0] = new Runnable() {
            @Override
            public void run() {
                callback.invoke(1, false);
                getReactApplicationContext().getApplicationContext().unregisterReceiver(receiver);
            }
        };
        // Both delays count from the call. For example, with a call at t=0 the receiver listens
        // from t=5 s until the timeout at t=20 s, a 15 s window.
        UIUtils.getMainThreadHandler().postDelayed(timeout[0], 20000);
        UIUtils.getMainThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getReactApplicationContext().getApplicationContext().
                        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }, 5 * 1000);
    }


    /**
     * 连接wifi监听，当wifi连接成功后给app回调结果
     */
    private void connectWifiCallback(final Callback callback) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Answers connectWifi; it is never unregistered if no new connection arrives.
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //监听wifi连接
                if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                    Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    if (null != parcelableExtra) {
                        //获取联网状态的NetWorkInfo对象
                        NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                        //获取的State对象则代表着连接成功与否等状态
                        NetworkInfo.State state = networkInfo.getState();
                        //判断网络是否已经连接
                        boolean isConnected = state == NetworkInfo.State.CONNECTED;

                        // The state the phone was already in arrives at once (the broadcast is
                        // sticky); only a connection made after registering counts.
                        if (isConnected && !isInitialStickyBroadcast()) {
                            // It unregisters on the first new CONNECTED state of any Wi-Fi network.
                            // It uses the same current activity it was registered on, so the
                            // activity must not change in between.
                            getCurrentActivity().unregisterReceiver(this);
                            callback.invoke(1, "网关连接成功");
                        }
                        // Logs every state change, including the sticky initial one.
                        Log.d(tag, "网关连接状态：" + isConnected);
                    }
                }
            }
        };
        // Registered on the activity so that the same activity can unregister it in onReceive.
        getCurrentActivity().registerReceiver(broadcastReceiver, filter);
    }

    /**
     * 连接网关
     */
    private void connectGatway(String ssid, String pws) {
        try {
            // A callback may be registered only once at a time, so the request of an earlier call
            // (not yet let go by configGateWay) is let go first.
            connectivityManager.unregisterNetworkCallback(networkCallback);
        } catch (IllegalArgumentException e) {
            // none was registered
        }
        // WifiNetworkSpecifier exists only from API 29 (Q); older versions add or enable a
        // WifiConfiguration instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            connectGatwayFromQ(ssid, pws);
        } else {
            connectGatwayBeforeQ(ssid, pws);
        }
    }

    /**
     * 通过WifiNetworkSpecifier连接网关，API 29及以上使用
     */
    private void connectGatwayFromQ(String ssid, String pws) {
        // The network request is built only inside onGranted, after location, network-state and
        // CHANGE_WIFI_STATE are granted.
        AndPermission.with(getCurrentActivity())
                .runtime()
                .permission(Permission.Group.LOCATION_UNBACKGROUND,
                        Permission.Group.NETWORKSTATE,
                        new String[]{Manifest.permission.CHANGE_WIFI_STATE})
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        WifiNetworkSpecifier.Builder builder = new WifiNetworkSpecifier.Builder();
                        builder.setSsid(ssid);//WiFi热点名称
                        // An empty password leaves the specifier without a passphrase, which asks
                        // for an open network; any other password asks for WPA2.
                        if (!TextUtils.isEmpty(pws)) {
                            builder.setWpa2Passphrase(pws);//WiFi热点密码
                        }
                        WifiNetworkSpecifier specifier = builder.build();
                        NetworkRequest.Builder requestBuilder = new NetworkRequest.Builder();
                        requestBuilder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
                        requestBuilder.setNetworkSpecifier(specifier);
                        NetworkRequest request = requestBuilder.build();
                        // When the system grants this request, onAvailable stores the network that
                        // configGateWay later uses.
                        connectivityManager.requestNetwork(request, networkCallback);
                    }
                })
                .start();
    }


    /**
     * Joins the hotspot through WifiManager configurations on versions before Q.
     */
    private void connectGatwayBeforeQ(String ssid, String pws) {
        WifiManager wifiManager = (WifiManager) getReactApplicationContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        //通过上面查询到的wifi的ssid获取到已保存的wifi列表里面是否含有即将要连接的wifi
        WifiConfiguration existSSID = findSavedConfiguration(ssid);

        //已经存在。试试改wifi能不能连接上
        if (existSSID != null) {
            // Passing true to enableNetwork asks the system to drop other networks for this one.
            // If enableNetwork returns false, reconnect() is tried and its result is logged
            // instead; the assignment inside the log is where that call happens.
            boolean enable = wifiManager.enableNetwork(existSSID.networkId, true);
            Log.d(tag, ssid + "wifi连接：" + (enable ? enable : (enable = wifiManager.reconnect())));
        } else {
            WifiConfiguration config = new WifiConfiguration();
            config.allowedAuthAlgorithms.clear();
            config.allowedGroupCiphers.clear();
            config.allowedKeyManagement.clear();
            config.allowedPairwiseCiphers.clear();
            config.allowedProtocols.clear();
            // WifiConfiguration expects a plain-text SSID and pre-shared key in double quotes, for
            // example "\"HLGW_01\"".
            config.SSID = "\"" + ssid + "\"";
            if (!TextUtils.isEmpty(pws)) {
                config.preSharedKey = "\"" + pws + "\"";
            }
            // Marks the network as hidden so the device probes for it even when it is not in the
            // scan broadcast.
            config.hiddenSSID = true;
            config.wepKeys[0] = "";
            config.wepTxKeyIndex = 0;
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            // No password means key management NONE, an open network; otherwise it is WPA_PSK with
            // the quoted key above.
            config.allowedKeyManagement.set(TextUtils.isEmpty(pws) ? WifiConfiguration.KeyMgmt.NONE : WifiConfiguration.KeyMgmt.WPA_PSK);
            config.status = WifiConfiguration.Status.ENABLED;
            if (!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
            }
            // Disables the network the phone is on now, so it does not stay on it instead of
            // switching to the gateway.
            wifiManager.disableNetwork(wifiManager.getConnectionInfo().getNetworkId());//断开网络，确保连接成功
            // addNetwork returns -1 on failure; enableNetwork then returns false and the reconnect
            // fallback is tried.
            int networkId = wifiManager.addNetwork(config);
            boolean enable = wifiManager.enableNetwork(networkId, true);
            Log.d(tag, ssid + "wifi连接：" + (enable ? enable : (enable = wifiManager.reconnect())));
            ConnectivityManager cm = (ConnectivityManager) getReactApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            //set the transport type to WIFI
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            // Asks for any Wi-Fi transport with the same callback, so the network joined here is
            // the one stored in the network field.
            cm.requestNetwork(builder.build(), networkCallback);

        }
    }

    /**
     * 判断wifi是否存在
     */
    private WifiConfiguration findSavedConfiguration(String ssid) {
        WifiManager wifiManager = (WifiManager) getReactApplicationContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<WifiConfiguration> savedConfigurations = new ArrayList<>();
        // null while Wi-Fi is off: nothing saved is reused then.
        List<WifiConfiguration> configured = wifiManager.getConfiguredNetworks();
        if (configured != null) {
            savedConfigurations.addAll(configured);
        }
        for (WifiConfiguration config : savedConfigurations) {
            // Saved SSIDs are stored quoted, so the bare name is quoted before comparing. For
            // example, ssid HLGW_01 matches config.SSID "\"HLGW_01\"".
            if (config.SSID.equals("\"" + ssid + "\"")) {
                return config;
            }
        }
        return null;
    }

    //判断网络是否连接
    private boolean isNetworkConnected(Context context) {
        // Mobile data is checked first; Wi-Fi counts only if it is not a gateway hotspot.
        return isMobileDataConnected(context) || isWifiConnected(context);
    }

    //判断是否是移动数据连接
    public boolean isMobileDataConnected(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Null on devices that have no mobile network type, and the method then returns false.
            NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkInfo != null) {
                return networkInfo.isConnected();
            }
        }
        return false;
    }

    //判断是否是wifi连接（排除网关热点HLGW）
    public boolean isWifiConnected(Context context) {
        boolean hasConnect = false;
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            WifiManager wifiManager = (WifiManager) getReactApplicationContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (networkInfo != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // A connection counts only if its SSID does not contain "HLGW". Staying on a
                // gateway hotspot is not treated as being online; the surrounding quotes do not
                // affect contains.
                hasConnect = networkInfo.isConnected()
                        && null != wifiInfo
                        && !wifiInfo.getSSID().contains("HLGW");
            }
        }
        return hasConnect;
    }

}
