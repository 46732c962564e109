/*
 * Holds the fingerprint enrolment fields JavaScript sends: the lock's address and id, a name, a
 * validity window and an index type.
 */
package com.melvotro.reactnative.herelinkv2.rnbean;

/**
 * JavaScript's request to enrol a fingerprint.
 */
public class AddFingerprintRNBean {
    /**
     * No code in this class writes these fields, so any field left unfilled reads as null through
     * its getter.
     */
    private String lockMac;
    private String lockId;
    private String name;
    private String startTime;
    private String stopTime;
    private String indexType;

    public String getLockMac() {
        return lockMac;
    }

    public String getLockId() {
        return lockId;
    }

    public String getName() {
        return name;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStopTime() {
        return stopTime;
    }

    public String getIndexType() {
        return indexType;
    }
}
