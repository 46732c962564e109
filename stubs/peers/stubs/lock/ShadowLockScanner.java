package stubs.lock;

import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.util.List;

/**
 * Part of the lock stand-in (see LockPeer): BLE scanning that hears the stand-in locks in range.
 * Each lock's advertisement reaches a scan when it starts and when the lock comes into range, on
 * the main looper as on a phone. Scan filters are not applied (the app scans without any).
 */
@Implements(BluetoothLeScanner.class)
public class ShadowLockScanner extends ShadowBluetoothLeScanner {

    @Implementation
    @Override
    protected synchronized void startScan(List<ScanFilter> filters, ScanSettings settings, ScanCallback callback) {
        super.startScan(filters, settings, callback);
        LockPeer peer = LockPeer.current();
        if (peer != null) {
            for (StandInLock lock : peer.locks()) {
                advertise(lock, callback);
            }
        }
    }

    @Implementation
    @Override
    protected synchronized void stopScan(ScanCallback callback) {
        super.stopScan(callback);
    }

    synchronized void advertise(StandInLock lock) {
        for (ScanCallback callback : getScanCallbacks()) {
            advertise(lock, callback);
        }
    }

    private void advertise(StandInLock lock, ScanCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (lock.inRange && scanning(callback)) {
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, lock.scanResult());
            }
        });
    }

    private synchronized boolean scanning(ScanCallback callback) {
        return getScanCallbacks().contains(callback);
    }
}
