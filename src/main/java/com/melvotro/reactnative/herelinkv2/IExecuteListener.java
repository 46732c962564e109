package com.melvotro.reactnative.herelinkv2;

import link.here.btprotocol.LockApiExecuteCallBack;

/**
 * A platform result as HereLinkV2Module takes it: a LockApiExecuteCallBack whose result arrives
 * as iResult.
 */
public interface IExecuteListener<T> extends LockApiExecuteCallBack<T> {
    void iResult(int code, String message, T data);

    @Override
    default void result(int code, String msg, T data) {
        iResult(code, msg, data);
    }
}
