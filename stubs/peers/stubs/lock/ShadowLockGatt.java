package stubs.lock;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import ble.lock.BleUuids;

/**
 * Part of the lock stand-in (see LockPeer): the app's GATT client to a stand-in lock. As on a
 * phone, every call returns at once and its callback comes later from the radio thread: the link
 * comes up (or fails with 133 when no lock is in range), services are discovered, the notify
 * descriptor is written, each written piece is acknowledged with onCharacteristicWrite, and the
 * lock's reply frame arrives as notifications of at most 20 bytes.
 */
@Implements(BluetoothGatt.class)
public class ShadowLockGatt extends ShadowBluetoothGatt {

    static final int GATT_CONN_TIMEOUT = 8;
    private static final int GATT_ERROR = 133;
    private static final long LINK_SETUP_MS = 100;
    private static final int NOTIFY_SIZE = 20;

    @RealObject
    private BluetoothGatt gatt;
    private LockPeer peer;
    private StandInLock lock;
    private volatile boolean linked;
    private boolean notifying;
    private BluetoothGattCharacteristic notifyCharacteristic;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();

    /** A new connection from the app to the lock (null when no lock has that address). */
    void open(LockPeer peer, StandInLock lock) {
        this.peer = peer;
        this.lock = lock;
        peer.radio(LINK_SETUP_MS, () -> {
            if (isClosed()) {
                return;
            }
            if (lock == null || !lock.inRange) {
                getGattCallback().onConnectionStateChange(gatt, GATT_ERROR, BluetoothProfile.STATE_DISCONNECTED);
                return;
            }
            addDiscoverableService(service());
            allowCharacteristicNotification(notifyCharacteristic);
            linked = true;
            lock.links.add(this);
            getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        });
    }

    private BluetoothGattService service() {
        BluetoothGattService service = new BluetoothGattService(BleUuids.serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(BleUuids.writeUuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        notifyCharacteristic = new BluetoothGattCharacteristic(BleUuids.notifyUuid,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notifyCharacteristic.addDescriptor(new BluetoothGattDescriptor(BleUuids.descriptorUuid,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notifyCharacteristic);
        return service;
    }

    @Implementation
    @Override
    protected boolean discoverServices() {
        if (!linked) {
            return false;
        }
        peer.radio(0, () -> {
            if (linked) {
                super.discoverServices();
            }
        });
        return true;
    }

    @Implementation
    @Override
    protected boolean writeDescriptor(BluetoothGattDescriptor descriptor) {
        if (!linked) {
            return false;
        }
        byte[] value = descriptor.getValue();
        peer.radio(0, () -> {
            if (linked) {
                notifying = BleUuids.descriptorUuid.equals(descriptor.getUuid())
                        && Arrays.equals(value, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                getGattCallback().onDescriptorWrite(gatt, descriptor, BluetoothGatt.GATT_SUCCESS);
            }
        });
        return true;
    }

    @Implementation
    @Override
    protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (!linked || !BleUuids.writeUuid.equals(characteristic.getUuid()) || characteristic.getValue() == null) {
            return false;
        }
        byte[] value = characteristic.getValue().clone();
        peer.radio(0, () -> {
            if (!linked) {
                return;
            }
            getGattCallback().onCharacteristicWrite(gatt, characteristic, BluetoothGatt.GATT_SUCCESS);
            byte[] reply = receive(value);
            if (reply != null) {
                peer.radio(lock.replyDelayMs, () -> {
                    for (int i = 0; linked && notifying && i < reply.length; i += NOTIFY_SIZE) {
                        byte[] piece = Arrays.copyOfRange(reply, i, Math.min(reply.length, i + NOTIFY_SIZE));
                        notifyCharacteristic.setValue(piece);
                        getGattCallback().onCharacteristicChanged(gatt, notifyCharacteristic, piece);
                    }
                });
            }
        });
        return true;
    }

    /** Collects written pieces until a whole request frame (6 + data length bytes) is in. */
    private byte[] receive(byte[] piece) {
        received.write(piece, 0, piece.length);
        byte[] bytes = received.toByteArray();
        if (bytes.length >= 2 && ((bytes[0] & 0xFF) != 0x55 || (bytes[1] & 0xFF) != 0xAA)) {
            received.reset();
            return null;
        }
        if (bytes.length < 4 || bytes.length < 6 + (bytes[3] & 0xFF)) {
            return null;
        }
        received.reset();
        return lock.answer(Arrays.copyOf(bytes, 6 + (bytes[3] & 0xFF)));
    }

    @Implementation
    @Override
    protected void disconnect() {
        if (peer != null) {
            peer.radio(0, () -> drop(BluetoothGatt.GATT_SUCCESS));
        }
    }

    @Implementation
    @Override
    protected void close() {
        super.close();
        disconnect();
    }

    /** The link ends; the app hears it unless it has closed this client. Runs on the radio thread. */
    void drop(int status) {
        if (!linked) {
            return;
        }
        linked = false;
        notifying = false;
        received.reset();
        lock.links.remove(this);
        if (!isClosed()) {
            getGattCallback().onConnectionStateChange(gatt, status, BluetoothProfile.STATE_DISCONNECTED);
        }
    }
}
