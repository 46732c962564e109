/*
 * Holds the fields of a lock's detail reply, filled one setter at a time. The version, model,
 * status and power fields are Java bytes, so they are signed: a raw 0xC8 reads back as -56. power,
 * lockTime, lockInitTime, pid and bid have setters but no getters, so once set they cannot be read
 * back through this class.
 */
package link.here.btprotocol.core.utils.bean;

/**
 * A lock's details as read by CMD_76. lockStatus 1 means the lock is not bound.
 */
public class LockDetailBean {
    private byte power;
    private int lockTime;
    private byte firmwareVersion;
    private byte hardwareVersion;
    private byte sdkVersion;
    private byte lockModel;
    /**
     * The String fields start as null until their setters run.
     */
    private String lockBrand;
    private byte lockStatus;
    private int lockInitTime;
    private String pid;
    private String bid;
    private String lockMac;

    public void setPower(byte power) {
        this.power = power;
    }

    public void setLockTime(int lockTime) {
        this.lockTime = lockTime;
    }

    public byte getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(byte firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public byte getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(byte hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public byte getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(byte sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public byte getLockModel() {
        return lockModel;
    }

    public void setLockModel(byte lockModel) {
        this.lockModel = lockModel;
    }

    public String getLockBrand() {
        return lockBrand;
    }

    public void setLockBrand(String lockBrand) {
        this.lockBrand = lockBrand;
    }

    public byte getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(byte lockStatus) {
        this.lockStatus = lockStatus;
    }

    public void setLockInitTime(int lockInitTime) {
        this.lockInitTime = lockInitTime;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getLockMac() {
        return lockMac;
    }

    public void setLockMac(String lockMac) {
        this.lockMac = lockMac;
    }
}
