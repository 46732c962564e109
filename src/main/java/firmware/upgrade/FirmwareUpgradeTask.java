/*
 * Template for work that needs a live Bluetooth connection to one device. startWatchdog registers
 * the device and starts a listener that calls onConnected when the device reports
 * CONNECT_CONNECTED. It also starts an observer that calls onFailed when connecting, or later
 * activity, takes too long. Subclasses keep the observer alive by calling setLastActiveTime
 * whenever progress arrives, and stop it by interrupting observerThread.
 */
package firmware.upgrade;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.text.TextUtils;
import android.util.Log;

import lock.command.LockErrorMessages;

import link.here.btprotocol.HereLinkAPI;
import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.core.EnumDeviceStatus;
import link.here.btprotocol.core.listener.OnRealTimeDeviceStatusListener;
import link.here.btprotocol.core.listener.OnRealTimeScanDeviceListener;

// 蓝牙连接状态模板
public abstract class FirmwareUpgradeTask {

    /**
     * 超时时间
     */
    public static short waitTimeout = 10;
    /**
     * Both timeouts are static, so each constructor call overwrites them for every instance. They
     * are in seconds and are compared with the whole seconds elapsed since the last activity.
     */
    public static short graceTimeout = 20;

    public long lastActiveTime = 0;

    public Thread observerThread;
    public Thread listenerThread;

    public String deviceAddress;
    public String pid;

    public FirmwareUpgradeTask(String deviceAddress, String pid, short connectTimeout , short graceTimeout) {
        this.deviceAddress = deviceAddress;
        this.pid = pid;
        this.waitTimeout = connectTimeout;
        this.graceTimeout = graceTimeout;
    }

    // 获取活动记录
    public long getLastActiveTime() {
        return lastActiveTime;
    }

    // 当蓝牙连接时
    public abstract void onConnected();

    // 当蓝牙连接超时
    public abstract void onFailed(int code, String msg);

    // 设置时间
    synchronized  public void setLastActiveTime(long lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }

    /**
     * 启动看门狗
     * */
    public void startWatchdog() {

        // Adds the device to the link manager only when it has no connection manager yet, so a
        // restart reuses an existing one.
        if(!HereLinkManager.getInstance().getBluetoothLeConnenctManagerMap().containsKey(deviceAddress)) {

            HereLinkAPI.addConnectDevices(deviceAddress, pid);

        }

        // Stops the threads from an earlier start before replacing them; the listener's interrupt
        // also removes its listeners.
        if (listenerThread != null)
            listenerThread.interrupt();
        if (observerThread != null)
            observerThread.interrupt();

        setLastActiveTime(System.currentTimeMillis());

        // 构建观察者，检测连接与指令超时
        observerThread = new Thread() {

            @Override
            public void run() {

                // Interrupting the thread makes sleep throw, which lands in this catch and ends
                // the loop; this is how subclasses stop the observer.
                try {

                    while (true) {

                        // Elapsed seconds are computed before the one-second sleep, so each check
                        // acts on a value up to a second old. With timeouts 15 and 25, a connected
                        // device fails once 40 seconds have passed since the last activity, and an
                        // unconnected one after 15.
                        long diff = (System.currentTimeMillis() - getLastActiveTime()) / 1000;

                        Log.d("LockFirmwareCallBack", "数据等待时间：" + diff);

                        Thread.sleep(1000);

                        // 检查蓝牙是否已经连接
                        if (HereLinkManager.getInstance().bluetoothLeConnenctManagerMap.containsKey(deviceAddress)) {

                            // 检查连接状态
                            EnumDeviceStatus status = HereLinkManager.getInstance().bluetoothLeConnenctManagerMap.get(deviceAddress).getStatus();

                            // While the device is connected, only the sum of both timeouts
                            // applies, and continue skips the plain connect timeout below.
                            if (status == EnumDeviceStatus.CONNECT_CONNECTED) {

                                // 检测指令是否超过了指令发送等待时间
                                if (HereLinkManager.getInstance().bluetoothLeConnenctManagerMap.get(deviceAddress).getStatus() == EnumDeviceStatus.CONNECT_CONNECTED
                                        && waitTimeout + graceTimeout <= diff) {

                                    onFailed(LockErrorMessages.ApiErrorCode.e_1002.getCode(), LockErrorMessages.ApiErrorCode.e_1002.getMessage());
                                    return;

                                }

                                continue;

                            }

                        }

                        // 检测连接是否超时
                        if (waitTimeout <= diff) {

                            // Reached when the device is missing from the map or not yet
                            // connected; return ends the observer after reporting e_1001.
                            onFailed(LockErrorMessages.ApiErrorCode.e_1001.getCode(), LockErrorMessages.ApiErrorCode.e_1001.getMessage());
                            return;

                        }

                    }

                } catch (Exception e) {
                    Log.d("LockFirmwareCallBack", "The CurrObserverThread is kill");
                }

            }
        };

        // 构建蓝牙监听者
        listenerThread = new Thread() {

            // Overridden so that interrupting this thread also unregisters both listeners. run
            // returns right after registering them, so the listeners do the waiting, not the
            // thread.
            @Override
            public void interrupt() {
                HereLinkManager.getInstance().getonRealTimeScanDeviceListeners().remove(scanDeviceListener);
                HereLinkManager.getInstance().getOnRealTimeDeviceStatusListeners().remove(statusListener);
                super.interrupt();
            }

            public OnRealTimeScanDeviceListener scanDeviceListener = new OnRealTimeScanDeviceListener() {
                @Override
                public void scanDevices(ScanResult scanResult) {

                    // Once the target device shows up in a scan, scanning stops and this listener
                    // removes itself.
                    if (TextUtils.equals(scanResult.getDevice().getAddress(), deviceAddress)) {
                        HereLinkManager.getInstance().stopScan();
                        HereLinkManager.getInstance().getonRealTimeScanDeviceListeners().remove(this);
                    }

                }
            };

            // 连接成功后执行任务
            public OnRealTimeDeviceStatusListener statusListener = new OnRealTimeDeviceStatusListener() {

                @Override
                public void OnDeviceStatusChange(BluetoothDevice device, EnumDeviceStatus status) {

                    // The listener removes itself before calling onConnected, so later connected
                    // events for this device do not trigger it again.
                    if (TextUtils.equals(device.getAddress(), deviceAddress) && status == EnumDeviceStatus.CONNECT_CONNECTED) {

                        HereLinkManager.getInstance().getOnRealTimeDeviceStatusListeners().remove(this);

                        onConnected();

                    }

                }

            };

            @Override
            public void run() {

                try {

                    HereLinkManager manager = HereLinkManager.getInstance();
                    // The scan listener is only registered when no connection manager exists yet
                    // for the address.
                    if (!manager.bluetoothLeConnenctManagerMap.containsKey(deviceAddress)) {
                        manager.addOnRealTimeScanDeviceListener(scanDeviceListener);
                    }
                    manager.addOnRealTimeDeviceStatusListener(statusListener);

                } catch (Exception e) {
                    Log.d("LockFirmwareCallBack", "The CurrCmdThread is kill");
                }

            }

        };

        observerThread.start();
        listenerThread.start();

    }

}
