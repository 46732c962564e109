package link.here.btprotocol;

/**
 * Result of a Bluetooth command: a tag (MAC, seqNum or ""), the code (1 = success on the lock) and
 * the message.
 */
public interface LockBtExecuteCallBack {
    void result(String tag, int code, String msg);
}
