/*
 * Connects two locks through HereLinkAPI.addConnectDevices, then closes them, first one with
 * lockClosed and then all with lockClosesAll. After each close, a scan checks that the closed
 * locks are not connected again. The listener records "mac status" strings, which are checked
 * against the exact list of events.
 */
package link.here.btprotocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.lock.LockPeer;
import stubs.lock.StandInLock;

@RunWith(RobolectricTestRunner.class)
public class HereLinkCloseTest {

    @Test
    public void closedLocksDisconnectAndStayDisconnected() {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions and an enabled adapter are set up before LockPeer.install and initSDK,
        // because the SDK's Bluetooth checks read them.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        LockPeer peer = LockPeer.install();
        StandInLock first = peer.addLock("C0:00:00:00:00:08", "HL-LOCK-08");
        StandInLock second = peer.addLock("C0:00:00:00:00:09", "HL-LOCK-09");
        HereLinkManager manager = HereLinkManager.getInstance();
        manager.initSDK(app, "app-key", true);
        List<String> heard = new CopyOnWriteArrayList<>();
        manager.addOnRealTimeDeviceStatusListener((device, status) -> heard.add(device.getAddress() + " " + status));
        HereLinkAPI.addConnectDevices(first.mac, "p8");
        HereLinkAPI.addConnectDevices(second.mac, "p9");
        assertTrue(LockPeer.idleUntil(() -> heard.contains(first.mac + " CONNECT_CONNECTED")
                && heard.contains(second.mac + " CONNECT_CONNECTED"), 10000));
        // Connection events from setup are dropped so that only events caused by the closes are
        // compared.
        heard.clear();

        manager.lockClosed(first.mac);
        // A scan started right after the close would reconnect the lock if it were still on the
        // connect list; 1500 ms of idling gives it time to do so.
        manager.startScan();
        LockPeer.idleUntil(() -> false, 1500);
        // Only the closed lock reports a disconnect; the second lock sends no events and stays
        // connected.
        assertEquals(Arrays.asList(first.mac + " CONNECT_DISCONNECT"), heard);
        assertFalse(first.isConnected());
        assertTrue(second.isConnected());

        manager.lockClosesAll();
        manager.startScan();
        LockPeer.idleUntil(() -> false, 1500);
        // The list still holds the first disconnect, because heard was not cleared, and only the
        // second lock adds one; the SDK's connection map ends up empty.
        assertEquals(Arrays.asList(first.mac + " CONNECT_DISCONNECT", second.mac + " CONNECT_DISCONNECT"), heard);
        assertFalse(first.isConnected() || second.isConnected());
        assertTrue(manager.getBluetoothLeConnenctManagerMap().isEmpty());
    }
}
