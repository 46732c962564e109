/*
 * Takes one lock through connect, service discovery and notification setup to CONNECTED, and then
 * runs commands one at a time. writeCommand stores the waiting listener and sends the first piece.
 * onCharacteristicWrite sends each next piece after the last write is acknowledged, and
 * onCharacteristicChanged collects notifications until a whole reply frame is in. finish is the
 * single exit that answers the listener, whether from a reply, a failed write, the shared timer or
 * end. Command state is kept under the object's monitor, because the timer task and the GATT
 * callbacks run on threads other than the caller's.
 */
package ble.lock;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.core.EnumDeviceStatus;
import link.here.btprotocol.core.listener.OnLockCmdExecuteListener;
import link.here.btprotocol.core.listener.OnRealTimeDeviceStatusListener;
import link.here.btprotocol.utils.BitConverter;
import lock.command.LockErrorMessages;
import model.frame.BtFrameParser;
import model.frame.ResultWrapper;

/**
 * One GATT connection to a lock: connects, enables notifications on the notify characteristic,
 * writes each frame to the write characteristic in 20-byte pieces and hands the reassembled reply
 * frame (55AA, cmd, status, length, data, CRC) to the listener that waits for it. Every status
 * change goes to HereLinkManager's status listeners; a connection that ends leaves the connection
 * map, and a lost one (not closed by the app) is queued for auto-connect again.
 */
public class BleConnection extends BluetoothGattCallback {

    private static final String TAG = "BleConnection";
    /**
     * No piece is longer than 20 bytes, the default BLE ATT payload, so longer frames take several
     * acknowledged writes.
     */
    private static final int CHUNK = 20;
    /**
     * One limit covers the whole exchange, counted from writeCommand: writing every piece and
     * receiving the full reply must fit in 10 seconds, or the listener hears e_1002.
     */
    private static final long REPLY_TIMEOUT_MS = 10000;
    /**
     * One timer is shared by every connection, and its thread is a daemon, so waiting timeouts do
     * not keep the VM alive.
     */
    private static final Timer timer = new Timer("ble-reply-timeout", true);

    private BluetoothDevice device;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeCharacteristic;
    /**
     * Volatile because it is written from the caller's thread and from GATT callbacks, and
     * getStatus reads it without the monitor.
     */
    private volatile EnumDeviceStatus status = EnumDeviceStatus.CONNECT_DISCONNECT;
    /**
     * Set by the first end call and never cleared, so teardown and the final status report happen
     * once per object.
     */
    private boolean ended;

    /**
     * At most one command is in flight: pending is its listener and pendingTimeout its timer task,
     * and both are null when idle.
     */
    private OnLockCmdExecuteListener<ResultWrapper<BtFrameParser>> pending;
    private TimerTask pendingTimeout;
    /**
     * frame and written track the outgoing frame and how many of its bytes have gone to the stack;
     * reply collects notification bytes for the current command only.
     */
    private byte[] frame;
    private int written;
    private final ByteArrayOutputStream reply = new ByteArrayOutputStream();

    public void connect(BluetoothDevice device) {
        this.device = device;
        setStatus(EnumDeviceStatus.CONNECT_CONNECTING);
        // CONNECTING is reported before connectGatt, so listeners hear it before any callback.
        // autoConnect false asks for a direct attempt, and TRANSPORT_LE keeps dual-mode devices on
        // LE.
        gatt = device.connectGatt(HereLinkManager.getInstance().getContext(), false, this, BluetoothDevice.TRANSPORT_LE);
        if (gatt == null) {
            // Without a GATT object no callback will come. lost is false, so this failure does not
            // queue auto-connect.
            end(EnumDeviceStatus.CONNECT_CONNECTFail, false);
        }
    }

    /**
     * Closes the link on the app's request: the lock is not connected again by itself.
     */
    public void disconnect() {
        end(EnumDeviceStatus.CONNECT_DISCONNECT, false);
    }

    /**
     * The link went away without the app asking (Bluetooth off, ACL lost).
     */
    public void linkLost() {
        end(EnumDeviceStatus.CONNECT_DISCONNECT, true);
    }

    public EnumDeviceStatus getStatus() {
        return status;
    }

