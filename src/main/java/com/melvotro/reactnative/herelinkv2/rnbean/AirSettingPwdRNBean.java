/*
 * Carries a remote password setting from JavaScript: the lock it targets, the password, its
 * validity window, and the client's mobile and name.
 */
package com.melvotro.reactnative.herelinkv2.rnbean;

/**
 * JavaScript's request to set a password remotely.
 */
public class AirSettingPwdRNBean {
    private String lockId;
    private String lockMac;
    private String huid;
    /**
     * The password is kept as the string given; nothing here checks its length or characters.
     */
    private String passwd;
    /**
     * The times stay strings; no code here parses them or checks that the start comes before the
     * stop.
     */
    private String startTime;
    private String stopTime;
    private String clientMobile;
    private String name;

    public String getLockId() {
        return lockId;
    }

    public String getLockMac() {
        return lockMac;
    }

    public String getHuid() {
        return huid;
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
