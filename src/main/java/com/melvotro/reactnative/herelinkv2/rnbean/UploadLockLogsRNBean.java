package com.melvotro.reactnative.herelinkv2.rnbean;

/**
 * JavaScript's request to upload a lock's logs.
 */
public class UploadLockLogsRNBean {
    private String lockMac;
    private String lockId;

    public String getLockMac() {
        return lockMac;
    }

    public String getLockId() {
        return lockId;
    }
}
