package com.melvotro.reactnative.herelinkv2.rnbean;

/**
 * One lock offered for fast unlock.
 */
public class FastUnlockBean {
    private String lockName;
    private String lockMac;

    public String getLockName() {
        return lockName;
    }

    public String getLockMac() {
        return lockMac;
    }
}
