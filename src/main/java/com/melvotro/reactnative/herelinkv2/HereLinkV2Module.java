/*
 * Exposes the operations of a Bluetooth lock SDK to React Native scripts, and scripts call each
 * one with a JSON string. Most methods parse that JSON into a bean, reject a missing MAC or a
 * missing stored login, and pass checkBTLock's permission check. Only then do they call a
 * presenter: HereLinkV2Presenter, the card presenters or HttpApiPresenter. Results come back
 * either as device events whose names end in "Result", built by sendCodeAndMsgToRN, or through a
 * React Native Callback. State shared across calls lives in the HereLinkManager singleton, in the
 * two listener fields here, and in the auto-close flag broadcast around firmware work.
 */
package com.melvotro.reactnative.herelinkv2;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.common.utils.Config;
import com.common.utils.ToastUtils;
import com.common.utils.UIUtils;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.melvotro.network.bean.SyncLoginBean;
import com.melvotro.network.preferenerces.SyncLoginPreferenerces;
import com.melvotro.network.utils.GsonHelper;
import com.melvotro.reactnative.herelinkv2.card.BindCardPersenter;
import com.melvotro.reactnative.herelinkv2.card.RemoveCardPersenter;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.GetTempPwdHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.RegisterLockHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.presenter.HttpApiPresenter;
import com.melvotro.reactnative.herelinkv2.rnbean.AddFingerprintRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.AddLockRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.AirSettingPwdRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.BindCardRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.ClearCarInLockRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.ConfigForcedOpenDoorlockRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.ConfigOtherDoorlockRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.CustomRegularPasswordRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.DeleteFingerprintRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.DeleteOneTimePasswordRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.DeleteRandomNormalPasswordRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.DeleteRandomPeriodicPasswordRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.DeleteRegularPasswordRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.FrimWareBean;
import com.melvotro.reactnative.herelinkv2.rnbean.GetRandomNormalPasswordRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.GetRandomPeriodicPasswordRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.GetTempPwdRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.InitLockRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.ModifyCardExprationDateRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.ModifyFingerprintExprationDateRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.ModifyRandomNormalPasswordRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.ModifyRegularPasswordExpirationDateRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.OpenLockRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.RestLockRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.SetingNetworkRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.SettingParmsLockRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.UnbindCardRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.UploadLockLogsRNBean;

import here.link.rpv.HerelinkRPVApi;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.AuthenCtidHttpBean;

import java.util.HashMap;
import java.util.Map;

import link.here.btprotocol.HereLinkAPI;
import link.here.btprotocol.HereLinkEnumCmd;
import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.LockBtExecuteCallBack;
import link.here.btprotocol.SdkExecuteCallBack;
import link.here.btprotocol.core.EnumDeviceStatus;
import link.here.btprotocol.core.listener.OnRealTimeDeviceStatusListener;
import link.here.btprotocol.core.listener.OnRealTimeScanDeviceListener;
import link.here.btprotocol.core.utils.bean.LockDetailBean;
import link.here.btprotocol.utils.BitConverter;
import link.here.btprotocol.utils.GsonUtil;
import link.here.btprotocol.utils.HereLinkBTUtils;
import link.here.btprotocol.utils.store.SDKDataUtilStore;

public class HereLinkV2Module extends ReactContextBaseJavaModule {
    public HereLinkV2Module(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // Script code reaches this module under this name through NativeModules. Renaming it
        // breaks every script caller, even though the Java class name stays the same.
        return "HerelinkV2LockApi";
    }

