package com.melvotro.reactnative.herelinkv2.rnbean;

/**
 * JavaScript's request for a temporary password.
 */
public class GetTempPwdRNBean {
    private String lockId;

    public String getLockId() {
        return lockId;
    }
}
