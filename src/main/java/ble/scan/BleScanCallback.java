/*
 * Filters BLE scan results down to devices whose advertised name contains "HL". It keeps the
 * latest result per address in the shared HereLinkManager map and hands every match to the
 * subclass through onLockFound. When auto-connect is on, it opens one BleConnection for each
 * address still waiting in the user's lock list and not yet connected. Scanning stops once that
 * list empties.
 */
package ble.scan;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.util.Log;

import java.util.List;

import ble.lock.BleConnection;
import link.here.btprotocol.HereLinkManager;

public abstract class BleScanCallback extends ScanCallback {

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        super.onBatchScanResults(results);
    }

    @Override
    public void onScanFailed(int errorCode) {
        super.onScanFailed(errorCode);
        Log.d("LeScanCallback", "扫描失败错误码：" + errorCode);
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);

        BluetoothDevice device = result.getDevice();
        String address = device.getAddress();

        // 获取名称,广播包里面的
        String name = result.getScanRecord().getDeviceName();

        //过滤名称中不含HL的蓝牙设备
        if (null == name) return;
        // Results with no advertised name, or a name without "HL", are dropped before anything is
        // stored or reported.
        if (!name.contains("HL") && !name.contains("*HL")) return;

        //更新蓝牙广播数据到本地保存
        if (!HereLinkManager.getInstance().getScanLockMacMaps().containsKey(address) || !HereLinkManager.getInstance().getScanLockMacMaps().get(address).getScanRecord().getDeviceName().equals(name)) {
            // The stored result is replaced only for a new address or a changed advertised name,
            // so repeated advertisements with the same name keep the first result.
            HereLinkManager.getInstance().getScanLockMacMaps().put(address, result);
        }

        Log.d("LeScanCallback", "扫描" + name + "==" + address);

        // Called for every matching advertisement, including repeats from a lock already seen.
        onLockFound(result);
        if (HereLinkManager.getInstance().isAutoConncet()) {
            if (HereLinkManager.getInstance().getUserLockMac().contains(address) && !HereLinkManager.getInstance().getBluetoothLeConnenctManagerMap().containsKey(address)) {
                // Removing the address before connecting, together with the map check above, means
                // each listed lock gets a connection attempt only once.
                HereLinkManager.getInstance().getUserLockMac().remove(address);
                if (HereLinkManager.getInstance().getUserLockMac().size() <= 0) {
                    HereLinkManager.getInstance().stopScan();
                }

                BleConnection bleConnection = new BleConnection();
                bleConnection.connect(result.getDevice());
                // Registering the connection here makes later advertisements from this address
                // fail the containsKey check, so no second connection is opened.
                HereLinkManager.getInstance().putBluetoothLeConnenctManager(device.getAddress(), bleConnection);
            }
        }
    }

    public abstract void onLockFound(ScanResult result);
}
