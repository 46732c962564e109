package link.here.btprotocol.http.bean;

/**
 * Reply of lock/query/soft: where the newest firmware is and its version.
 */
public class LockFirmwareBean {
    private String softAddress;
    private String md5;
    private int firmVersionNew;

    public String getSoftAddress() {
        return softAddress;
    }

    public String getMd5() {
        return md5;
    }

    public int getFirmVersionNew() {
        return firmVersionNew;
    }
}
