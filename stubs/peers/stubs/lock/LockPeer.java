package stubs.lock;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.os.Looper;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for HereLink Bluetooth locks (no lock is at hand here). Under Robolectric the app meets
 * the locks through Android's own Bluetooth classes: each lock advertises its name to BLE scans
 * (ShadowLockScanner, results on the main looper), accepts GATT connections to the service and
 * characteristics of ble.lock.BleUuids (ShadowLockGatt, callbacks on the locks' own radio thread)
 * and answers every frame the app writes with a reply frame (StandInLock).
 *
 * Installing: src/test/resources/robolectric.properties registers the two shadows
 * (shadows=stubs.lock.ShadowLockGatt,stubs.lock.ShadowLockScanner); inside a Robolectric run call
 * LockPeer.install() (a new, empty set of locks for this run) and add locks. The app's code needs
 * the adapter on and the Bluetooth permissions granted, as on a phone.
 *
 * API for tests and the runner:
 *   LockPeer.install() / LockPeer.current()
 *   addLock(mac, name) -> StandInLock, in range at once; removeLock(mac); lock(mac); locks()
 *   StandInLock: setInRange(boolean) (out of range: no adverts, links drop, connects fail),
 *     isConnected(), isBound()/setBound(), bindKey(), commands() (every frame's cmd, in order),
 *     lastSeqNum(), lastA1Extra(), commandKey()/passwordKey() (from the last CMD_01), logCount(),
 *     addLogRecords(n), firmware() (the bytes of the last firmware transfer), and as public
 *     fields the CMD_76 details (pid, bid, brand, model, versions, battery, power), the card held
 *     to the reader for CMD_43 (card), replyDelayMs and damagedReply (a cmd whose sealed reply has
 *     a broken CRC).
 *   LockPeer.idleUntil(condition, ms): runs the main looper until the condition holds.
 */
public final class LockPeer {

    private static volatile LockPeer current;

    /** The locks' radio: every GATT callback and every reply is sent from this one thread. */
    final ScheduledExecutorService air = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "lock-radio");
        thread.setDaemon(true);
        return thread;
    });

    private final Map<String, StandInLock> locks = new ConcurrentHashMap<>();

    public static synchronized LockPeer install() {
        if (current != null) {
            current.air.shutdownNow();
        }
        current = new LockPeer();
        return current;
    }

    public static LockPeer current() {
        return current;
    }

    public StandInLock addLock(String mac, String name) {
        StandInLock lock = new StandInLock(this, mac.toUpperCase(), name);
        locks.put(lock.mac, lock);
        ShadowBluetoothDevice device = Shadow.extract(lock.device());
        device.setName(name);
        device.setGattConnectionInterceptor(gatt -> ((ShadowLockGatt) Shadow.extract(gatt)).open(this, locks.get(lock.mac)));
        advertise(lock);
        return lock;
    }

    public void removeLock(String mac) {
        StandInLock lock = locks.remove(mac.toUpperCase());
        if (lock != null) {
            lock.setInRange(false);
        }
    }

    public StandInLock lock(String mac) {
        return locks.get(mac.toUpperCase());
    }

    public Collection<StandInLock> locks() {
        return new ArrayList<>(locks.values());
    }

    /** Sends the lock's advertisement to every scan now running. */
    void advertise(StandInLock lock) {
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanner != null) {
            ShadowLockScanner shadow = Shadow.extract(scanner);
            shadow.advertise(lock);
        }
    }

    /** Runs a radio event after the given delay; a failing app callback is printed, as a crash would be. */
    void radio(long delayMs, Runnable event) {
        if (air.isShutdown()) {
            return;
        }
        air.schedule(() -> {
            try {
                event.run();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }, delayMs, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs the main looper (scan results, broadcasts) until the condition holds or the time is up;
     * answers whether it holds.
     */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    static BluetoothDevice device(String mac) {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
    }
}
