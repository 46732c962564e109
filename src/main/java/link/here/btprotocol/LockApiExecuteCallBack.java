package link.here.btprotocol;

/**
 * Result of a platform (API) operation with its data.
 */
public interface LockApiExecuteCallBack<T> {
    void result(int code, String msg, T data);
}
