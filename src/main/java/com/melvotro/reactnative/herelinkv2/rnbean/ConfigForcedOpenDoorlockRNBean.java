/*
 * Carries a forced open/close schedule from JavaScript, with the lock's address, id and huid;
 * every schedule value is a string.
 */
package com.melvotro.reactnative.herelinkv2.rnbean;

/**
 * JavaScript's forced open/close schedule for a lock.
 */
public class ConfigForcedOpenDoorlockRNBean {
    private String lockMac;
    private String huid;
    private String lockId;
    /**
     * advanceCount, advanceDay, cycle and cycleCount are kept as text and never parsed here, so a
     * non-numeric value reaches whoever reads it unchanged.
     */
    private String advanceCount;
    private String advanceDay;
    private String cycle;
    private String cycleCount;

    public String getLockMac() {
        return lockMac;
    }

    public String getHuid() {
        return huid;
    }

    public String getLockId() {
        return lockId;
    }

    public String getAdvanceCount() {
        return advanceCount;
    }

    public String getAdvanceDay() {
        return advanceDay;
    }

    public String getCycle() {
        return cycle;
    }

    public String getCycleCount() {
        return cycleCount;
    }
}
