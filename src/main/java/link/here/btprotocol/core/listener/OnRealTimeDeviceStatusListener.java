/*
 * Callback that receives a Bluetooth device together with its new EnumDeviceStatus.
 */
package link.here.btprotocol.core.listener;

import android.bluetooth.BluetoothDevice;

import link.here.btprotocol.core.EnumDeviceStatus;

public interface OnRealTimeDeviceStatusListener {
    void OnDeviceStatusChange(BluetoothDevice device, EnumDeviceStatus status);
}
