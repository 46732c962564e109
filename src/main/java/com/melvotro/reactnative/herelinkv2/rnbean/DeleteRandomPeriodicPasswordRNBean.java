/*
 * Identifies the periodic password to delete by its value rather than an index, with the lock's
 * address and id; nothing here checks any field.
 */
package com.melvotro.reactnative.herelinkv2.rnbean;

/**
 * JavaScript's request to delete a random periodic password.
 */
public class DeleteRandomPeriodicPasswordRNBean {
    private String lockMac;
    private String lockId;
    private String passwd;

    public String getLockMac() {
        return lockMac;
    }

    public String getLockId() {
        return lockId;
    }

    public String getPasswd() {
        return passwd;
    }
}
