/*
 * Holds one shared instance that runs a Bluetooth LE lock SDK. initSDK saves the app key and loads
 * stored lock MACs into userLockMac, starting a scan if any were stored. It also registers a
 * broadcast receiver for link and adapter changes and restores a saved server host and signing
 * values. Scan results go from leScanCallback to the scan listeners, while connect stops scanning
 * and records a new BleConnection in the connection map, which the status listeners and the
 * disconnect methods read. setHereLinkHost only works after initSDK has set the context, and
 * userBindSdk runs SDK registration before binding the user.
 */
package link.here.btprotocol;

import ble.lock.BleConnection;
import ble.lock.LockRequestManager;
import ble.scan.BleScanCallback;
import sdk.BindUser;
import sdk.SdkRegister;
import app.model.KeyValuePair;
import app.store.SdkKeyCache;
import app.store.UserBandCache;
import app.lock.LockTaskSyncer;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import link.here.btprotocol.core.broadcast.HereLinkV2BTStateBroadcastReceiver;
import link.here.btprotocol.core.listener.OnRealTimeDeviceStatusListener;
import link.here.btprotocol.core.listener.OnRealTimeScanDeviceListener;
import link.here.btprotocol.http.bean.SdkRegisgerBean;
import link.here.btprotocol.utils.HereLinkBTUtils;
import link.here.btprotocol.utils.store.SDKDataUtilStore;

/**
 * 用户接口管理类
 */
public final class HereLinkManager {

    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static HereLinkManager hereLinkManager;

    /**
     * Log tag written by startScan and stopScan.
     */
    public static final String tag = "herelinksdk20";

    /**
     * 手动断开标志位
     */
    private boolean manualOffConnect = false;
    /**
     * 正常自动连接标志位
     */
    private boolean autoConncet = false;

    /**
     * Defaults to true; when initSDK is given false, setCacheLockMac clears the stored MAC
     * addresses.
     */
    private boolean cacheLockMac = true;

    /**
     * The no-argument Handler constructor binds it to the Looper of whichever thread first builds
     * the singleton.
     */
    public Handler handler = new Handler();

    /**
     * 已连接的蓝牙列表
     */
    public Map<String, BleConnection> bluetoothLeConnenctManagerMap = new ConcurrentHashMap<>();


    /**
     * Lock MACs marked for auto-connect: initSDK fills it from the store, connect removes a MAC as
     * its attempt starts, and lockClosed and lockClosesAll remove entries.
     */
    private List<String> userLockMac = Collections.synchronizedList(new ArrayList<>());
    /**
     * 扫描到的蓝牙列表
     */
    public Map<String, ScanResult> scanLockMacMaps = new ConcurrentHashMap<>();

    /**
     * 设备扫描回调
     */
    private List<OnRealTimeScanDeviceListener> onRealTimeScanDeviceListeners = Collections.synchronizedList(new ArrayList<>());


    /**
     * 设备连接回调
     */
    private List<OnRealTimeDeviceStatusListener> onRealTimeDeviceStatusListener = Collections.synchronizedList(new ArrayList<>());


    /**
     * 业务接口地址
     */
    private String businessHost = "";
    /**
     * 协议接口地址
     */
    private String protocolHost = "";
    /**
     * 任务接口地址
     */
    private String waitTaskHost = "";
    /**
     * 业务管理接口地址
     */
    private String businessManageHost = "";

    /**
     * Set by setHereLinkHost to the base host plus "mnfc/".
     */
    private String mnfcHost = "";

    /**
     * Cached app id; it stays empty until getAppId finds one in the SdkKeyCache register bean, and
     * setHereLinkHost empties it again.
     */
    private String appId = "";

    /**
     * Starts as AutoOffline and changes only through setOfflineStatus.
     */
    private OfflineStatus offlineStatus = OfflineStatus.AutoOffline;
    private boolean isMandatoryGray = false;

    /**
     * Signing values set by setHereLinkHost, persisted through SDKDataUtilStore and restored by
     * initSDK when all three saved values are present.
     */
    private String signContentApp;
    private String signSalt;

    /**
     * Fetched lazily by connect and startScan; stopScan does nothing while it is still null.
     */
    private BluetoothAdapter bluetoothAdapter;

    /**
     * Set by initSDK; getAppId and setHereLinkHost check it to tell whether initialisation has
     * run.
     */
    private Application context;

