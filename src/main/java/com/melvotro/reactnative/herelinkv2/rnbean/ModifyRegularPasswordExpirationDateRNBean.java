/*
 * Carries which lock and password slot to change and the new start and stop times as strings with
 * getters only; nothing here assigns or checks them, so unset fields read null.
 */
package com.melvotro.reactnative.herelinkv2.rnbean;

/**
 * JavaScript's request to change a custom password's validity.
 */
public class ModifyRegularPasswordExpirationDateRNBean {
    private String lockMac;
    private String lockId;
    private String pwdIndex;
    private String startTime;
    private String stopTime;

    public String getLockMac() {
        return lockMac;
    }

    public String getLockId() {
        return lockId;
    }

    public String getPwdIndex() {
        return pwdIndex;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStopTime() {
        return stopTime;
    }
}
