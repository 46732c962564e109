/*
 * Checks HereLinkAPI.obtainLockDetail against locks added through LockPeer. Each test first grants
 * the Bluetooth permissions, enables the adapter and calls initSDK in setUp. The callback's code,
 * message and data are captured as an Object array. One test reads back every field the lock was
 * given, and the other checks the empty-MAC and out-of-range failures.
 */
package link.here.btprotocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import link.here.btprotocol.core.utils.bean.LockDetailBean;
import lock.command.LockErrorMessages;
import stubs.lock.LockPeer;
import stubs.lock.StandInLock;

@RunWith(RobolectricTestRunner.class)
public class ObtainLockDetailTest {

    private Application app;
    private LockPeer peer;

    /**
     * This runs before each test, so every test starts with a new LockPeer and has the SDK
     * initialised against it.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        peer = LockPeer.install();
        HereLinkManager.getInstance().initSDK(app, "app-key", true);
    }

    @Test
    public void readsTheLocksDetails() {
        StandInLock lock = peer.addLock("C0:00:00:00:00:05", "HL-LOCK-05");
        // These values are set on the lock before the call, and the LockDetailBean is expected to
        // carry each of them back unchanged.
        lock.brand = "484C0000AB";
        lock.model = 7;
        lock.firmwareVersion = 12;
        lock.hardwareVersion = 4;
        lock.sdkVersion = 2;
        AtomicReference<Object[]> result = new AtomicReference<>();

        // A lowercase MAC is accepted here, and the detail reports it in uppercase.
        HereLinkAPI.obtainLockDetail(app, "c0:00:00:00:00:05", (code, msg, data) -> result.set(new Object[]{code, msg, data}));

        // The wait allows up to 20000 ms, because the detail is read over a Bluetooth connection.
        assertTrue(LockPeer.idleUntil(() -> result.get() != null, 20000));
        // Code 1 is a success; the detail bean is the third element of the result.
        assertEquals(1, result.get()[0]);
        LockDetailBean detail = (LockDetailBean) result.get()[2];
        assertEquals("C0:00:00:00:00:05", detail.getLockMac());
        assertEquals("484C0000AB", detail.getLockBrand());
        assertEquals(7, detail.getLockModel());
        assertEquals(12, detail.getFirmwareVersion());
        assertEquals(4, detail.getHardwareVersion());
        assertEquals(2, detail.getSdkVersion());
        // The lock status is not set by the test, and the detail reports 1.
        assertEquals(1, detail.getLockStatus());
    }

    @Test
    public void anEmptyMacAnswersE304AndALockOutOfRangeTheConnectTimeout() {
        AtomicReference<Object[]> result = new AtomicReference<>();
        HereLinkAPI.obtainLockDetail(app, "", (code, msg, data) -> result.set(new Object[]{code, msg, data}));
        // An empty MAC is answered with e_304 before obtainLockDetail returns, so the result is
        // read without idling.
        assertEquals(LockErrorMessages.ApiErrorCode.e_304.getCode(), result.get()[0]);

        peer.addLock("C0:00:00:00:00:06", "HL-LOCK-06").setInRange(false);
        // Clearing the result first makes the wait below see only the answer to the second call.
        result.set(null);
        HereLinkAPI.obtainLockDetail(app, "C0:00:00:00:00:06", (code, msg, data) -> result.set(new Object[]{code, msg, data}));
        // The wait is longer here because the answer only arrives once the connect attempt to the
        // out-of-range lock times out.
        assertTrue(LockPeer.idleUntil(() -> result.get() != null, 25000));
        assertEquals(LockErrorMessages.ApiErrorCode.e_1001.getCode(), result.get()[0]);
        // On a failure, no detail bean is given.
        assertNull(result.get()[2]);
    }
}
