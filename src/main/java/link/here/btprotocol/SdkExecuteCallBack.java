package link.here.btprotocol;

/**
 * Plain status result of an SDK operation.
 */
public interface SdkExecuteCallBack {
    void result(int code, String msg);
}
