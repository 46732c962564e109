package com.melvotro.reactnative.herelinkv2.rnbean;

/**
 * JavaScript's request to delete a custom password by index.
 */
public class DeleteRegularPasswordRNBean {
    private String lockMac;
    private String lockId;
    private String pwdIndex;

    public String getLockMac() {
        return lockMac;
    }

    public String getLockId() {
        return lockId;
    }

    public String getPwdIndex() {
        return pwdIndex;
    }
}
