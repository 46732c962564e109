/*
 * Holds a lock's identity plus two groups of network settings: server address, port, working mode
 * and heartbeat interval, and a network name with its password. Every value, numbers included,
 * stays an unparsed string with a getter only, so callers must parse them, and unset ones read
 * null.
 */
package com.melvotro.reactnative.herelinkv2.rnbean;

/**
 * JavaScript's network settings for a lock: the NB/IoT server or the lock's Wi-Fi.
 */
public class SetingNetworkRNBean {
    private String lockId;
    private String lockMac;
    private String huid;
    private String ip;
    private String portNumber;
    private String workingMode;
    private String heartBeatinterval;
    private String ssid;
    private String pwd;

    public String getLockId() {
        return lockId;
    }

    public String getLockMac() {
        return lockMac;
    }

    public String getHuid() {
        return huid;
    }

    public String getIp() {
        return ip;
    }

    public String getPortNumber() {
        return portNumber;
    }

    public String getWorkingMode() {
        return workingMode;
    }

    public String getHeartBeatinterval() {
        return heartBeatinterval;
    }

    public String getSsid() {
        return ssid;
    }

    public String getPwd() {
        return pwd;
    }
}
