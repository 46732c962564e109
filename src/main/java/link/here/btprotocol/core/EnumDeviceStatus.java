package link.here.btprotocol.core;

/**
 * State of one lock's GATT connection.
 */
public enum EnumDeviceStatus {
    CONNECT_CONNECTING,
    CONNECT_CONNECTED,
    CONNECT_CONNECTFail,
    CONNECT_DISCONNECT
}
