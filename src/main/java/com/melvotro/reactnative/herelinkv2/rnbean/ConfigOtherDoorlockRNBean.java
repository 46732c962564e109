/*
 * Carries three volume settings and a forced-reset value from JavaScript, with the lock's address,
 * id and huid.
 */
package com.melvotro.reactnative.herelinkv2.rnbean;

/**
 * JavaScript's volume and forced-reset settings for a lock.
 */
public class ConfigOtherDoorlockRNBean {
    private String lockMac;
    private String huid;
    private String lockId;
    /**
     * The volumes are strings and no range is checked here, so a value such as "11" or "abc"
     * passes through unchanged.
     */
    private String promptVolume;
    private String buttonVolume;
    private String unlockVolume;
    /**
     * forcedReset is also a string, not a boolean, so the values it may take are up to the code
     * that reads it.
     */
    private String forcedReset;

    public String getLockMac() {
        return lockMac;
    }

    public String getHuid() {
        return huid;
    }

    public String getLockId() {
        return lockId;
    }

    public String getPromptVolume() {
        return promptVolume;
    }

    public String getButtonVolume() {
        return buttonVolume;
    }

    public String getUnlockVolume() {
        return unlockVolume;
    }

    public String getForcedReset() {
        return forcedReset;
    }
}
