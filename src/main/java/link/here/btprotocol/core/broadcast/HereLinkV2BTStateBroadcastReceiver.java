package link.here.btprotocol.core.broadcast;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ble.lock.BleConnection;
import link.here.btprotocol.HereLinkManager;

/**
 * Follows the adapter and the ACL links: Bluetooth off or a lost link ends the connections, which
 * tells the status listeners and queues the locks for auto-connect; Bluetooth on again scans for
 * the locks still waiting.
 */
public class HereLinkV2BTStateBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        HereLinkManager manager = HereLinkManager.getInstance();
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if (state == BluetoothAdapter.STATE_OFF) {
                for (BleConnection connection : manager.getBluetoothLeConnenctManagerMap().values()) {
                    connection.linkLost();
                }
            } else if (state == BluetoothAdapter.STATE_ON && manager.isAutoConncet() && !manager.getUserLockMac().isEmpty()) {
                manager.startScan();
            }
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction())) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            BleConnection connection = device == null ? null : manager.getBluetoothLeConnenctManagerMap().get(device.getAddress());
            if (connection != null) {
                connection.linkLost();
            }
        }
    }
}