    public EnumDeviceStatus getDeviceStatus() {
        return status;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * Writes one frame; the listener hears the reply frame with code 0, or e_301 when the lock is
     * not connected, e_300 when the write fails and e_1002 when no reply comes.
     */
    public synchronized void writeCommand(byte[] frame, OnLockCmdExecuteListener<ResultWrapper<BtFrameParser>> listener) {
        // Both are checked because end nulls writeCharacteristic inside the monitor but reports
        // the new status only after leaving it, so for a moment status still reads CONNECTED.
        if (status != EnumDeviceStatus.CONNECT_CONNECTED || writeCharacteristic == null) {
            // Answered at once through fail, which leaves any command already in flight untouched.
            fail(listener, LockErrorMessages.ApiErrorCode.e_301);
            return;
        }
        // A new command replaces a waiting one, and the older listener hears e_300 first, so none
        // is dropped without an answer. The reset below then keeps old reply bytes out of the new
        // reply.
        if (pending != null) {
            finish(LockErrorMessages.ApiErrorCode.e_300.getCode(), LockErrorMessages.ApiErrorCode.e_300.getMessage(), null);
        }
        pending = listener;
        this.frame = frame;
        written = 0;
        reply.reset();
        pendingTimeout = new TimerTask() {
            @Override
            public void run() {
                synchronized (BleConnection.this) {
                    // The identity check makes a stale task do nothing: cancel cannot stop a task
                    // that is already running, and by then its command may be finished or
                    // replaced.
                    if (pendingTimeout == this) {
                        finish(LockErrorMessages.ApiErrorCode.e_1002.getCode(), LockErrorMessages.ApiErrorCode.e_1002.getMessage(), null);
                    }
                }
            }
        };
        timer.schedule(pendingTimeout, REPLY_TIMEOUT_MS);
        writeNextChunk();
    }

    public void sendCommand(byte[] frame, OnLockCmdExecuteListener<ResultWrapper<BtFrameParser>> listener) {
        writeCommand(frame, listener);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int gattStatus, int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED && gattStatus == BluetoothGatt.GATT_SUCCESS) {
            gatt.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // A drop before setup finished counts as a failed connect, and a drop after it as a
            // disconnect. Both pass lost, so either may queue the lock for auto-connect.
            boolean wasConnected = status == EnumDeviceStatus.CONNECT_CONNECTED;
            end(wasConnected ? EnumDeviceStatus.CONNECT_DISCONNECT : EnumDeviceStatus.CONNECT_CONNECTFail, true);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int gattStatus) {
        BluetoothGattService service = gatt.getService(BleUuids.serviceUuid);
        // The null chain sends a missing service, notify characteristic or descriptor to the same
        // failure as a bad discovery status.
        BluetoothGattCharacteristic notify = service == null ? null : service.getCharacteristic(BleUuids.notifyUuid);
        BluetoothGattDescriptor descriptor = notify == null ? null : notify.getDescriptor(BleUuids.descriptorUuid);
        if (gattStatus != BluetoothGatt.GATT_SUCCESS || descriptor == null) {
            end(EnumDeviceStatus.CONNECT_CONNECTFail, true);
            return;
        }
        // Not checked here: onDescriptorWrite refuses CONNECTED while it is null, so writeCommand
        // never sees CONNECTED without it.
        writeCharacteristic = service.getCharacteristic(BleUuids.writeUuid);
        gatt.setCharacteristicNotification(notify, true);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(descriptor);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int gattStatus) {
        if (gattStatus == BluetoothGatt.GATT_SUCCESS && writeCharacteristic != null) {
            setStatus(EnumDeviceStatus.CONNECT_CONNECTED);
        } else {
            end(EnumDeviceStatus.CONNECT_CONNECTFail, true);
        }
    }

    @Override
    public synchronized void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int gattStatus) {
        // Write acknowledgements that arrive with no command waiting, such as one after a timeout,
        // are ignored.
        if (pending == null) {
            return;
        }
        if (gattStatus != BluetoothGatt.GATT_SUCCESS) {
            finish(LockErrorMessages.ApiErrorCode.e_300.getCode(), LockErrorMessages.ApiErrorCode.e_300.getMessage(), null);
        } else if (written < frame.length) {
            writeNextChunk();
        }
    }

