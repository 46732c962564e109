/*
 * Checks how the SDK reacts when the Bluetooth adapter is switched off and then on, using
 * ACTION_STATE_CHANGED broadcasts that the test sends itself. A lock is first connected through
 * addConnectDevices. STATE_OFF must produce one disconnect, empty the connection map and drop the
 * link at the lock. STATE_ON must connect the lock again, because it is still on the SDK's list of
 * locks to connect.
 */
package link.here.btprotocol.core.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import link.here.btprotocol.HereLinkAPI;
import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.core.EnumDeviceStatus;
import stubs.lock.LockPeer;
import stubs.lock.StandInLock;

@RunWith(RobolectricTestRunner.class)
public class HereLinkV2BTStateBroadcastReceiverTest {

    @Test
    public void bluetoothOffDisconnectsAndOnAgainScansForTheWaitingLocks() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        StandInLock lock = LockPeer.install().addLock("C0:00:00:00:00:0A", "HL-LOCK-0A");
        HereLinkManager manager = HereLinkManager.getInstance();
        manager.initSDK(app, "app-key", true);
        List<EnumDeviceStatus> heard = new CopyOnWriteArrayList<>();
        manager.addOnRealTimeDeviceStatusListener((device, status) -> heard.add(status));
        HereLinkAPI.addConnectDevices(lock.mac, "p10");
        assertTrue(LockPeer.idleUntil(() -> heard.contains(EnumDeviceStatus.CONNECT_CONNECTED), 10000));
        // Setup events are cleared so that only the events caused by the state changes are
        // compared.
        heard.clear();

        // The adapter is disabled before the broadcast, so that the SDK sees an adapter that
        // really is off.
        shadowOf(adapter).setEnabled(false);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        assertTrue(LockPeer.idleUntil(() -> !heard.isEmpty(), 10000));
        // Exactly one status arrives, a DISCONNECT.
        assertEquals(Arrays.asList(EnumDeviceStatus.CONNECT_DISCONNECT), heard);
        assertTrue(manager.getBluetoothLeConnenctManagerMap().isEmpty());
        // The lock's side of the link drops as well, not only the SDK's map.
        assertTrue(LockPeer.idleUntil(() -> !lock.isConnected(), 10000));

        shadowOf(adapter).setEnabled(true);
        // Nothing calls connect again here, so the reconnect comes only from the STATE_ON
        // broadcast and the lock still being listed from addConnectDevices.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        assertTrue(LockPeer.idleUntil(() -> heard.contains(EnumDeviceStatus.CONNECT_CONNECTED), 10000));
        assertTrue(lock.isConnected());
    }
}
