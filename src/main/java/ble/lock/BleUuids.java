/*
 * Holds the UUIDs for the lock's BLE service, its write and notify characteristics, and the
 * descriptor, as shared static fields.
 */
package ble.lock;

import java.util.UUID;

/**
 * define the ble characteristic uuid
 * and ble descriptor uuid
 */
public class BleUuids {
    public static UUID serviceUuid = UUID.fromString("0000fee0-0000-1000-8000-00805f9b34fb");
    public static UUID writeUuid = UUID.fromString("0000fee2-0000-1000-8000-00805f9b34fb");
    public static UUID notifyUuid = UUID.fromString("0000fee1-0000-1000-8000-00805f9b34fb");

    public static UUID descriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
}
