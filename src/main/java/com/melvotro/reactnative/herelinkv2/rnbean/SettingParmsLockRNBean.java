/*
 * Holds the target lock (MAC, id, huid) and one named setting as a key and value pair, all as
 * strings, for a lock-parameter change.
 */
package com.melvotro.reactnative.herelinkv2.rnbean;

import android.text.TextUtils;

public class SettingParmsLockRNBean {
    //锁的mac地址
    private String lockMac;
    //锁的id
    private String lockId;
    //HuID
    private String huid;
    //参数.
    private String key;
    //参数值.
    private String value;


    public String getLockMac() {
        // Upper-casing writes back into the field, so "ab:cd" is stored and returned as "AB:CD"
        // from then on; a null or empty MAC is left untouched.
        if (!TextUtils.isEmpty(lockMac))
            lockMac = lockMac.toUpperCase();
        return lockMac;
    }

    public void setLockMac(String lockMac) {
        this.lockMac = lockMac;
    }

    public String getLockId() {
        return lockId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    public String getHuid() {
        return huid;
    }

    public void setHuid(String huid) {
        this.huid = huid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
