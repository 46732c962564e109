package com.melvotro.reactnative.herelinkv2.rnbean;

/**
 * JavaScript's request to initialise a lock.
 */
public class InitLockRNBean {
    private String lockMac;
    private String lockId;

    public String getLockMac() {
        return lockMac;
    }

    public String getLockId() {
        return lockId;
    }
}
