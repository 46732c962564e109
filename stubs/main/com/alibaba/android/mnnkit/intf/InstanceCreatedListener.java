package com.alibaba.android.mnnkit.intf;

/**
 * Stand-in for MNNKit's answer to an asynchronous instance creation (see FaceDetector).
 */
public interface InstanceCreatedListener<T> {

    void onSucceeded(T instance);

    void onFailed(int code, Error error);
}
