/*
 * Carries a lock's identity with the current and replacement password as strings; nothing here
 * assigns, compares or validates them, so unset fields read null.
 */
package com.melvotro.reactnative.herelinkv2.rnbean;

/**
 * JavaScript's request to change a random normal password.
 */
public class ModifyRandomNormalPasswordRNBean {
    private String lockMac;
    private String lockId;
    private String oldPasswd;
    private String newPasswd;

    public String getLockMac() {
        return lockMac;
    }

    public String getLockId() {
        return lockId;
    }

    public String getOldPasswd() {
        return oldPasswd;
    }

    public String getNewPasswd() {
        return newPasswd;
    }
}