    public static HereLinkManager getInstance(){
        if (hereLinkManager == null){
            hereLinkManager = new HereLinkManager();
        }
        return hereLinkManager;
    }

    private HereLinkManager(){

    }


    /**
     * Called only from initSDK. With false it clears the stored MACs before initSDK reads that
     * list back.
     */
    private void setCacheLockMac(Application context, boolean cacheLockMac){
        this.cacheLockMac = cacheLockMac;
        this.context = context;
        if (!this.cacheLockMac){
            SDKDataUtilStore.clearMacAddress();
        }
    }

    /**
     * After adding the listener it replays current state: the new listener at once gets one
     * OnDeviceStatusChange per connection already in the map. If the listener throws, the replay
     * stops, but the listener stays registered.
     */
    public synchronized void addOnRealTimeDeviceStatusListener(OnRealTimeDeviceStatusListener onRealTimeDeviceStatusListener) {
        getOnRealTimeDeviceStatusListeners().add(onRealTimeDeviceStatusListener);
        try {
            for (BleConnection bleConnection : getBluetoothLeConnenctManagerMap().values()) {
                onRealTimeDeviceStatusListener.OnDeviceStatusChange(bleConnection.getDevice(), bleConnection.getStatus());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is replayed here, so the listener only sees scan results that arrive after it is
     * added.
     */
    public synchronized void addOnRealTimeScanDeviceListener(OnRealTimeScanDeviceListener onRealTimeScanDeviceListener) {
        getonRealTimeScanDeviceListeners().add(onRealTimeScanDeviceListener);
    }

    /**
     * 连接设备
     *
     * @param macId MAC地址
     */
    public synchronized void connect(String macId) {
        try {
            // Returns quietly when the adapter is off. Fetched here as in startScan, since connect
            // may come before any scan.
            if (bluetoothAdapter == null){
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            }
            if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()){
                return;
            }

            // A MAC not yet seen in a scan is checked with getRemoteDevice; if that gives null,
            // scanning restarts on a background thread and no connection is made. Otherwise it
            // goes on even without a scan result.
            if (!getScanLockMacMaps().containsKey(macId)) {
                if (bluetoothAdapter.getRemoteDevice(macId) == null) {
                    resStartScan();
                    return;
                }
            }
            // Scanning is stopped before the connection attempt begins.
            stopScan();
            BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(macId);
            getUserLockMac().remove(macId);
            BleConnection bleConnection = new BleConnection();

            bleConnection.connect(bluetoothDevice);
            // Stored under the device's own address, so a later connect to the same address
            // replaces this map entry.
            putBluetoothLeConnenctManager(bluetoothDevice.getAddress(), bleConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAppId() {
        // The register bean is read only when the context is set and no id is cached; if the bean
        // has no id, appId stays empty and each call tries again.
        if (context != null && TextUtils.isEmpty(appId)){
            SdkRegisgerBean sdkRegisgerBean = SdkKeyCache.getInstance().getSdkRegisterBean();
            if (sdkRegisgerBean != null && !TextUtils.isEmpty(sdkRegisgerBean.getAppId())){
                appId = sdkRegisgerBean.getAppId();
            }
        }
        return appId;
    }

    /**
     * 返回appKey
     */
    public String getAppType() {
        // Returns the app key that initSDK saved into UserBandCache.
        return UserBandCache.getInstance().getSsoApp();
    }

    public Map<String, BleConnection> getBluetoothLeConnenctManagerMap() {
        return bluetoothLeConnenctManagerMap;
    }

    public String getBusinessHost() {
        return businessHost;
    }

    /**
     * 业务manage接口
     */
    public String getBusinessManageHost() {
        return businessManageHost;
    }

    public Context getContext() {
        return context;
    }

    public String getMnfcHost() {
        return mnfcHost;
    }

    public OfflineStatus getOfflineStatus() {
        return offlineStatus;
    }

    public List<OnRealTimeDeviceStatusListener> getOnRealTimeDeviceStatusListeners() {
        return onRealTimeDeviceStatusListener;
    }

    public String getProtocolHost() {
        return protocolHost;
    }

    /**
     * 获取当前登录用户的ssoId
     *
     * @return ssoId
     */
    public String getSSOTKT() {
        // Ticket saved by saveSSOTKT or userBindSdk and reset to "" by loginOut.
        return UserBandCache.getInstance().getSsoTicket();
    }

    public Map<String, ScanResult> getScanLockMacMaps() {
        return scanLockMacMaps;
    }

    public String getSignContentApp() {
        return signContentApp;
    }

    public String getSignSalt() {
        return signSalt;
    }

    public List<String> getUserLockMac() {
        return userLockMac;
    }

    public String getWaitTaskHost() {
        return waitTaskHost;
    }

    /**
     * Returns the live list rather than a copy, so listeners added later are seen by
     * leScanCallback.
     */
    public synchronized List<OnRealTimeScanDeviceListener> getonRealTimeScanDeviceListeners() {
        return onRealTimeScanDeviceListeners;
    }

    /**
     * 获取当前登录的SdkRegisgerBean对象
     */
    public SdkRegisgerBean getsdkRegisgerBean() {
        return SdkKeyCache.getInstance().getSdkRegisterBean();
    }

    /**
     * HereLink SDK初始化函数,必须调用
     *
     * @param context 当前环境的上下文，一般是Appcation
     * @param appKey 此Appcation唯一标识key
     * @param cacheLockMac 是否缓存连接的锁的信息，一般是true
     */
    public void initSDK(Application context, String appKey, boolean cacheLockMac) {
        this.context = context;
        // Throws NullPointerException when the context is null or the app key is null or empty,
        // before anything is saved.
        if (this.context == null || TextUtils.isEmpty(appKey)){
            throw new NullPointerException("sdk初始化参数错误");
        }
        UserBandCache.getInstance().saveSsoApp(appKey);

        //设置是否缓存数据
        setCacheLockMac(this.context, cacheLockMac);

        //读取需要连接的锁
        List<KeyValuePair> macAddressList = SDKDataUtilStore.getMacAddress();
        // The key of each stored KeyValuePair is taken as a lock MAC to auto-connect.
        for (KeyValuePair keyValuePair : macAddressList) {
            getUserLockMac().add(keyValuePair.getKey());
        }

        // Auto-connect is switched on by every initSDK call, whether or not any MAC was stored.
        setAutoConncet(true);
        // A scan starts here only when at least one stored MAC was loaded.
        if (!getUserLockMac().isEmpty()) {
            //需要连接的锁不为空，自动开始启动扫描
            startScan();
        }

        // The receiver is registered on the application context for ACL connect, ACL disconnect
        // and adapter state changes, and each initSDK call registers a new one.
        HereLinkV2BTStateBroadcastReceiver receiver = new HereLinkV2BTStateBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        this.context.registerReceiver(receiver, filter);

        String saveHost = SDKDataUtilStore.getBusinessHost();
        String signContentApp = SDKDataUtilStore.getSignContentApp();
        String signSalt = SDKDataUtilStore.getSignSalt();
        // The saved host is restored only when host, content app and salt are all non-empty; this
        // also runs setHereLinkHost's command resend and task sync.
        if (!TextUtils.isEmpty(saveHost) && !TextUtils.isEmpty(signContentApp) && !TextUtils.isEmpty(signSalt)){
            setHereLinkHost(saveHost,signContentApp,signSalt);
        }

    }

    /**
     * 获取当前用户是否正常连接标识
     *
     * @return true:自动连接
     */
    public boolean isAutoConncet() {
        return autoConncet;
    }

    public boolean isCacheLockMac() {
        return cacheLockMac;
    }

    public boolean isMandatoryGray() {
        return isMandatoryGray;
    }

    /**
     * 手动断开标识
     *
     * @return true:手动断开 false:正常连接
     */
    public boolean isManualOffConnect() {
        return manualOffConnect;
    }

    /**
     * 判断是不是通过SDK绑定的锁
     */
    public boolean isSdkBindLock(String lockMac) {
        // The MAC is uppercased before the lookup, so its case does not matter; the lock counts as
        // SDK-bound only when the stored user value is non-empty.
        String userkey = UserBandCache.getInstance().getUserBind30(lockMac.toUpperCase());
        return !TextUtils.isEmpty(userkey);
    }

    /**
     * 停止某一把锁的连接，并且不自动连接
     *
     * @param macId mac地址
     */
    public void lockClosed(String macId){
        // Removing the MAC stops auto-connect for it. The connection leaves the map once it has
        // ended.
        getUserLockMac().remove(macId);
        if (getBluetoothLeConnenctManagerMap().containsKey(macId)){
            getBluetoothLeConnenctManagerMap().get(macId).disconnect();
        }
    }

    /**
     * 停止所有锁的连接，清空正在连接的列表，并且不自动连接
     */
    public void lockClosesAll(){
        try {
            // Clearing the list and the auto-connect flag keeps locks from being auto-connected
            // again; each connection is asked to disconnect, but this method removes none of them
            // from the map.
            getUserLockMac().clear();
            setAutoConncet(false);
            for (BleConnection bleConnection : getBluetoothLeConnenctManagerMap().values()) {
                bleConnection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当前账号退出登录
     */
    public void loginOut() {
        // Only the user id and ticket are cleared; the app key, hosts and signing values are kept.
        UserBandCache.getInstance().saveSsoHuid("");
        UserBandCache.getInstance().saveSsoTicket("");
    }

    /**
     * 生成蓝牙连接对象，保存到蓝牙连接集合中
     *
     * @param mac              mac地址
     * @param bleConnection  蓝牙连接对象
     */
    public void putBluetoothLeConnenctManager(String mac, BleConnection bleConnection) {
        bluetoothLeConnenctManagerMap.put(mac, bleConnection);
    }

    /**
     * 重新开启扫描
     */
    public void resStartScan() {
        // Runs on a new thread so the one-second gap between stop and restart does not block the
        // caller, for example connect.
        new Thread() {
            public void run() {
                try {
                    stopScan();
                    Thread.sleep(1000L);

                    startScan();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 保存当前用户的ssoId
     *
     * @param sSOTKT ssotkt
     */
    public void saveSSOTKT(String sSOTKT) {
        UserBandCache.getInstance().saveSsoTicket(sSOTKT);
    }

    public void setAutoConncet(boolean autoConncet) {
        this.autoConncet = autoConncet;
    }

    public void setBusinessHost(String businessHost) {
        this.businessHost = businessHost;
    }

    public void setBusinessManageHost(String businessManageHost) {
        this.businessManageHost = businessManageHost;
    }

    /**
     * 设置服务地址及签名信息
     */
    public void setHereLinkHost(String businessHost, String signContentApp, String signSalt) {
        // Throws NullPointerException when initSDK has not set a context or the host is null or
        // empty.
        if (context == null || TextUtils.isEmpty(businessHost)) {
            throw new NullPointerException("sdk注册失败：没有初始化。");
        }
        // The suffixes are appended as given with no separator added, so a base "H/" gives
        // "H/hailian-api/", "H/herelink/", "H/herelink-task/", "H/herelink-manage-business2/" and
        // "H/mnfc/".
        setBusinessHost(businessHost + "hailian-api/");
        setProtocolHost(businessHost + "herelink/");
        setWaitTaskHost(businessHost + "herelink-task/");
        setBusinessManageHost(businessHost + "herelink-manage-business2/");
        setMnfcHost(businessHost + "mnfc/");
        //缓存地址信息
        SDKDataUtilStore.saveBusinessHost(businessHost);
        SDKDataUtilStore.saveSignContentApp(signContentApp);
        SDKDataUtilStore.saveSignSalt(signSalt);
        setSignContentApp(signContentApp);
        setSignSalt(signSalt);

        //初始化
        appId = "";
        // Runs only after all hosts and signing values are set, since cached commands and task
        // sync follow them.
        LockRequestManager.getInstance().resendCachedCommands();
        LockTaskSyncer.getInstance().syncTasks();
    }

    public synchronized void setMandatoryGray(boolean mandatoryGray) {
        isMandatoryGray = mandatoryGray;
    }

    /**
     * 设置标识符
     */
    public synchronized void setManualOffConnect(boolean manualOffConnect) {
        this.manualOffConnect = manualOffConnect;
    }

    public void setMnfcHost(String mnfcHost) {
        this.mnfcHost = mnfcHost;
    }

    public void setOfflineStatus(OfflineStatus status) {
        this.offlineStatus = status;
    }

    public void setProtocolHost(String protocolHost) {
        this.protocolHost = protocolHost;
    }

    public void setScanLockMacMaps(Map<String, ScanResult> scanLockMacMaps) {
        this.scanLockMacMaps = scanLockMacMaps;
    }

    public void setSignContentApp(String signContentApp) {
        this.signContentApp = signContentApp;
    }

    public void setSignSalt(String signSalt) {
        this.signSalt = signSalt;
    }

    public void setWaitTaskHost(String waitTaskHost) {
        this.waitTaskHost = waitTaskHost;
    }

    /**
     * 开始扫描蓝牙
     */
    public void startScan() {
        try {
            // The permission check answers through a callback; a scan starts only when it returns
            // code 0 and the adapter is present and enabled, and otherwise nothing happens.
            HereLinkBTUtils.BTPermissions(context, new SdkExecuteCallBack() {
                @Override
                public void result(int code, String msg) {
                    if (code == 0){
                        if (bluetoothAdapter == null){
                            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        }
                        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                            Log.d(tag, "启动扫描");
                            //筛选规则
                            ScanSettings.Builder mSettings = new ScanSettings.Builder();
                            // Low-latency mode with no scan filter, so every advertiser is
                            // reported; the callback type and match mode need API 23 or higher.
                            mSettings.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
                            if (Build.VERSION.SDK_INT >= 23) {
                                mSettings.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
                                mSettings.setMatchMode(ScanSettings.MATCH_MODE_STICKY);
                            }
                            // A report delay of 0 sends each result as it arrives instead of in
                            // batches.
                            if (bluetoothAdapter.isOffloadedScanBatchingSupported()) {
                                mSettings.setReportDelay(0L);
                            }
                            //指令回调
                            bluetoothAdapter.getBluetoothLeScanner().startScan(null, mSettings.build(), leScanCallback);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止扫描蓝牙
     */
    public void stopScan() {
        // Failures while stopping are swallowed, and the log line is written either way.
        try {
            if (bluetoothAdapter != null) {
                bluetoothAdapter.getBluetoothLeScanner().stopScan(leScanCallback);
            }
        } catch (Exception e) {
        }

        Log.d(tag, "停止扫描");
    }

    /**
     * 进行用户绑定
     * @param ssoId ssoId
     * @param ssoTkt ssoTkt
     */
    public void userBindSdk(String ssoId, String ssoTkt){
        // The default callback shows a long Toast with the message on any nonzero code; success
        // shows nothing.
        userBindSdk(ssoId, ssoTkt, new SdkExecuteCallBack() {
            @Override
            public void result(int code, String msg) {
                if (code != 0){
                    Toast.makeText(context,msg,Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * 进行用户绑定的完整回调函数
     * @param ssoId ssoId
     * @param ssoTkt ssoTkt
     */
    public void userBindSdk(String ssoId, String ssoTkt, SdkExecuteCallBack callBack) {
        // Code 100 is returned when either argument is null or empty, before anything is saved.
        if (TextUtils.isEmpty(ssoId) || TextUtils.isEmpty(ssoTkt)) {
            callBack.result(100, "参数错误");
            return;
        }
        //保存当前登录用户的信息
        UserBandCache.getInstance().saveSsoTicket(ssoId);
        UserBandCache.getInstance().saveSsoHuid(ssoTkt);
        // Binding runs only after registration returns 0; the caller's callback then gets the bind
        // result, or the registration code and message on failure, and the mac argument is
        // ignored.
        SdkRegister.getInstance().register(new LockBtExecuteCallBack() {
            @Override
            public void result(String mac, int code, String message) {
                if (code == 0) {
                    //sdk注册成功后
                    BindUser.getInstance().bindUser(ssoTkt, new LockBtExecuteCallBack() {
                        @Override
                        public void result(String mac, int code, String message) {
                            callBack.result(code, message);
                        }
                    });
                } else {
                    callBack.result(code, message);
                }
            }
        });
    }

    /**
     * 扫描蓝牙的回调函数
     */
    private BleScanCallback leScanCallback = new BleScanCallback() {
        @Override
        public void onLockFound(ScanResult scanResult) {
            // The list size is read again on each pass and listeners are fetched by index; one
            // listener throwing does not stop the others from getting the same result.
            for (int i = 0; i < getonRealTimeScanDeviceListeners().size(); i++) {
                //将扫描到的设备遍历回调利用者
                try {
                    getonRealTimeScanDeviceListeners().get(i).scanDevices(scanResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
