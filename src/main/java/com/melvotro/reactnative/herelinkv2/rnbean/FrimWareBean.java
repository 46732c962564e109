/*
 * Holds a lock's MAC address, pid and huid, and hands the MAC back in upper case so callers
 * compare one form.
 */
package com.melvotro.reactnative.herelinkv2.rnbean;

import android.text.TextUtils;

public class FrimWareBean {

    private String lockmac;
    private String pid;
    private String huid;

    public String getLockmac() {
        // The stored field is overwritten with its upper-case form, so later reads and any
        // serialization see upper case; null or empty is returned as is.
        if (!TextUtils.isEmpty(lockmac)) {
            this.lockmac = this.lockmac.toUpperCase();
        }
        return lockmac;
    }

    public void setLockmac(String lockmac) {
        this.lockmac = lockmac;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getHuid() {
        return huid;
    }

    public void setHuid(String huid) {
        this.huid = huid;
    }
}
