/*
 * Names the fingerprint to delete by the lock's address and id plus an index and its index type,
 * both strings kept as JavaScript sent them.
 */
package com.melvotro.reactnative.herelinkv2.rnbean;

/**
 * JavaScript's request to delete a fingerprint.
 */
public class DeleteFingerprintRNBean {
    private String lockMac;
    private String lockId;
    private String index;
    private String indexType;

    public String getLockMac() {
        return lockMac;
    }

    public String getLockId() {
        return lockId;
    }

    public String getIndex() {
        return index;
    }

    public String getIndexType() {
        return indexType;
    }
}