    @Override
    public synchronized void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        // Notifications are not buffered while no command waits, and only the notify
        // characteristic feeds the reply.
        if (pending == null || value == null || !BleUuids.notifyUuid.equals(characteristic.getUuid())) {
            return;
        }
        reply.write(value, 0, value.length);
        byte[] received = reply.toByteArray();
        // A frame is 5 header bytes (55AA, cmd, status, length), the data and 2 CRC bytes, so it
        // is complete at 7 plus the length byte; the first test keeps received[4] in range. With a
        // length byte of 4, 11 bytes are needed: an 8-byte notification waits, and a further 5
        // bytes make 13.
        if (received.length >= 5 && received.length >= 7 + BitConverter.byteToInt(received[4])) {
            // In that example only the first 11 bytes go to BtFrameParser, as hex without
            // separators, and the 2 extra bytes are dropped.
            String hex = BitConverter.toHexString(Arrays.copyOf(received, 7 + BitConverter.byteToInt(received[4])), "");
            finish(0, "", new BtFrameParser(hex));
        }
    }

    private void writeNextChunk() {
        // written is the offset of the next piece. A 45-byte frame goes out as [0,20), [20,40) and
        // [40,45), leaving written at 20, 40 and then 45.
        byte[] chunk = Arrays.copyOfRange(frame, written, Math.min(frame.length, written + CHUNK));
        written += chunk.length;
        writeCharacteristic.setValue(chunk);
        writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        // false means the write was not started, so no onCharacteristicWrite will follow and the
        // command ends here with e_300.
        if (!gatt.writeCharacteristic(writeCharacteristic)) {
            finish(LockErrorMessages.ApiErrorCode.e_300.getCode(), LockErrorMessages.ApiErrorCode.e_300.getMessage(), null);
        }
    }

    private synchronized void finish(int code, String message, BtFrameParser data) {
        // pending is cleared before the listener runs, so a second finish finds nothing to answer.
        // A listener may also start its next command from inside result, because the monitor is
        // reentrant.
        OnLockCmdExecuteListener<ResultWrapper<BtFrameParser>> listener = pending;
        pending = null;
        if (pendingTimeout != null) {
            pendingTimeout.cancel();
            pendingTimeout = null;
        }
        if (listener != null) {
            listener.result(new ResultWrapper<>(code, message, data));
        }
    }

    private void fail(OnLockCmdExecuteListener<ResultWrapper<BtFrameParser>> listener, LockErrorMessages.ApiErrorCode code) {
        listener.result(new ResultWrapper<BtFrameParser>(code.getCode(), code.getMessage(), null));
    }

    /**
     * Ends the connection once: closes GATT, answers a waiting write with e_301, leaves the
     * connection map, tells the listeners and, for a link that was lost, queues the lock for
     * auto-connect unless the user disconnected by hand.
     */
    private void end(EnumDeviceStatus endStatus, boolean lost) {
        synchronized (this) {
            if (ended) {
                return;
            }
            ended = true;
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
                gatt = null;
            }
            writeCharacteristic = null;
            // A command still waiting when the link ends hears e_301.
            finish(LockErrorMessages.ApiErrorCode.e_301.getCode(), LockErrorMessages.ApiErrorCode.e_301.getMessage(), null);
        }
        HereLinkManager manager = HereLinkManager.getInstance();
        // Removed only while the map still holds this object, so a newer connection under the same
        // address stays in place.
        if (device != null && manager.getBluetoothLeConnenctManagerMap().get(device.getAddress()) == this) {
            manager.getBluetoothLeConnenctManagerMap().remove(device.getAddress());
        }
        // Reported after leaving the monitor, so status listeners called from end do not run under
        // this connection's lock.
        setStatus(endStatus);
        // The contains test queues an address once, even if several connections to it end.
        if (lost && device != null && manager.isAutoConncet() && !manager.isManualOffConnect()
                && !manager.getUserLockMac().contains(device.getAddress())) {
            manager.getUserLockMac().add(device.getAddress());
            manager.resStartScan();
        }
    }

    private void setStatus(EnumDeviceStatus newStatus) {
        status = newStatus;
        Log.d(TAG, (device == null ? "" : device.getAddress()) + " " + newStatus);
        // A snapshot array, so listeners that register or unregister during the loop do not
        // disturb it. Each call is caught on its own, so one failing listener does not stop the
        // rest.
        Object[] listeners = HereLinkManager.getInstance().getOnRealTimeDeviceStatusListeners().toArray();
        for (Object listener : listeners) {
            try {
                ((OnRealTimeDeviceStatusListener) listener).OnDeviceStatusChange(device, newStatus);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
