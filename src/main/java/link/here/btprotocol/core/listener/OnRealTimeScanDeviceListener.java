/*
 * Callback that takes a single Android BLE ScanResult per call.
 */
package link.here.btprotocol.core.listener;

import android.bluetooth.le.ScanResult;

public interface OnRealTimeScanDeviceListener {
    void scanDevices(ScanResult scanResult);
}
