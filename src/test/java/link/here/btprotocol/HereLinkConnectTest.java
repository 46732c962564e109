/*
 * Checks HereLinkAPI.addConnectDevices against a lock added through LockPeer. The MAC is stored,
 * the lock is connected, and the status listeners hear CONNECTING then CONNECTED. Before that, a
 * direct connect and lockClosed on another lock show that connecting works without any stored
 * lock. The listener is added only after that close, so none of those events reach it.
 */
package link.here.btprotocol;

import static org.junit.Assert.assertEquals;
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
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.model.KeyValuePair;
import link.here.btprotocol.core.EnumDeviceStatus;
import link.here.btprotocol.utils.store.SDKDataUtilStore;
import stubs.lock.LockPeer;
import stubs.lock.StandInLock;

@RunWith(RobolectricTestRunner.class)
public class HereLinkConnectTest {

    @Test
    public void addConnectDevicesStoresTheMacConnectsAndTellsTheListeners() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        LockPeer peer = LockPeer.install();
        StandInLock lock = peer.addLock("C0:00:00:00:00:07", "HL-LOCK-07");
        HereLinkManager manager = HereLinkManager.getInstance();
        manager.initSDK(app, "app-key", true);

        // connect before any scan (no stored locks) connects all the same; closed again
        StandInLock other = peer.addLock("C0:00:00:00:00:08", "HL-LOCK-08");
        // This connects even though no scan has run and no lock is stored.
        manager.connect("C0:00:00:00:00:08");
        assertTrue(LockPeer.idleUntil(other::isConnected, 10000));
        manager.lockClosed("C0:00:00:00:00:08");
        // Waiting for the connection map to empty makes sure the close is done before the listener
        // is registered.
        assertTrue(LockPeer.idleUntil(() -> manager.getBluetoothLeConnenctManagerMap().isEmpty(), 10000));
        List<EnumDeviceStatus> heard = new CopyOnWriteArrayList<>();
        manager.addOnRealTimeDeviceStatusListener((device, status) -> heard.add(status));

        // The lowercase MAC is stored in uppercase, paired with its id, as the store assertion
        // shows.
        HereLinkAPI.addConnectDevices("c0:00:00:00:00:07", "p7");

        assertEquals(Collections.singletonList(new KeyValuePair("C0:00:00:00:00:07", "p7")), SDKDataUtilStore.getMacAddress());
        assertTrue(LockPeer.idleUntil(() -> heard.contains(EnumDeviceStatus.CONNECT_CONNECTED), 10000));
        // Exactly these two statuses arrive, in this order; the closed lock at ...:08 adds
        // nothing.
        assertEquals(Arrays.asList(EnumDeviceStatus.CONNECT_CONNECTING, EnumDeviceStatus.CONNECT_CONNECTED), heard);
        assertTrue(lock.isConnected());

        List<String> late = new CopyOnWriteArrayList<>();
        // The new listener receives the connected lock's current status during registration, which
        // is why late is checked without idling. It gets only one entry, because the closed lock
        // is not replayed.
        manager.addOnRealTimeDeviceStatusListener((device, status) -> late.add(device.getAddress() + " " + status));
        assertEquals(Collections.singletonList("C0:00:00:00:00:07 CONNECT_CONNECTED"), late);
    }
}
