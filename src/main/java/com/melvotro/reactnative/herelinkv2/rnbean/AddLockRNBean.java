/*
 * Carries a new lock's details from JavaScript: its address, name, location, type, room and mobile
 * number, readable through getters only.
 */
package com.melvotro.reactnative.herelinkv2.rnbean;

/**
 * JavaScript's add-lock request.
 */
public class AddLockRNBean {
    /**
     * Nothing here sets or checks these fields; any field never filled reads as null.
     */
    private String lockMac;
    private String lockName;
    private String lockAddr;
    private String type;
    private String roomId;
    private String mobile;

    public String getLockMac() {
        return lockMac;
    }

    public String getLockName() {
        return lockName;
    }

    public String getLockAddr() {
        return lockAddr;
    }

    public String getType() {
        return type;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getMobile() {
        return mobile;
    }
}
