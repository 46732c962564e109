package com.melvotro.reactnative.herelinkv2.httpapi.bean;

/**
 * The data of the platform's answer to registering a lock: the lock's id.
 */
public class RegisterLockHttpBean {
    private String lockId;

    public String getLockId() {
        return lockId;
    }
}
