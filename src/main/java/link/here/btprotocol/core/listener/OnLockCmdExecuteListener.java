package link.here.btprotocol.core.listener;

/**
 * Reply to one frame written to a lock.
 */
public interface OnLockCmdExecuteListener<T> {
    void result(T data);
}
