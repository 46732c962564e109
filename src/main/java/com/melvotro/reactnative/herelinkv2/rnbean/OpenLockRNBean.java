package com.melvotro.reactnative.herelinkv2.rnbean;

/**
 * JavaScript's request for one lock: open, adjust its time, query its configuration.
 */
public class OpenLockRNBean {
    private String lockMac;
    private String huid;
    private String lockId;

    public String getLockMac() {
        return lockMac;
    }

    public String getHuid() {
        return huid;
    }

    public String getLockId() {
        return lockId;
    }
}
