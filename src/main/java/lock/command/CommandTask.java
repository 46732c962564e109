/*
 * Runs one attempt to reach a lock at a given address under a connect timeout and an execute
 * timeout. start() asks HereLinkManager for a connection if none is registered, then starts two
 * threads. One polls the connection map once a second and reports 1001 or 1002 through onFailed
 * when the time runs out. The other registers scan and status listeners so that onConnected fires
 * on the first CONNECT_CONNECTED event for this address. onFailed runs on the timeout thread;
 * onConnected runs on whatever thread the manager uses to deliver status events.
 */
package lock.command;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.text.TextUtils;
import android.util.Log;

import link.here.btprotocol.HereLinkAPI;
import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.core.EnumDeviceStatus;
import link.here.btprotocol.core.listener.OnRealTimeDeviceStatusListener;
import link.here.btprotocol.core.listener.OnRealTimeScanDeviceListener;

public abstract class CommandTask {
    public String address;
    public String pid;
    /**
     * Both timeouts are static, so each constructor call overwrites them for every task, and
     * running timeout threads read the latest values.
     */
    public static short connectTimeout = 10;
    public static short executeTimeout = 20;

    /**
     * Kept so that calling start() again can interrupt the previous pair before creating new ones.
     */
    public Thread timeoutThread, listenerThread;

    public CommandTask(String address, String pid, short connectTimeout, short executeTimeout) {
        this.address = address;
        this.pid = pid;
        this.connectTimeout = connectTimeout;
        this.executeTimeout = executeTimeout;
    }

    public abstract void onConnected();

    public abstract void onFailed(int code, String msg);


    public void start() {
        if (!HereLinkManager.getInstance().getBluetoothLeConnenctManagerMap().containsKey(address)) {
            // A connection is requested only when the manager has no entry for this address yet.
            HereLinkAPI.addConnectDevices(address, pid);
        }

        // Interrupting the old listener thread also unregisters its listeners through the
        // interrupt override below.
        if (listenerThread != null) listenerThread.interrupt();
        if (timeoutThread != null) timeoutThread.interrupt();

        final long startTime = System.currentTimeMillis();
        //创建超时线程，控制超时
        timeoutThread = new Thread() {
            @Override
            public void run() {
                // Interrupting this thread during sleep throws InterruptedException, which ends
                // the loop through the catch without calling onFailed.
                try {
                    while (true) {
                        // Elapsed seconds are computed before the sleep and compared after it.
                        // With connectTimeout 10, current reaches 10 at about 10 s and the failure
                        // fires at about 11 s.
                        long current = (System.currentTimeMillis() - startTime) / 1000;
                        System.out.println("等待：" + current + "s");
                        Thread.sleep(1000);
                        if (HereLinkManager.getInstance().bluetoothLeConnenctManagerMap.containsKey(CommandTask.this.address)) {
                            // Once connected, only the combined budget applies, counted from
                            // start. For example, 10 + 20 gives 30 s. Nothing here ends the loop
                            // on success, so 1002 is reported unless timeoutThread is interrupted
                            // first.
                            if (HereLinkManager.getInstance().bluetoothLeConnenctManagerMap.get(CommandTask.this.address).getStatus() == EnumDeviceStatus.CONNECT_CONNECTED) {
                                if (HereLinkManager.getInstance().bluetoothLeConnenctManagerMap.get(CommandTask.this.address).getStatus() == EnumDeviceStatus.CONNECT_CONNECTED && (connectTimeout + executeTimeout <= current)) {
                                    LockErrorMessages.ApiErrorCode errorCode = LockErrorMessages.ApiErrorCode.e_1002;
                                    onFailed(errorCode.getCode(), errorCode.getMessage());
                                    break;
                                }
                                continue;
                            }
                        }
                        // Reached while no connection is registered or it is not yet connected.
                        // The connect timeout alone then decides 1001.
                        if (connectTimeout <= current) {
                            LockErrorMessages.ApiErrorCode errorCode = LockErrorMessages.ApiErrorCode.e_1001;
                            onFailed(errorCode.getCode(), errorCode.getMessage());
                            break;
                        }
                    }
                } catch (Exception e) {
                    Log.d("LockCmdTaskUtils", "The CurrObserverThread is kill");
                }
            }
        };

        listenerThread = new Thread() {
            public OnRealTimeDeviceStatusListener statusListener = new OnRealTimeDeviceStatusListener() {
                @Override
                public void OnDeviceStatusChange(BluetoothDevice device, EnumDeviceStatus deviceStatus) {
                    // The listener removes itself on the first connected event for this address,
                    // so onConnected runs once per registration.
                    if (TextUtils.equals(device.getAddress(), CommandTask.this.address) && deviceStatus == EnumDeviceStatus.CONNECT_CONNECTED) {
                        HereLinkManager.getInstance().getOnRealTimeDeviceStatusListeners().remove(this);
                        onConnected();
                    }
                }
            };
            public OnRealTimeScanDeviceListener scanListener = new OnRealTimeScanDeviceListener() {
                @Override
                public void scanDevices(ScanResult scanResult) {
                    // Seeing the target address stops the whole manager scan and unregisters this
                    // listener.
                    if (TextUtils.equals(scanResult.getDevice().getAddress(), CommandTask.this.address)) {
                        //停止扫描
                        HereLinkManager.getInstance().stopScan();
                        HereLinkManager.getInstance().getonRealTimeScanDeviceListeners().remove(this);
                    }
                }
            };

            // Unregisters both listeners before interrupting. This works even after run() has
            // returned, since it touches the manager and not the thread's own state.
            @Override
            public void interrupt() {
                HereLinkManager.getInstance().getonRealTimeScanDeviceListeners().remove(scanListener);
                HereLinkManager.getInstance().getOnRealTimeDeviceStatusListeners().remove(statusListener);
                super.interrupt();
            }

            @Override
            public void run() {
                try {
                    //判断是否已在通道里面
                    if (!HereLinkManager.getInstance().bluetoothLeConnenctManagerMap.containsKey(CommandTask.this.address)) {
                        HereLinkManager.getInstance().addOnRealTimeScanDeviceListener(scanListener);
                    }
                    HereLinkManager.getInstance().addOnRealTimeDeviceStatusListener(statusListener);
                } catch (Exception e) {
                    Log.d("LockCmdTaskUtils", "The CurrCmdThread is kill");
                }
            }
        };

        timeoutThread.start();
        listenerThread.start();
    }
}
