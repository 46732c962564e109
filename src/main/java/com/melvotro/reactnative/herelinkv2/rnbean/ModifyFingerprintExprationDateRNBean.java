/*
 * Carries which lock and fingerprint slot to change and the new start and stop times, all as
 * strings with getters only; nothing here assigns or checks them, so unset fields read null.
 */
package com.melvotro.reactnative.herelinkv2.rnbean;

/**
 * JavaScript's request to change a fingerprint's validity.
 */
public class ModifyFingerprintExprationDateRNBean {
    private String lockMac;
    private String lockId;
    private String index;
    private String startTime;
    private String stopTime;

    public String getLockMac() {
        return lockMac;
    }

    public String getLockId() {
        return lockId;
    }

    public String getIndex() {
        return index;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStopTime() {
        return stopTime;
    }
}