    /**
     * Reports the permission state once as a bluetoothStatusResult event whose code is an int,
     * unlike the string codes most other events carry. Example: a permission result of 0 is sent
     * as {code: 1}, and a result of 2 as {code: 101}. The script never sees the raw SDK code or
     * its message.
     */
    @ReactMethod
    public void bluetoothStatus() {
        HereLinkBTUtils.BTPermissions(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String message) {
                WritableMap writableMap = new WritableNativeMap();
                writableMap.putInt("code", code == 0 ? 1 : 101);
                getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("bluetoothStatusResult", writableMap);
                // The toast runs after the event has gone out, and only on HarmonyOS. On other
                // systems a failed check shows up only as the 101 event.
                if (code != 0 && UIUtils.isHarmonyOs()) {
                    ToastUtils.show(getCurrentActivity(), message, 1);
                }
            }
        });

    }

    private static final String tag = HereLinkV2Module.class.getSimpleName();
    /**
     * Kept in a field so every register call hands the manager the same listener instance, taken
     * out first so that it is there once. Each scan result is emitted on
     * onRealTimeScanDeviceListener as the device address and the advertised device name.
     */
    private OnRealTimeScanDeviceListener onRealTimeScanDeviceListener = new OnRealTimeScanDeviceListener() {
        // Runs for every scan result the manager delivers, and nothing here filters repeats. A
        // lock seen again is emitted again, so the script has to de-duplicate by lockMac.
        @Override
        public void scanDevices(ScanResult scanResult) {
            WritableMap writableMap = new WritableNativeMap();
            writableMap.putString("lockMac", scanResult.getDevice().getAddress());
            writableMap.putString("lockName", scanResult.getScanRecord().getDeviceName());
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onRealTimeScanDeviceListener", writableMap);

        }
    };

    /** The status listener that bluetoothConnectStatus last handed the manager. */
    private OnRealTimeDeviceStatusListener deviceStatusListener;

    /**
     * Registers the status listener whatever code the permission check returned. Each call takes
     * out the listener of the call before and passes a new one, so each change is emitted once.
     */
    @ReactMethod
    public void bluetoothConnectStatus() {
        HereLinkBTUtils.BTPermissions(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String message) {
                HereLinkManager.getInstance().getOnRealTimeDeviceStatusListeners().remove(deviceStatusListener);
                // The assignment inside the argument stores the new instance in
                // deviceStatusListener at the moment it is registered, which is what lets the next
                // call's remove find it. On the very first call the field is still null.
                HereLinkManager.getInstance().addOnRealTimeDeviceStatusListener(deviceStatusListener = new OnRealTimeDeviceStatusListener() {

                    @Override
                    public void OnDeviceStatusChange(BluetoothDevice bluetoothDevice, EnumDeviceStatus enumDeviceStatus) {
                        WritableMap writableMap = new WritableNativeMap();
                        writableMap.putString("name", bluetoothDevice.getName());
                        writableMap.putString("mac", bluetoothDevice.getAddress());
                        // The four handled states map to status 1 to 4, in the order connecting,
                        // connected, connect failed, disconnected. Any other EnumDeviceStatus
                        // value falls through every branch, and the event is still emitted,
                        // carrying only name and mac with no status key.
                        if (enumDeviceStatus == EnumDeviceStatus.CONNECT_CONNECTING) {//正在连接
                            writableMap.putInt("status", 1);
                        } else if (enumDeviceStatus == EnumDeviceStatus.CONNECT_CONNECTED) {//已连接
                            writableMap.putInt("status", 2);
                        } else if (enumDeviceStatus == EnumDeviceStatus.CONNECT_CONNECTFail) {//连接失败
                            writableMap.putInt("status", 3);
                        } else if (enumDeviceStatus == EnumDeviceStatus.CONNECT_DISCONNECT) {//已断开
                            writableMap.putInt("status", 4);
                        }
                        // Each status change produces one bluetoothConnectStatusResult event for
                        // whichever device changed. A script tracking several locks has to route
                        // the events by mac.
                        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("bluetoothConnectStatusResult", writableMap);
                    }
                });

            }
        });
    }


    /**
     * Starts a fresh scan whose results arrive as onRealTimeScanDeviceListener events. All current
     * lock connections are closed and the manager's auto-connect setting is turned off first, so
     * scanning starts from a state with no open lock connections.
     */
    @ReactMethod
    public void register() {
        HereLinkBTUtils.BTPermissions(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String message) {
                // Only HarmonyOS stops here on a failed check. On other systems control falls
                // through, and the scan restarts whatever the permission result was.
                if (code != 0 && UIUtils.isHarmonyOs()) {
                    ToastUtils.show(getCurrentActivity(), message, 1);
                    return;
                }
                HereLinkManager.getInstance().lockClosesAll();
                HereLinkManager.getInstance().setAutoConncet(false);
                // Removing before adding stops the manager's list from gaining another copy of the
                // shared listener each time register is called. Without it, a device would be
                // emitted once per register call made.
                HereLinkManager.getInstance().getonRealTimeScanDeviceListeners().remove(onRealTimeScanDeviceListener);
                HereLinkManager.getInstance().addOnRealTimeScanDeviceListener(onRealTimeScanDeviceListener);
                // resStartScan comes last, so the listener is in place before the first result can
                // arrive.
                HereLinkManager.getInstance().resStartScan();
            }
        });

    }

    /**
     * Adds a lock through up to four chained steps: the lock details over Bluetooth, server
     * registration, a business register call over HTTP, and the on-lock initialisation. Each step
     * reports its own failure as an addLockResult event carrying that step's code. Only a
     * successful last step emits code "1". Some registration outcomes end early with code "2" and
     * the lock id as the message.
     */
    @ReactMethod
    public void addLock(String gsonParams) {
        AddLockRNBean addLockBean = GsonUtil.changeGsonToBean(gsonParams, AddLockRNBean.class);
        // The upper-cased MAC is what SDKDataUtilStore.removeLockMac receives on failure below.
        // The registration and initialisation steps instead use the MAC read back from the lock
        // details.
        String lockMac = addLockBean.getLockMac().toUpperCase();
        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {//需要做蓝牙判断
            @Override
            public void result(int code, String message) {
                // checkBTLock turns a permission result of 0 into 1, so 1 is the pass value here.
                // Any other code is forwarded as the event code, together with the SDK's message.
                if (code != 1) {
                    sendCodeAndMsgToRN(code + "", message, "addLockResult");
                    return;
                }
                // obtainLockDetail signals success with 1. The registration and HTTP steps below
                // signal it with 0, so mixing the two up would send every lock down a failure
                // path.
                HereLinkAPI.obtainLockDetail(getCurrentActivity(), lockMac, new LockApiExecuteCallBack<LockDetailBean>() {
                    @Override
                    public void result(int code, String message, LockDetailBean lockDetailBean) {
                        if (code != 1) {
                            // A failed detail read drops the MAC from the SDK's stored data before
                            // reporting, and a failed initialisation at the end does the same. The
                            // server-side failures in between leave the store as it is.
                            SDKDataUtilStore.removeLockMac(lockMac);
                            sendCodeAndMsgToRN(code + "", message, "addLockResult");
                            return;
                        }
                        // The model, hardware, firmware and SDK version fields are converted with
                        // BitConverter.byteToInt and concatenated with "", so they reach the
                        // server as decimal strings. The brand is passed as the details hold it.
                        HereLinkV2Presenter.getInstance().addLock(lockDetailBean.getLockMac(),
                                addLockBean.getLockName(), addLockBean.getLockAddr(),
                                addLockBean.getType(), lockDetailBean.getLockBrand(),
                                BitConverter.byteToInt(lockDetailBean.getLockModel()) + "",
                                BitConverter.byteToInt(lockDetailBean.getHardwareVersion()) + "",
                                BitConverter.byteToInt(lockDetailBean.getFirmwareVersion()) + "",
                                BitConverter.byteToInt(lockDetailBean.getSdkVersion()) + "",
                                new IExecuteListener<RegisterLockHttpBean>() {
                                    @Override
                                    public void iResult(int code, String message, RegisterLockHttpBean lockLocalBean) {
                                        // This test has to stay ahead of the code != 0 test, or a
                                        // 504 would be reported as an error. Example: code 504
                                        // with lockStatus 1 yields code "2" and the lock id from
                                        // lockLocalBean. Code 504 with any other lockStatus yields
                                        // "504" with the server message.
                                        if (code == 504 && lockDetailBean.getLockStatus() == 1) {
                                            sendCodeAndMsgToRN("2", lockLocalBean.getLockId(), "addLockResult");
                                            return;
                                        }
                                        if (code != 0) {
                                            sendCodeAndMsgToRN(code + "", message, "addLockResult");
                                            return;
                                        }
                                        // After a clean registration (code 0), a lockStatus other
                                        // than 1 also stops with code "2" and the lock id. Only
                                        // lockStatus 1 goes on to the business call and the
                                        // initialisation. Example: code 0 with lockStatus 2 gives
                                        // "2".
                                        if (lockDetailBean.getLockStatus() != 1) {
                                            sendCodeAndMsgToRN("2", lockLocalBean.getLockId(), "addLockResult");
                                            return;
                                        }
                                        // The business call succeeds with code 0. Its data string
                                        // is not used, and the lock id from the registration step
                                        // is what identifies the lock in the next step.
                                        HttpApiPresenter.getInstance().businessManageRegisterInitLock(getCurrentActivity(),
                                                addLockBean.getRoomId(), addLockBean.getMobile(), lockLocalBean.getLockId(),
                                                addLockBean.getLockName(), new LockApiExecuteCallBack<String>() {

                                                    @Override
                                                    public void result(int code, String message, String data) {
                                                        if (code != 0) {
                                                            sendCodeAndMsgToRN(code + "", message, "addLockResult");
                                                            return;
                                                        }
                                                        // Initialisation uses the MAC from the lock details,
                                                        // the server lock id and the manager's app id. This
                                                        // is the only step whose result carries a data
                                                        // field.
                                                        HereLinkV2Presenter.getInstance().execInitDoorLock(getCurrentActivity(),
                                                                lockDetailBean.getLockMac(), lockLocalBean.getLockId(),
                                                                HereLinkManager.getInstance().getAppId(), new LockBtExecuteCallBack() {
                                                                    @Override
                                                                    public void result(String orderId, int code, String message) {
                                                                        // Code 0 becomes "1", and then the message is
                                                                        // replaced by the lock id and data is filled with
                                                                        // the lock details as JSON. Any other code keeps the
                                                                        // SDK message and an empty data string. Example:
                                                                        // code 0 gives {code:"1", message:lockId,
                                                                        // data:detailsJson}, and code 7 gives {code:"7",
                                                                        // message:sdkMessage, data:""}.
                                                                        String data = "", newcode = "";
                                                                        if (code == 0) {
                                                                            newcode = "1";
                                                                        } else {
                                                                            newcode = code + "";
                                                                        }
                                                                        if (TextUtils.equals(newcode, "1")) {
                                                                            message = lockLocalBean.getLockId();
                                                                            data = GsonUtil.createGsonString(lockDetailBean);
                                                                        }
                                                                        sendCodeAndMsgToRN(newcode, message, data, "addLockResult");
                                                                        // The MAC is removed only after the event has been
                                                                        // emitted, and only on failure. A successfully
                                                                        // initialised lock keeps its stored entry.
                                                                        if (!TextUtils.equals(newcode, "1")) {
                                                                            SDKDataUtilStore.removeLockMac(lockMac);
                                                                        }
                                                                    }
                                                                });
                                                    }
                                                });
                                    }
                                });


                    }
                });

            }
        });

    }

    /**
     * Resets a lock and forgets its MAC in the SDK store once the lock reports success. A stored
     * login with a huid is required before anything else runs; without one the method reports code
     * "203".
     */
    @ReactMethod
    public void resetLock(String gsonParams) {
        RestLockRNBean restLockRNBean = GsonUtil.changeGsonToBean(gsonParams, RestLockRNBean.class);
        SyncLoginBean syncLoginBean = SyncLoginPreferenerces.getSyncLogin(getCurrentActivity());
        if (syncLoginBean == null || TextUtils.isEmpty(syncLoginBean.getHuid())) {
            sendCodeAndMsgToRN("203", "请先登录", "resetLockResult");
            return;
        }
        String lockMac = restLockRNBean.getLockMac().toUpperCase();
        // This calls BTPermissions directly rather than checkBTLock, so success here is 0, not 1.
        // Switching to checkBTLock would need the test below changed to code != 1.
        HereLinkBTUtils.BTPermissions(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String message) {
                if (code != 0) {
                    sendCodeAndMsgToRN(code + "", message, "resetLockResult");
                    return;
                }
                HereLinkV2Presenter.getInstance().execResetLock(getCurrentActivity(),
                        syncLoginBean.getHuid(),
                        HereLinkManager.getInstance().getAppId(),
                        lockMac, restLockRNBean.getLockId(), new LockBtExecuteCallBack() {
                            @Override
                            public void result(String orderId, int code, String message) {
                                // Codes 0 and 1 both reach the script as "1", and both clear the
                                // stored MAC. Any other code leaves the store alone. Example: 0
                                // gives "1" and a removal, 1 gives "1" and a removal, and 5 gives
                                // "5" only.
                                sendCodeAndMsgToRN((code == 0 ? "1" : code + ""), message, "resetLockResult");
                                if (code == 0 || code == 1) {
                                    SDKDataUtilStore.removeLockMac(lockMac);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Opens a lock over Bluetooth using the huid supplied in the JSON rather than a stored login,
     * so no login check runs. A missing bean or an empty MAC emits code "-200" before any
     * Bluetooth work.
     */
    @ReactMethod
    public void openLock(String gsonParams) {
        OpenLockRNBean openLockRNBean = GsonUtil.changeGsonToBean(gsonParams, OpenLockRNBean.class);
        if (openLockRNBean == null || TextUtils.isEmpty(openLockRNBean.getLockMac())) {
            sendCodeAndMsgToRN("-200", "mac地址不能为空", "openLockResult");
            return;
        }
        String lockMac = openLockRNBean.getLockMac().toUpperCase();
        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String message) {
                if (code != 1) {
                    sendCodeAndMsgToRN(code + "", message, "openLockResult");
                    return;
                }
                HereLinkV2Presenter.getInstance().openLock(getCurrentActivity(),
                        lockMac, openLockRNBean.getHuid(),
                        openLockRNBean.getLockId(), new LockBtExecuteCallBack() {
                            @Override
                            public void result(String orderId, int code, String message) {
                                // The SDK code is forwarded untouched, so a success code of 0
                                // reaches the script as "0". The methods that rewrite 0 to "1"
                                // behave differently, so scripts reading openLockResult have to
                                // expect this form.
                                sendCodeAndMsgToRN(code + "", message, "openLockResult");
                            }
                        });

            }
        });

    }


    /**
     * Deletes a one-time password on the lock. The checks run in a fixed order, MAC and then
     * login, so a request lacking both reports "-200", not "203". The huid comes from the stored
     * login, not from the JSON, as it does in most of the password, fingerprint and card-date
     * methods below.
     */
    @ReactMethod
    public void deleteOneTimePassword(String gsonParams) {
        DeleteOneTimePasswordRNBean bean = GsonUtil.changeGsonToBean(gsonParams, DeleteOneTimePasswordRNBean.class);
        if (bean == null || TextUtils.isEmpty(bean.getLockMac())) {
            sendCodeAndMsgToRN("-200", "mac地址不能为空", "deleteOneTimePasswordResult");
            return;
        }
        SyncLoginBean syncLoginBean = SyncLoginPreferenerces.getSyncLogin(getCurrentActivity());
        if (syncLoginBean == null || TextUtils.isEmpty(syncLoginBean.getHuid())) {
            sendCodeAndMsgToRN("203", "请先登录", "deleteOneTimePasswordResult");
            return;
        }
        String lockMac = bean.getLockMac().toUpperCase();
        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String message) {
                if (code != 1) {
                    sendCodeAndMsgToRN(code + "", message, "deleteOneTimePasswordResult");
                    return;
                }
                HereLinkV2Presenter.getInstance().deleteOneTimePassword(getCurrentActivity(),
                        syncLoginBean.getHuid(), lockMac, HereLinkManager.getInstance().getAppId(),
                        bean.getLockId(), bean.getPasswd(), new LockBtExecuteCallBack() {
                            @Override
                            public void result(String orderId, int code, String message) {
                                // The SDK code is forwarded as given, without the 0-to-"1" rewrite
                                // that the fingerprint and card methods apply.
                                sendCodeAndMsgToRN(code + "", message, "deleteOneTimePasswordResult");
                            }
                        });
            }
        });
    }


    /**
     * Writes a password chosen by the caller to the lock, along with a validity window, a client
     * mobile and a name. It runs the same MAC and login checks as deleteOneTimePassword, and its
     * result goes out as customRegularPasswordResult with the raw SDK code.
     */
    @ReactMethod
    public void customRegularPassword(String gsonParams) {
        CustomRegularPasswordRNBean bean = GsonUtil.changeGsonToBean(gsonParams, CustomRegularPasswordRNBean.class);
        if (bean == null || TextUtils.isEmpty(bean.getLockMac())) {
            sendCodeAndMsgToRN("-200", "mac地址不能为空", "customRegularPasswordResult");
            return;
        }
        SyncLoginBean syncLoginBean = SyncLoginPreferenerces.getSyncLogin(getCurrentActivity());
        if (syncLoginBean == null || TextUtils.isEmpty(syncLoginBean.getHuid())) {
            sendCodeAndMsgToRN("203", "请先登录", "customRegularPasswordResult");
            return;
        }
        String lockMac = bean.getLockMac().toUpperCase();
        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String message) {
                if (code != 1) {
                    sendCodeAndMsgToRN(code + "", message, "customRegularPasswordResult");
                    return;
                }
                HereLinkV2Presenter.getInstance().customRegularPassword(getCurrentActivity(),
                        syncLoginBean.getHuid(), lockMac, HereLinkManager.getInstance().getAppId(),
                        bean.getLockId(), bean.getPasswd(), bean.getStartTime(),
                        bean.getStopTime(), bean.getClientMobile(), bean.getName(), new LockBtExecuteCallBack() {
                            @Override
                            public void result(String orderId, int code, String message) {
                                sendCodeAndMsgToRN(code + "", message, "customRegularPasswordResult");
                            }
                        });
            }
        });
    }

    /**
     * Changes only the validity window of an existing regular password. The password is addressed
     * by its pwdIndex on the lock, not by its text. The result code is forwarded raw.
     */
    @ReactMethod
    public void modifyRegularPasswordExpirationDate(String gsonParams) {
        ModifyRegularPasswordExpirationDateRNBean bean = GsonUtil.changeGsonToBean(gsonParams, ModifyRegularPasswordExpirationDateRNBean.class);
        if (bean == null || TextUtils.isEmpty(bean.getLockMac())) {
            sendCodeAndMsgToRN("-200", "mac地址不能为空", "modifyRegularPasswordExpirationDateResult");
            return;
        }
        SyncLoginBean syncLoginBean = SyncLoginPreferenerces.getSyncLogin(getCurrentActivity());
        if (syncLoginBean == null || TextUtils.isEmpty(syncLoginBean.getHuid())) {
            sendCodeAndMsgToRN("203", "请先登录", "modifyRegularPasswordExpirationDateResult");
            return;
        }
        String lockMac = bean.getLockMac().toUpperCase();
        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String message) {
                if (code != 1) {
                    sendCodeAndMsgToRN(code + "", message, "modifyRegularPasswordExpirationDateResult");
                    return;
                }
                HereLinkV2Presenter.getInstance().modifyRegularPasswordExpirationDate(getCurrentActivity(),
                        syncLoginBean.getHuid(), lockMac, HereLinkManager.getInstance().getAppId(), bean.getLockId(),
                        bean.getPwdIndex(), bean.getStartTime(), bean.getStopTime(), new LockBtExecuteCallBack() {
                            @Override
                            public void result(String orderId, int code, String message) {
                                sendCodeAndMsgToRN(code + "", message, "modifyRegularPasswordExpirationDateResult");
                            }
                        });
            }
        });
    }


    /**
     * Removes a regular password addressed by pwdIndex, the same slot identifier that
     * modifyRegularPasswordExpirationDate uses. The script therefore needs the index, not the
     * password text.
     */
    @ReactMethod
    public void deleteRegularPassword(String gsonParams) {
        DeleteRegularPasswordRNBean bean = GsonUtil.changeGsonToBean(gsonParams, DeleteRegularPasswordRNBean.class);
        if (bean == null || TextUtils.isEmpty(bean.getLockMac())) {
            sendCodeAndMsgToRN("-200", "mac地址不能为空", "deleteRegularPasswordResult");
            return;
        }
        SyncLoginBean syncLoginBean = SyncLoginPreferenerces.getSyncLogin(getCurrentActivity());
        if (syncLoginBean == null || TextUtils.isEmpty(syncLoginBean.getHuid())) {
            sendCodeAndMsgToRN("203", "请先登录", "deleteRegularPasswordResult");
            return;
        }
        String lockMac = bean.getLockMac().toUpperCase();
        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String message) {
                if (code != 1) {
                    sendCodeAndMsgToRN(code + "", message, "deleteRegularPasswordResult");
                    return;
                }
                HereLinkV2Presenter.getInstance().deleteRegularPassword(getCurrentActivity(),
                        syncLoginBean.getHuid(), lockMac, HereLinkManager.getInstance().getAppId(), bean.getLockId(),
                        bean.getPwdIndex(), new LockBtExecuteCallBack() {
                            @Override
                            public void result(String orderId, int code, String message) {
                                sendCodeAndMsgToRN(code + "", message, "deleteRegularPasswordResult");
                            }
                        });
            }
        });
    }

    /**
     * Fetches a generated password from the presenter without a Bluetooth permission check, a MAC
     * check or a login check. It sends no MAC and no Context, only the app id, lock id, time
     * window, client mobile, name and signauth.
     */
    @ReactMethod
    public void getRandomNormalPassword(String gsonParams) {
        GetRandomNormalPasswordRNBean bean = GsonUtil.changeGsonToBean(gsonParams, GetRandomNormalPasswordRNBean.class);
        HereLinkV2Presenter.getInstance().getRandomNormalPassword(HereLinkManager.getInstance().getAppId(), bean.getLockId(), bean.getStartTime(),
                bean.getStopTime(), bean.getClientMobile(), bean.getName(), bean.getSignauth(), new LockApiExecuteCallBack<String>() {
                    @Override
                    public void result(int code, String message, String data) {
                        // Success is normalised from 0 to 1 first, so the event code and the
                        // choice of message agree. Example: code 0 is sent as code "1" with data
                        // as the message, and code 9 is sent as "9" with the error message.
                        if (code == 0) {
                            code = 1;
                        }
                        WritableMap writableMap = new WritableNativeMap();
                        writableMap.putString("code", code + "");
                        if (code != 1) {
                            writableMap.putString("message", message);
                        } else {
                            writableMap.putString("message", data);
                        }
                        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("getRandomNormalPasswordResult", writableMap);
                    }
                });

    }

    /**
     * Replaces a generated password on the lock, identified by its old text, with a new one. It
     * runs the same MAC and login checks as the methods above and forwards the raw code.
     */
    @ReactMethod
    public void modifyRandomNormalPassword(String gsonParams) {
        ModifyRandomNormalPasswordRNBean bean = GsonUtil.changeGsonToBean(gsonParams, ModifyRandomNormalPasswordRNBean.class);
        if (bean == null || TextUtils.isEmpty(bean.getLockMac())) {
            sendCodeAndMsgToRN("-200", "mac地址不能为空", "modifyRandomNormalPasswordResult");
            return;
        }
        SyncLoginBean syncLoginBean = SyncLoginPreferenerces.getSyncLogin(getCurrentActivity());
        if (syncLoginBean == null || TextUtils.isEmpty(syncLoginBean.getHuid())) {
            sendCodeAndMsgToRN("203", "请先登录", "modifyRandomNormalPasswordResult");
            return;
        }
        String lockMac = bean.getLockMac().toUpperCase();
        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String message) {
                if (code != 1) {
                    sendCodeAndMsgToRN(code + "", message, "modifyRandomNormalPasswordResult");
                    return;
                }
                HereLinkV2Presenter.getInstance().modifyRandomNormalPassword(getCurrentActivity(),
                        syncLoginBean.getHuid(), lockMac, HereLinkManager.getInstance().getAppId(), bean.getLockId(),
                        bean.getOldPasswd(), bean.getNewPasswd(), new LockBtExecuteCallBack() {
                            @Override
                            public void result(String orderId, int code, String message) {
                                sendCodeAndMsgToRN(code + "", message, "modifyRandomNormalPasswordResult");
                            }
                        });
            }
        });
    }

    /**
     * Deletes a generated password on the lock by its text. The checks and the raw result match
     * the other delete methods.
     */
    @ReactMethod
    public void deleteRandomNormalPassword(String gsonParams) {
        DeleteRandomNormalPasswordRNBean bean = GsonUtil.changeGsonToBean(gsonParams, DeleteRandomNormalPasswordRNBean.class);
        if (bean == null || TextUtils.isEmpty(bean.getLockMac())) {
            sendCodeAndMsgToRN("-200", "mac地址不能为空", "deleteRandomNormalPasswordResult");
            return;
        }
        SyncLoginBean syncLoginBean = SyncLoginPreferenerces.getSyncLogin(getCurrentActivity());
        if (syncLoginBean == null || TextUtils.isEmpty(syncLoginBean.getHuid())) {
            sendCodeAndMsgToRN("203", "请先登录", "deleteRandomNormalPasswordResult");
            return;
        }
        String lockMac = bean.getLockMac().toUpperCase();
        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String message) {
                if (code != 1) {
                    sendCodeAndMsgToRN(code + "", message, "deleteRandomNormalPasswordResult");
                    return;
                }
                HereLinkV2Presenter.getInstance().deleteRandomNormalPassword(getCurrentActivity(),
                        syncLoginBean.getHuid(), lockMac, HereLinkManager.getInstance().getAppId(), bean.getLockId(),
                        bean.getPasswd(), new LockBtExecuteCallBack() {
                            @Override
                            public void result(String orderId, int code, String message) {
                                sendCodeAndMsgToRN(code + "", message, "deleteRandomNormalPasswordResult");
                            }
                        });
            }
        });
    }


    /**
     * Requests a repeating password from the presenter, again without Bluetooth, MAC or login
     * checks. loopStrategy is turned into a string by concatenation before it is passed, so a
     * value of 3 is sent as "3".
     */
    @ReactMethod
    public void getRandomPeriodicPassword(String gsonParams) {
        GetRandomPeriodicPasswordRNBean bean = GsonUtil.changeGsonToBean(gsonParams, GetRandomPeriodicPasswordRNBean.class);
        HereLinkV2Presenter.getInstance().getRandomPeriodicPassword(HereLinkManager.getInstance().getAppId(), bean.getLockId(), bean.getClientMobile(), bean.getName(),
                bean.getLoopStrategy() + "", bean.getStartTime(), bean.getStopTime(), new LockApiExecuteCallBack<String>() {
                    @Override
                    public void result(int code, String message, String data) {
                        // Uses the same normalisation as getRandomNormalPassword, with the
                        // branches written the other way round. After 0 becomes 1, code 1 carries
                        // data as the message, and any other code carries the error message.
                        if (code == 0) {
                            code = 1;
                        }
                        WritableMap writableMap = new WritableNativeMap();
                        writableMap.putString("code", code + "");
                        if (code == 1) {
                            writableMap.putString("message", data);
                        } else {
                            writableMap.putString("message", message);
                        }
                        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("getRandomPeriodicPasswordResult", writableMap);
                    }
                });

    }


    /**
     * Deletes a repeating password on the lock by its text, after the MAC and login checks. The
     * raw SDK code is forwarded.
     */
    @ReactMethod
    public void deleteRandomPeriodicPassword(String gsonParams) {
        DeleteRandomPeriodicPasswordRNBean bean = GsonUtil.changeGsonToBean(gsonParams, DeleteRandomPeriodicPasswordRNBean.class);
        if (bean == null || TextUtils.isEmpty(bean.getLockMac())) {
            sendCodeAndMsgToRN("-200", "mac地址不能为空", "deleteRandomPeriodicPasswordResult");
            return;
        }
        SyncLoginBean syncLoginBean = SyncLoginPreferenerces.getSyncLogin(getCurrentActivity());
        if (syncLoginBean == null || TextUtils.isEmpty(syncLoginBean.getHuid())) {
            sendCodeAndMsgToRN("203", "请先登录", "deleteRandomPeriodicPasswordResult");
            return;
        }
        String lockMac = bean.getLockMac().toUpperCase();
        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String message) {
                if (code != 1) {
                    sendCodeAndMsgToRN(code + "", message, "deleteRandomPeriodicPasswordResult");
                    return;
                }
                HereLinkV2Presenter.getInstance().deleteRandomPeriodicPassword(getCurrentActivity(),
                        syncLoginBean.getHuid(), lockMac, HereLinkManager.getInstance().getAppId(), bean.getLockId(),
                        bean.getPasswd(), new LockBtExecuteCallBack() {
                            @Override
                            public void result(String orderId, int code, String message) {
                                sendCodeAndMsgToRN(code + "", message, "deleteRandomPeriodicPasswordResult");
                            }
                        });
            }
        });
    }

    //读取普通卡
    @ReactMethod
    public void readCommonCard(String param, Callback callback) {
        // Reads a card on the lock and answers through the Callback with a string code and a
        // message. Each path here ends in a single invoke, and React Native allows a Callback to
        // be invoked only once. The presenter's result therefore has to arrive a single time. The
        // huid comes from the JSON, not from a stored login.
        BindCardRNBean bindCardRNBean = GsonUtil.changeGsonToBean(param, BindCardRNBean.class);
        if (bindCardRNBean == null || TextUtils.isEmpty(bindCardRNBean.getLockMac())) {
            callback.invoke("-200", "mac地址不能为空");
            return;
        }
        String lockMac = bindCardRNBean.getLockMac().toUpperCase();
        checkBTLock(getCurrentActivity(), (code, message) -> {
            if (code != 1) {
                callback.invoke(code + "", message);
                return;
            }
            BindCardPersenter.getInstance().onCommonReadCard(getCurrentActivity(), lockMac, HereLinkManager.getInstance().getAppId(), bindCardRNBean.getLockId(), bindCardRNBean.getHuid(), new LockBtExecuteCallBack() {
                @Override
                public void result(String orderid, int code, String message) {
                    // Code 0 is sent as "1", and any other code as its own string.
                    callback.invoke((code == 0 ? "1" : code + ""), message);
                }
            });
        });
    }

    //注册普通卡
    @ReactMethod
    public void bindCommonCard(String param, Callback callback) {
        // Registers a card on the lock with a name, a card id and a validity window. The one
        // Callback reply rewrites 0 to "1" and passes other codes as strings.
        BindCardRNBean bindCardRNBean = GsonUtil.changeGsonToBean(param, BindCardRNBean.class);
        if (bindCardRNBean == null || TextUtils.isEmpty(bindCardRNBean.getLockMac())) {
            callback.invoke("-200", "mac地址不能为空");
            return;
        }
        String lockMac = bindCardRNBean.getLockMac().toUpperCase();
        checkBTLock(getCurrentActivity(), (code, message) -> {
            if (code != 1) {
                callback.invoke(code + "", message);
                return;
            }
            BindCardPersenter.getInstance().onBindCommonCard(getCurrentActivity(), lockMac,
                    bindCardRNBean.getName(), bindCardRNBean.getCardId(), bindCardRNBean.getStartTime(),
                    bindCardRNBean.getStopTime(), HereLinkManager.getInstance().getAppId(),
                    bindCardRNBean.getLockId(), bindCardRNBean.getHuid(), (orderId, bindCode, bindMessage) ->
                    callback.invoke((bindCode == 0 ? "1" : bindCode + ""), bindMessage));
        });
    }

    //注册卡
    @ReactMethod
    public void bindCard(String param) {
        // Registers a card and reports through a bindCardResult event. The event's message is
        // itself a JSON object, not plain text, so scripts have to parse it to read either msg or
        // cardId.
        BindCardRNBean bindCardRNBean = GsonUtil.changeGsonToBean(param, BindCardRNBean.class);
        // One map is created per call and shared by both callbacks below. Each path writes a
        // single key into it before it is serialised, giving for example {"msg":"..."} on a
        // failure.
        final Map map = new HashMap<String, String>();
        if (bindCardRNBean == null || TextUtils.isEmpty(bindCardRNBean.getLockMac())) {

            map.put("msg", "mac地址不能为空");
            // Even the MAC error is wrapped as {"msg": ...} JSON, so the message has the same
            // format on every bindCardResult path.
            sendCodeAndMsgToRN("-200", GsonHelper.createGsonString(map), "bindCardResult");
            return;
        }
        String lockMac = bindCardRNBean.getLockMac().toUpperCase();
        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String message) {
                if (code != 1) {
                    map.put("msg", message);
                    String data = GsonHelper.createGsonString(map);
                    sendCodeAndMsgToRN(code + "", data, "bindCardResult");
                    return;
                }
                BindCardPersenter.getInstance().onBindCard(getCurrentActivity(), lockMac, bindCardRNBean.getName(), bindCardRNBean.getCardId(), bindCardRNBean.getStartTime(),
                        bindCardRNBean.getStopTime(), HereLinkManager.getInstance().getAppId(), bindCardRNBean.getLockId(), bindCardRNBean.getHuid(), new LockBtExecuteCallBack() {
                            @Override
                            public void result(String orderid, int code, String message) {
                                // A CARD_BOUND result puts its message under cardId instead of
                                // msg. Example: CARD_BOUND with message "12AB" is sent as message
                                // {"cardId":"12AB"}, with CARD_BOUND's value as the string code.
                                // Code 0 is sent as {"msg":...} with code "1".
                                if (code == BindCardPersenter.CARD_BOUND) {
                                    map.put("cardId", message);
                                } else {
                                    map.put("msg", message);
                                }
                                String data = GsonHelper.createGsonString(map);
                                String newcode = "";
                                if (code == 0) {
                                    newcode = "1";
                                } else {
                                    newcode = code + "";
                                }
                                sendCodeAndMsgToRN(newcode, data, "bindCardResult");
                            }
                        });
            }
        });

    }


    //删除卡
    @ReactMethod
    public void unbindCard(String param) {
        // Removes a card from the lock by its cardIndex and rewrites 0 to "1". The event is named
        // unbindResult, not after the method, so scripts have to listen on that exact name.
        UnbindCardRNBean unbindCardRNBean = GsonUtil.changeGsonToBean(param, UnbindCardRNBean.class);
        if (unbindCardRNBean == null || TextUtils.isEmpty(unbindCardRNBean.getLockMac())) {
            sendCodeAndMsgToRN("-200", "mac地址不能为空", "unbindResult");
            return;
        }
        String lockMac = unbindCardRNBean.getLockMac().toUpperCase();
        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String message) {
                if (code != 1) {
                    sendCodeAndMsgToRN(code + "", message, "unbindResult");
                    return;
                }
                RemoveCardPersenter.getInstance().onRemoveCard(getCurrentActivity(), lockMac, unbindCardRNBean.getCardIndex(), HereLinkManager.getInstance().getAppId(), unbindCardRNBean.getLockId(), unbindCardRNBean.getHuid(), new LockBtExecuteCallBack() {
                    @Override
                    public void result(String orderid, int code, String message) {
                        String newcode = "";
                        if (code == 0) {
                            newcode = "1";
                        } else {
                            newcode = code + "";
                        }
                        sendCodeAndMsgToRN(newcode, message, "unbindResult");

                    }
                });
            }
        });
    }

    //临时密码
    @ReactMethod
    public void getTempPwd(String param) {
        // Fetches a temporary password from the presenter without any Bluetooth or login step. On
        // success the event's message is a nested map rather than a string, so the type of the
        // message field depends on the outcome.
        GetTempPwdRNBean getTempPwdRNBean = GsonUtil.changeGsonToBean(param, GetTempPwdRNBean.class);
        HereLinkV2Presenter.getInstance().getTempPwd(HereLinkManager.getInstance().getAppId(), getTempPwdRNBean.getLockId(), new LockApiExecuteCallBack<GetTempPwdHttpBean>() {
            @Override
            public void result(int code, String message, GetTempPwdHttpBean data) {
                WritableMap map = new WritableNativeMap();
                WritableMap writableMap = new WritableNativeMap();
                // Example: code 0 gives {code:"1", message:{startTime, stopTime, passwd, type}},
                // with type turned into a string. Code 12 gives {code:"12", message:errorText}.
                // The code is put into the map after the message, which does not change the
                // emitted map.
                if (code == 0) {
                    map.putString("startTime", data.getStartTime());
                    map.putString("stopTime", data.getStopTime());
                    map.putString("passwd", data.getPasswd());
                    map.putString("type", data.getType() + "");
                    writableMap.putMap("message", map);
                } else {
                    writableMap.putString("message", message);
                }
                writableMap.putString("code", code == 0 ? "1" : code + "");
                getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("getTempPwdResult", writableMap);

            }
        });


    }


    /**
     * Runs only the Bluetooth initialisation that addLock performs as its last step, for a lock id
     * the script already holds. There is no login check and no server call, and 0 is reported as
     * "1".
     */
    @ReactMethod
    public void initDoorLock(String param) {
        InitLockRNBean initLockRNBean = GsonUtil.changeGsonToBean(param, InitLockRNBean.class);
        String lockMac = initLockRNBean.getLockMac().toUpperCase();
        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String message) {
                if (code != 1) {
                    sendCodeAndMsgToRN(code + "", message, "initDoorLockResult");
                    return;
                }
                HereLinkV2Presenter.getInstance().execInitDoorLock(getCurrentActivity(), lockMac, initLockRNBean.getLockId(), HereLinkManager.getInstance().getAppId(), new LockBtExecuteCallBack() {
                    @Override
                    public void result(String orderId, int code, String message) {
                        String newcode = "";
                        if (code == 0) {
                            newcode = "1";
                        } else {
                            newcode = code + "";
                        }
                        sendCodeAndMsgToRN(newcode, message, "initDoorLockResult");
                    }
                });
            }
        });
    }


    @ReactMethod
    public void addFingerprint(String param) {
        // Adds a fingerprint with a name, a validity window and an indexType, after the MAC and
        // login checks. The single addFingerprintResult event arrives with 0 rewritten to "1".
        AddFingerprintRNBean bean = GsonUtil.changeGsonToBean(param, AddFingerprintRNBean.class);
        if (bean == null || TextUtils.isEmpty(bean.getLockMac())) {
            sendCodeAndMsgToRN("-200", "mac地址不能为空", "addFingerprintResult");
            return;

        }
        SyncLoginBean syncLoginBean = SyncLoginPreferenerces.getSyncLogin(getCurrentActivity());
        if (syncLoginBean == null || TextUtils.isEmpty(syncLoginBean.getHuid())) {
            sendCodeAndMsgToRN("203", "请先登录", "addFingerprintResult");
            return;
        }
        String lockMac = bean.getLockMac().toUpperCase();
        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String message) {
                if (code != 1) {
                    sendCodeAndMsgToRN(code + "", message, "addFingerprintResult");
                    return;
                }
                HereLinkV2Presenter.getInstance().addFingerprint(getCurrentActivity(),
                        syncLoginBean.getHuid(), lockMac, HereLinkManager.getInstance().getAppId(), bean.getLockId(),
                        bean.getName(), bean.getStartTime(), bean.getStopTime(), bean.getIndexType(), new LockBtExecuteCallBack() {
                            @Override
                            public void result(String orderId, int code, String message) {
                                String newcode = "";
                                if (code == 0) {
                                    newcode = "1";
                                } else {
                                    newcode = code + "";
                                }
                                sendCodeAndMsgToRN(newcode, message, "addFingerprintResult");
                            }
                        });
            }
        });

    }

    @ReactMethod
    public void modifyFingerprintExprationDate(String param) {
        // Changes the validity window of a fingerprint addressed by its index. The checks and the
        // 0-to-"1" rewrite are the same as in addFingerprint.
        ModifyFingerprintExprationDateRNBean bean = GsonUtil.changeGsonToBean(param, ModifyFingerprintExprationDateRNBean.class);
        if (bean == null || TextUtils.isEmpty(bean.getLockMac())) {
            sendCodeAndMsgToRN("-200", "mac地址不能为空", "modifyFingerprintExprationDateResult");
            return;
        }
        SyncLoginBean syncLoginBean = SyncLoginPreferenerces.getSyncLogin(getCurrentActivity());
        if (syncLoginBean == null || TextUtils.isEmpty(syncLoginBean.getHuid())) {
            sendCodeAndMsgToRN("203", "请先登录", "modifyFingerprintExprationDateResult");
            return;
        }
        String lockMac = bean.getLockMac().toUpperCase();
        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String message) {
                if (code != 1) {
                    sendCodeAndMsgToRN(code + "", message, "modifyFingerprintExprationDateResult");
                    return;
                }
                HereLinkV2Presenter.getInstance().modifyFingerprintExprationDate(getCurrentActivity(),
                        syncLoginBean.getHuid(), lockMac, HereLinkManager.getInstance().getAppId(),
                        bean.getLockId(), bean.getIndex(), bean.getStartTime(), bean.getStopTime(),
                        new LockBtExecuteCallBack() {
                            @Override
                            public void result(String orderId, int code, String message) {
                                String newcode = "";
                                if (code == 0) {
                                    newcode = "1";
                                } else {
                                    newcode = code + "";
                                }
                                sendCodeAndMsgToRN(newcode, message, "modifyFingerprintExprationDateResult");
                            }
                        });
            }
        });

    }

    @ReactMethod
    public void deleteFingerprint(String param) {
        // Deletes a fingerprint identified by its index and its indexType together. The checks and
        // code handling match addFingerprint.
        DeleteFingerprintRNBean bean = GsonUtil.changeGsonToBean(param, DeleteFingerprintRNBean.class);
        if (bean == null || TextUtils.isEmpty(bean.getLockMac())) {
            sendCodeAndMsgToRN("-200", "mac地址不能为空", "deleteFingerprintResult");
            return;
        }
        SyncLoginBean syncLoginBean = SyncLoginPreferenerces.getSyncLogin(getCurrentActivity());
        if (syncLoginBean == null || TextUtils.isEmpty(syncLoginBean.getHuid())) {
            sendCodeAndMsgToRN("203", "请先登录", "deleteFingerprintResult");
            return;
        }
        String lockMac = bean.getLockMac().toUpperCase();
        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String message) {
                if (code != 1) {
                    sendCodeAndMsgToRN(code + "", message, "deleteFingerprintResult");
                    return;
                }
                HereLinkV2Presenter.getInstance().deleteFingerprint(getCurrentActivity(),
                        syncLoginBean.getHuid(), lockMac,
                        HereLinkManager.getInstance().getAppId(),
                        bean.getLockId(), bean.getIndex(), bean.getIndexType(),
                        new LockBtExecuteCallBack() {
                            @Override
                            public void result(String orderId, int code, String message) {
                                String newcode = "";
                                if (code == 0) {
                                    newcode = "1";
                                } else {
                                    newcode = code + "";
                                }
                                sendCodeAndMsgToRN(newcode, message, "deleteFingerprintResult");
                            }
                        });
            }
        });
    }

    @ReactMethod
    public void modifyCardExprationDate(String param) {
        // Changes a card's validity window by cardIndex through HereLinkV2Presenter rather than
        // the card presenters. The checks and the 0-to-"1" rewrite are the same as for
        // fingerprints.
        ModifyCardExprationDateRNBean bean = GsonUtil.changeGsonToBean(param, ModifyCardExprationDateRNBean.class);
        if (bean == null || TextUtils.isEmpty(bean.getLockMac())) {
            sendCodeAndMsgToRN("-200", "mac地址不能为空", "modifyCardExprationDateResult");
            return;
        }
        SyncLoginBean syncLoginBean = SyncLoginPreferenerces.getSyncLogin(getCurrentActivity());
        if (syncLoginBean == null || TextUtils.isEmpty(syncLoginBean.getHuid())) {
            sendCodeAndMsgToRN("203", "请先登录", "modifyCardExprationDateResult");
            return;
        }
        String lockMac = bean.getLockMac().toUpperCase();
        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String message) {
                if (code != 1) {
                    sendCodeAndMsgToRN(code + "", message, "modifyCardExprationDateResult");
                    return;
                }
                HereLinkV2Presenter.getInstance().modifyCardExprationDate(getCurrentActivity(),
                        syncLoginBean.getHuid(), lockMac, HereLinkManager.getInstance().getAppId(), bean.getLockId(),
                        bean.getCardIndex(), bean.getStartTime(), bean.getStopTime(), new LockBtExecuteCallBack() {
                            @Override
                            public void result(String orderId, int code, String message) {
                                String newcode = "";
                                if (code == 0) {
                                    newcode = "1";
                                } else {
                                    newcode = code + "";
                                }
                                sendCodeAndMsgToRN(newcode, message, "modifyCardExprationDateResult");
                            }
                        });
            }
        });
    }

    @ReactMethod
    public void clearCardinLock(String param, Callback callback) {
        // Clears a card from the lock by card id and answers through the Callback with numeric
        // codes, unlike the event methods, which send strings. Parameter errors come first: code
        // 100 unless MAC, card id and lock id are all present. The login check (203) follows.
        ClearCarInLockRNBean bean = GsonUtil.changeGsonToBean(param, ClearCarInLockRNBean.class);
        if (TextUtils.isEmpty(bean.getLockMac()) || TextUtils.isEmpty(bean.getCardId()) || TextUtils.isEmpty(bean.getLockId())) {
            callback.invoke(100, "参数错误");
            return;
        }
        SyncLoginBean syncLoginBean = SyncLoginPreferenerces.getSyncLogin(getCurrentActivity());
        if (syncLoginBean == null || TextUtils.isEmpty(syncLoginBean.getHuid())) {
            callback.invoke(203, "请先登录");
            return;
        }
        String lockMac = bean.getLockMac().toUpperCase();
        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String message) {
                if (code != 1) {
                    callback.invoke(code, message);
                    return;
                }
                HereLinkV2Presenter.getInstance().clearCardInLock(getCurrentActivity(),
                        syncLoginBean.getHuid(), lockMac, HereLinkManager.getInstance().getAppId(), bean.getLockId(),
                        bean.getCardId(), new LockBtExecuteCallBack() {
                            @Override
                            public void result(String orderId, int code, String message) {

                                // The presenter's code is passed through as a number with no 0
                                // rewrite, so the script gets exactly the code the SDK gave.
                                callback.invoke(code, message);
                            }
                        });
            }
        });
    }

    //日志
    @ReactMethod
    public void uploadLockLogs(String param) {
        // Asks the presenter to run the lock-log upload for this lock, using the stored login's
        // huid. Parameter problems report "100" and a missing login reports "203", both before any
        // Bluetooth work.
        UploadLockLogsRNBean bean = GsonUtil.changeGsonToBean(param, UploadLockLogsRNBean.class);
        if (TextUtils.isEmpty(bean.getLockMac()) || TextUtils.isEmpty(bean.getLockMac()) || TextUtils.isEmpty(bean.getLockId())) {
            sendCodeAndMsgToRN("100", "参数错误", "uploadLockLogsResult");
            return;
        }
        SyncLoginBean syncLoginBean = SyncLoginPreferenerces.getSyncLogin(getCurrentActivity());
        if (syncLoginBean == null || TextUtils.isEmpty(syncLoginBean.getHuid())) {
            sendCodeAndMsgToRN("203", "请先登录", "uploadLockLogsResult");
            return;
        }
        String lockMac = bean.getLockMac().toUpperCase();
        checkBTLock(getCurrentActivity(),
                new SdkExecuteCallBack() {
                    @Override
                    public void result(int code, String message) {
                        if (code != 1) {
                            sendCodeAndMsgToRN(code + "", message, "uploadLockLogsResult");
                            return;
                        }
                        HereLinkV2Presenter.getInstance().doorLockUploadLogs(getCurrentActivity(),
                                syncLoginBean.getHuid(), lockMac, HereLinkManager.getInstance().getAppId(),
                                bean.getLockId(), new LockBtExecuteCallBack() {
                                    @Override
                                    public void result(String orderId, int code, String message) {
                                        // The raw SDK code is emitted here, with no 0-to-"1"
                                        // rewrite.
                                        sendCodeAndMsgToRN(code + "", message, "uploadLockLogsResult");
                                    }
                                });
                    }
                });

    }

    /**
     * Sends the auto-close flag false before anything else. Each early return below and the
     * upgrade's end send true again, so the flag does not stay false. The pid is required along
     * with the MAC, and the MAC is used as received, not upper-cased.
     */
    @ReactMethod
    public void frimWareUpgrade(String param) {
        autocloseblutooth(false);
        FrimWareBean bean = GsonUtil.changeGsonToBean(param, FrimWareBean.class);
        if (TextUtils.isEmpty(bean.getLockmac()) || TextUtils.isEmpty(bean.getPid())) {
            autocloseblutooth(true);
            sendCodeAndMsgToRN("100", "参数错误", "frimWareUpgradeResult");
            return;
        }
        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String message) {
                if (code != 1) {
                    autocloseblutooth(true);
                    sendCodeAndMsgToRN(code + "", message, "frimWareUpgradeResult");
                    return;
                }
                HereLinkV2Presenter.getInstance().frimWareUpgrade(getCurrentActivity(), bean.getLockmac(), bean.getPid(), new SdkExecuteCallBack() {

                    @Override
                    public void result(int code, String message) {
                        // 400 reports progress; any other code ends the upgrade.
                        if (code != 400) {
                            autocloseblutooth(true);
                        }
                        // Every callback, progress included, produces one frimWareUpgradeResult
                        // event. The script therefore receives a run of "400" events followed by
                        // one final code, with 0 rewritten to "1".
                        String newcode = "";
                        if (code == 0) {
                            newcode = "1";
                        } else {
                            newcode = code + "";
                        }
                        sendCodeAndMsgToRN(newcode, message, "frimWareUpgradeResult");
                    }
                });

            }
        });
    }

    /**
     * Publishes the flag as a local broadcast with action Config.broadcast.autocloseblutooth and
     * the boolean extra "blutooth". LocalBroadcastManager reaches only receivers registered in
     * this process, so the effect rests on whichever receiver is registered for that action.
     */
    private void autocloseblutooth(boolean status) {
        Intent intent = new Intent();
        intent.setAction(Config.broadcast.autocloseblutooth);
        intent.putExtra("blutooth", status);
        LocalBroadcastManager.getInstance(getCurrentActivity()).sendBroadcast(intent);
    }

    @ReactMethod
    public void checkFrimWareVersion(String param, Callback callback) {
        // Checks a lock's firmware version and replies through the Callback. The chain is the
        // permission check, the lock details, the version check and finally a CMD_EE parameter
        // read. The auto-close flag is broadcast as true on each exit, although this method never
        // sends false first.
        FrimWareBean bean = GsonUtil.changeGsonToBean(param, FrimWareBean.class);
        if (TextUtils.isEmpty(bean.getLockmac()) || TextUtils.isEmpty(bean.getPid())) {
            autocloseblutooth(true);
            callback.invoke(100, "参数错误");
            return;
        }
        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String message) {
                if (code != 1) {
                    autocloseblutooth(true);
                    callback.invoke(code, message);
                    return;
                }
                HereLinkAPI.obtainLockDetail(getCurrentActivity(), bean.getLockmac(), new LockApiExecuteCallBack<LockDetailBean>() {
                    @Override
                    public void result(int code, String message, LockDetailBean lockDetailBean) {
                        if (code != 1) {
                            autocloseblutooth(true);
                            callback.invoke(code, message);
                            return;
                        }
                        // A lockStatus of 1 ends the check with code 5 and the not-bound message.
                        // Only locks reporting another status reach the version check.
                        if (lockDetailBean.getLockStatus() == 1) {
                            autocloseblutooth(true);
                            callback.invoke(5, "门锁未绑定");
                            return;
                        }
                        HereLinkV2Presenter.getInstance().checkFrimWareVersion(getCurrentActivity(), bean.getLockmac(), bean.getPid(), new LockBtExecuteCallBack() {
                            @Override
                            public void result(String orderId, int code, String message) {
                                // The version check's 0 is normalised to 1, so the test below and
                                // the final reply agree. Any other code is returned with the
                                // version check's message.
                                if (code == 0) {
                                    code = 1;
                                }
                                if (code != 1) {
                                    callback.invoke(code, message);
                                    autocloseblutooth(true);
                                    return;
                                }

                                // rescode copies the code into an effectively final local so the
                                // inner callback can use it. The parameter code itself cannot be
                                // captured, because it was reassigned above.
                                int rescode = code;
                                HereLinkV2Presenter.getInstance().locksetparms(getCurrentActivity(), HereLinkManager.getInstance().getAppId(),
                                        bean.getLockmac(), bean.getPid(), bean.getHuid(),
                                        HereLinkEnumCmd.CMD_EE, "3", "", new LockBtExecuteCallBack() {
                                            @Override
                                            public void result(String paramsOrderId, int paramsCode, String paramsMessage) {

                                                // The parameter read's own code and message are
                                                // ignored. This callback reports rescode (1) with
                                                // the version check's message and then resets the
                                                // auto-close flag.
                                                callback.invoke(rescode, message);
                                                autocloseblutooth(true);
                                            }
                                        });

                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Builds the event shape most methods use: a string code and a string message, emitted under
     * eventName. Numeric codes are always sent as strings, for example -200 as "-200", or 0 as "1"
     * after the caller has rewritten it.
     */
    private void sendCodeAndMsgToRN(String code, String message, String eventName) {
        WritableMap writableMap = new WritableNativeMap();
        writableMap.putString("code", code);
        writableMap.putString("message", message);
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, writableMap);
    }

    /**
     * Same as the three-argument form, plus a data string. Only addLock uses it, and data is empty
     * on failure.
     */
    private void sendCodeAndMsgToRN(String code, String message, String data, String eventName) {
        WritableMap writableMap = new WritableNativeMap();
        writableMap.putString("code", code);
        writableMap.putString("data", data);
        writableMap.putString("message", message);
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, writableMap);
    }

    /**
     * Wraps the SDK permission check so that callers test against 1. A result of 0 becomes 1, and
     * every other code passes through with its message. Example: 0 gives (1, message), and 3 gives
     * (3, message). It is public and static and takes any Context.
     */
    public static void checkBTLock(Context context, SdkExecuteCallBack callBack) {
        HereLinkBTUtils.BTPermissions(context, new SdkExecuteCallBack() {
            @Override
            public void result(int code, String message) {
                callBack.result(code == 0 ? 1 : code, message);
            }
        });
    }

    /**
     * sdkConfigForcedOpenDoorLock
     */
    @ReactMethod
    public void sdkConfigForcedOpenDoorLock(String param, Callback callback) {
        // Writes the forced-open settings to the lock: advance count and day, cycle and cycle
        // count. The MAC is passed as received, not upper-cased, and the SDK code goes back to the
        // Callback as a number without rewriting.
        ConfigForcedOpenDoorlockRNBean lockRNBean = GsonUtil.changeGsonToBean(param, ConfigForcedOpenDoorlockRNBean.class);
        if (lockRNBean == null || TextUtils.isEmpty(lockRNBean.getLockMac())) {
            callback.invoke(100, "参数错误");
            return;
        }
        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String message) {
                if (code != 1) {
                    callback.invoke(code, message);
                    return;
                }
                HereLinkV2Presenter.getInstance()
                        .sdkConfigForcedOpenDoorLock(getCurrentActivity(), HereLinkManager.getInstance().getAppId(),
                                lockRNBean.getHuid(), lockRNBean.getLockId(),
                                lockRNBean.getLockMac(), lockRNBean.getAdvanceCount(), lockRNBean.getAdvanceDay(),
                                lockRNBean.getCycle(), lockRNBean.getCycleCount(),
                                new LockBtExecuteCallBack() {
                                    @Override
                                    public void result(String orderId, int code, String message) {
                                        callback.invoke(code, message);
                                    }
                                });

            }
        });
    }


    @ReactMethod
    public void sdkConfigOtherDoorLock(String param, Callback callback) {
        // Writes the prompt, button and unlock volumes and the forced-reset setting. It then
        // issues a CMD_EE parameter read before answering, and the read runs whatever the write
        // returned.
        ConfigOtherDoorlockRNBean lockRNBean = GsonUtil.changeGsonToBean(param, ConfigOtherDoorlockRNBean.class);
        if (lockRNBean == null || TextUtils.isEmpty(lockRNBean.getLockMac())) {
            callback.invoke(100, "参数错误");
            return;
        }
        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String message) {
                if (code != 1) {
                    callback.invoke(code, message);
                    return;
                }
                HereLinkV2Presenter.getInstance()
                        .sdkConfigOtherDoorLock(getCurrentActivity(), HereLinkManager.getInstance().getAppId(),
                                lockRNBean.getHuid(), lockRNBean.getLockId(),
                                lockRNBean.getLockMac(), lockRNBean.getPromptVolume(), lockRNBean.getButtonVolume(),
                                lockRNBean.getUnlockVolume(), lockRNBean.getForcedReset(),
                                new LockBtExecuteCallBack() {
                                    @Override
                                    public void result(String orderId, int code, String message) {
                                        HereLinkV2Presenter.getInstance().locksetparms(getCurrentActivity(), HereLinkManager.getInstance().getAppId(),
                                                lockRNBean.getLockMac(), lockRNBean.getLockId(), lockRNBean.getHuid(),
                                                HereLinkEnumCmd.CMD_EE, "3", "", new LockBtExecuteCallBack() {
                                                    @Override
                                                    public void result(String paramsOrderId, int paramsCode, String paramsMessage) {
                                                        // The Callback gets the write's code and message,
                                                        // captured from the outer callback. The read's
                                                        // paramsCode and paramsMessage are not reported.
                                                        callback.invoke(code, message);
                                                    }
                                                });

                                    }
                                });

            }
        });
    }


    @ReactMethod
    public void getLockParms(String param, Callback callback) {
        // Issues only the CMD_EE parameter read, with "3" and an empty string in the key and value
        // positions that settingParmsLock fills from its request. It reuses
        // ConfigOtherDoorlockRNBean only for the MAC, lock id and huid. The read's code and
        // message go straight to the Callback.
        ConfigOtherDoorlockRNBean lockRNBean = GsonUtil.changeGsonToBean(param, ConfigOtherDoorlockRNBean.class);
        if (lockRNBean == null || TextUtils.isEmpty(lockRNBean.getLockMac())) {
            callback.invoke(100, "参数错误");
            return;
        }
        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String message) {
                if (code != 1) {
                    callback.invoke(code, message);
                    return;
                }
                HereLinkV2Presenter.getInstance().locksetparms(getCurrentActivity(), HereLinkManager.getInstance().getAppId(),
                        lockRNBean.getLockMac(), lockRNBean.getLockId(), lockRNBean.getHuid(),
                        HereLinkEnumCmd.CMD_EE, "3", "", new LockBtExecuteCallBack() {
                            @Override
                            public void result(String orderId, int code, String message) {
                                callback.invoke(code, message);
                            }
                        });
            }
        });
    }


    /**
     * Sets the manager's manual-off-connect flag directly from the script's boolean and replies at
     * once. Nothing is sent to a lock.
     */
    @ReactMethod
    public void manualConnectStatus(boolean status, Callback callback) {
        HereLinkManager.getInstance().setManualOffConnect(status);
        // A null Callback is skipped. Otherwise the reply is always code 1, whatever the flag was
        // before.
        if (callback != null)
            callback.invoke(1, "设置成功");
    }

    /**
     * Clears the manual-off-connect flag first, then closes the connection to the given MAC, which
     * is used as received, not upper-cased. The reply is always code 1 and does not wait on the
     * close.
     */
    @ReactMethod
    public void manualOffConnect(String mac, Callback callback) {
        HereLinkManager.getInstance().setManualOffConnect(false);
        HereLinkManager.getInstance().lockClosed(mac);
        if (callback != null)
            callback.invoke(1, "设置成功");
    }


    @ReactMethod
    public void settingParmsLock(String param, Callback callback) {
        // Writes one lock parameter in two Bluetooth steps: a CMD_EE read, then a CMD_EF write of
        // the request's key and value. The manual-off-connect flag is set true before the first
        // step and cleared on both exits after it.
        SettingParmsLockRNBean settingParmsLockRNBean = GsonUtil.changeGsonToBean(param, SettingParmsLockRNBean.class);
        if (settingParmsLockRNBean == null || TextUtils.isEmpty(settingParmsLockRNBean.getLockMac())) {
            callback.invoke(100, "参数错误");
            return;
        }
        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String message) {
                if (code != 1) {
                    callback.invoke(code, message);
                    return;
                }
                HereLinkManager.getInstance().setManualOffConnect(true);
                HereLinkV2Presenter.getInstance().locksetparms(getCurrentActivity(), HereLinkManager.getInstance().getAppId(),
                        settingParmsLockRNBean.getLockMac(), settingParmsLockRNBean.getLockId(), settingParmsLockRNBean.getHuid(),
                        HereLinkEnumCmd.CMD_EE, "3", "", new LockBtExecuteCallBack() {
                            @Override
                            public void result(String orderId, int code, String message) {
                                // This step succeeds with code 1, not 0. Any other code clears the
                                // flag and reports the read's result without attempting the write.
                                if (code != 1) {
                                    HereLinkManager.getInstance().setManualOffConnect(false);
                                    callback.invoke(code, message);
                                    return;
                                }
                                HereLinkV2Presenter.getInstance().locksetparms(getCurrentActivity(),
                                        HereLinkManager.getInstance().getAppId(),
                                        settingParmsLockRNBean.getLockMac(),
                                        settingParmsLockRNBean.getLockId(), settingParmsLockRNBean.getHuid(),
                                        HereLinkEnumCmd.CMD_EF, settingParmsLockRNBean.getKey(), settingParmsLockRNBean.getValue(), new LockBtExecuteCallBack() {
                                            @Override
                                            public void result(String orderId, int code, String message) {
                                                // The flag is cleared before the Callback fires, so
                                                // a script reacting to the reply already sees it
                                                // false. The write's code goes back unmodified.
                                                HereLinkManager.getInstance().setManualOffConnect(false);
                                                callback.invoke(code, message);
                                            }
                                        });
                            }
                        });
            }
        });
    }


    /**
     * sdkConfigQueryDoorLock
     */
    @ReactMethod
    public void sdkConfigQueryDoorLock(String param, Callback callback) {
        // Queries the lock's configuration. Only lockId is validated (code 100), and the MAC and
        // huid are sent as received. The SDK's state and message go to the Callback unchanged.
        OpenLockRNBean lockRNBean = GsonUtil.changeGsonToBean(param, OpenLockRNBean.class);
        if (lockRNBean == null || TextUtils.isEmpty(lockRNBean.getLockId())) {
            callback.invoke(100, "参数错误");
            return;
        }
        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String message) {
                if (code != 1) {
                    callback.invoke(code, message);
                    return;
                }
                HereLinkV2Presenter.getInstance()
                        .sdkConfigQueryDoorLock(getCurrentActivity(), HereLinkManager.getInstance().getAppId(),
                                lockRNBean.getHuid(),
                                lockRNBean.getLockId(), lockRNBean.getLockMac(),
                                new LockBtExecuteCallBack() {
                                    @Override
                                    public void result(String orderId, int state, String msg) {
                                        callback.invoke(state, msg);
                                    }
                                });
            }
        });
    }


    /**
     * 同步时间
     *
     * @param param
     * @param callback
     */
    @ReactMethod
    public void adjustLockTime(String param, Callback callback) {
        // Validation checks the lock id first (100) and then the MAC (-200), so a request missing
        // both gets 100. The MAC is upper-cased, and the result reaches the Callback as a number.
        OpenLockRNBean openLockRNBean = GsonUtil.changeGsonToBean(param, OpenLockRNBean.class);
        if (openLockRNBean == null || TextUtils.isEmpty(openLockRNBean.getLockId())) {
            callback.invoke(100, "参数错误");
            return;
        }
        if (openLockRNBean == null || TextUtils.isEmpty(openLockRNBean.getLockMac())) {
            callback.invoke(-200, "mac地址不能为空");
            return;
        }
        String lockMac = openLockRNBean.getLockMac().toUpperCase();
        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String message) {
                if (code != 1) {
                    callback.invoke(code, message);
                    return;
                }
                HereLinkV2Presenter.getInstance().adjustLockTime(getCurrentActivity(), lockMac,
                        openLockRNBean.getHuid(), HereLinkManager.getInstance().getAppId(),
                        openLockRNBean.getLockId(), new LockBtExecuteCallBack() {
                            @Override
                            public void result(String orderId, int code, String message) {
                                callback.invoke(code, message);
                            }
                        });
            }
        });
    }

    @ReactMethod
    public void airSettingPwd(String param, Callback callback) {
        // Sends a password with a validity window, a client mobile and a name through the
        // presenter's airSettingPwd. Only lockId is validated, and the MAC is passed as received.
        AirSettingPwdRNBean lockRNBean = GsonUtil.changeGsonToBean(param, AirSettingPwdRNBean.class);
        if (lockRNBean == null || TextUtils.isEmpty(lockRNBean.getLockId())) {
            callback.invoke(100, "参数错误");
            return;
        }
        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String message) {
                if (code != 1) {
                    callback.invoke(code, message);
                    return;
                }
                HereLinkV2Presenter.getInstance()
                        .airSettingPwd(getCurrentActivity(), HereLinkManager.getInstance().getAppId(),
                                lockRNBean.getLockMac(), lockRNBean.getLockId(), lockRNBean.getHuid(), lockRNBean.getPasswd(),
                                lockRNBean.getStartTime(), lockRNBean.getStopTime(),
                                lockRNBean.getClientMobile(), lockRNBean.getName(), new LockBtExecuteCallBack() {
                                    @Override
                                    public void result(String orderId, int state, String message) {
                                        callback.invoke(state, message);
                                    }
                                });
            }
        });
    }


    /**
     * 设置NB
     *
     * @param param
     * @param callback
     */
    @ReactMethod
    public void settingNB(String param, Callback callback) {
        // Sends the IP, port, working mode and heartbeat interval through setDoorlockNetwork. Only
        // lockId is validated before the permission check, and the state comes back unchanged.
        SetingNetworkRNBean lockRNBean = GsonUtil.changeGsonToBean(param, SetingNetworkRNBean.class);
        if (lockRNBean == null || TextUtils.isEmpty(lockRNBean.getLockId())) {
            callback.invoke(100, "参数错误");
            return;
        }
        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String message) {
                if (code != 1) {
                    callback.invoke(code, message);
                    return;
                }
                HereLinkV2Presenter.getInstance()
                        .setDoorlockNetwork(getCurrentActivity(), HereLinkManager.getInstance().getAppId(),
                                lockRNBean.getLockMac(), lockRNBean.getLockId(), lockRNBean.getHuid(),
                                lockRNBean.getIp(),
                                lockRNBean.getPortNumber(),
                                lockRNBean.getWorkingMode(), lockRNBean.getHeartBeatinterval(), new LockBtExecuteCallBack() {
                                    @Override
                                    public void result(String orderId, int state, String message) {
                                        callback.invoke(state, message);
                                    }
                                });
            }
        });
    }


    /**
     * sdkSetWiFi
     *
     * @param param
     * @param callback
     */
    @ReactMethod
    public void sdkSetWiFi(String param, Callback callback) {
        // Shares SetingNetworkRNBean with settingNB, but besides the lock fields it reads only
        // ssid and pwd. A fixed "5" is passed to setLockWiFi ahead of them on every call.
        SetingNetworkRNBean lockRNBean = GsonUtil.changeGsonToBean(param, SetingNetworkRNBean.class);
        if (lockRNBean == null || TextUtils.isEmpty(lockRNBean.getLockId())) {
            callback.invoke(100, "参数错误");
            return;
        }
        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String message) {
                if (code != 1) {
                    callback.invoke(code, message);
                    return;
                }
                HereLinkV2Presenter.getInstance()
                        .setLockWiFi(getCurrentActivity(), HereLinkManager.getInstance().getAppId(),
                                lockRNBean.getLockMac(), lockRNBean.getLockId(), lockRNBean.getHuid(),
                                "5",
                                lockRNBean.getSsid(),
                                lockRNBean.getPwd(),
                                new LockBtExecuteCallBack() {
                                    @Override
                                    public void result(String orderId, int state, String message) {
                                        callback.invoke(state, message);
                                    }
                                });
            }
        });
    }


    /**
     * authenCtid
     *
     * @param callback
     */
    @ReactMethod
    public void authenCtid(Callback callback) {
        // Starts the verification flow of HerelinkRPVApi with the application context, without any
        // Bluetooth check. The Callback receives the state, the message and the result bean as
        // JSON.
        HerelinkRPVApi.goRPVerify(getReactApplicationContext(), new LockApiExecuteCallBack<AuthenCtidHttpBean>() {
            @Override
            public void result(int state, String message, AuthenCtidHttpBean authenCtidHttpBean) {
                callback.invoke(state, message, GsonUtil.createGsonString(authenCtidHttpBean));
            }
        });
    }
}
