/*
 * Names the lock to reset by MAC and id; both strings are unchecked and read null when unset.
 */
package com.melvotro.reactnative.herelinkv2.rnbean;

/**
 * JavaScript's reset-lock request.
 */
public class RestLockRNBean {
    private String lockMac;
    private String lockId;

    public String getLockMac() {
        return lockMac;
    }

    public String getLockId() {
        return lockId;
    }
}
