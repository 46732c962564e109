/*
 * Carries a custom password from JavaScript: the lock's address and id, the password, its validity
 * window, and the client's mobile and name. It has the same fields as AirSettingPwdRNBean except
 * huid.
 */
package com.melvotro.reactnative.herelinkv2.rnbean;

/**
 * JavaScript's request to set a custom password.
 */
public class CustomRegularPasswordRNBean {
    private String lockMac;
    private String lockId;
    private String passwd;
    private String startTime;
    private String stopTime;
    private String clientMobile;
    private String name;

    public String getLockMac() {
        return lockMac;
    }

    public String getLockId() {
        return lockId;
    }

    public String getPasswd() {
        return passwd;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStopTime() {
        return stopTime;
    }

    public String getClientMobile() {
        return clientMobile;
    }

    public String getName() {
        return name;
    }
}
