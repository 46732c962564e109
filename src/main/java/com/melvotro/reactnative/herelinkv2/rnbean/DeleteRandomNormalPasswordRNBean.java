package com.melvotro.reactnative.herelinkv2.rnbean;

/**
 * JavaScript's request to delete a random normal password.
 */
public class DeleteRandomNormalPasswordRNBean {
    private String lockMac;
    private String lockId;
    private String passwd;

    public String getLockMac() {
        return lockMac;
    }

    public String getLockId() {
        return lockId;
    }

    public String getPasswd() {
        return passwd;
    }
}
