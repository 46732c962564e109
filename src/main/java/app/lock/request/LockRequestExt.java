/*
 * Adds an extra-info string to LockRequest; it starts null and is returned unchanged.
 */
package app.lock.request;

public class LockRequestExt extends LockRequest {

    public String extraInfo;

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

}
