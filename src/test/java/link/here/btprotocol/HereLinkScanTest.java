/*
 * Checks that initSDK starts a scan when a lock is already cached in preferences. Every registered
 * scan listener hears only devices named like the HereLink locks. Both listeners are added before
 * initSDK, and the cached list is written before initSDK so that initSDK can read it. The results
 * are also kept in getScanLockMacMaps, keyed by MAC.
 */
package link.here.btprotocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.model.KeyValuePair;
import device.Prefs;
import link.here.btprotocol.utils.GsonUtil;
import link.here.btprotocol.utils.store.SDKDataUtilStore;
import stubs.lock.LockPeer;

@RunWith(RobolectricTestRunner.class)
public class HereLinkScanTest {

    @Test
    public void initSdkWithACachedLockScansAndEveryListenerHearsOnlyHlDevices() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        LockPeer peer = LockPeer.install();
        peer.addLock("C0:00:00:00:00:01", "HL-LOCK-01");
        peer.addLock("C0:00:00:00:00:02", "Band-7");
        // the lock cached by an earlier run of the app
        Prefs.putValue(app, SDKDataUtilStore.sp_ble_con_locks,
                GsonUtil.createGsonString(Collections.singletonList(new KeyValuePair("C0:00:00:00:00:01", "p1"))));

        List<String> first = new CopyOnWriteArrayList<>();
        List<String> second = new CopyOnWriteArrayList<>();
        HereLinkManager manager = HereLinkManager.getInstance();
        manager.addOnRealTimeScanDeviceListener(result -> first.add(result.getDevice().getAddress()));
        manager.addOnRealTimeScanDeviceListener(result -> second.add(result.getDevice().getAddress()));
        // The cached lock is what makes initSDK start scanning; nothing else in this test starts a
        // scan.
        manager.initSDK(app, "app-key", true);

        assertTrue(LockPeer.idleUntil(() -> !first.isEmpty() && !second.isEmpty(), 10000));
        // The extra 300 ms lets any late result, such as one from Band-7, reach the listeners
        // before the checks.
        LockPeer.idleUntil(() -> false, 300);
        // Results are compared as sets because the same device can be reported more than once
        // while the scan runs.
        assertEquals(Collections.singleton("C0:00:00:00:00:01"), new HashSet<>(first));
        assertEquals(Collections.singleton("C0:00:00:00:00:01"), new HashSet<>(second));
        ScanResult cached = manager.getScanLockMacMaps().get("C0:00:00:00:00:01");
        assertEquals("HL-LOCK-01", cached.getScanRecord().getDeviceName());
        // Band-7 is heard by neither listener, and it is also left out of the map.
        assertFalse(manager.getScanLockMacMaps().containsKey("C0:00:00:00:00:02"));
    }
}
