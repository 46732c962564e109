package app.lock.request;

import link.here.btprotocol.HereLinkEnumCmd;
import link.here.btprotocol.LockBtExecuteCallBack;

/**
 * Plain holder for one lock command: target lock MAC, command, user id, payload, token and result
 * callback.
 */
public class LockRequest {

    public String lockMac;

    public HereLinkEnumCmd cmd;

    public String userId;

    public String data;

    public LockBtExecuteCallBack callback;

    public String token;

    /**
     * Leaves every field null. The commander reads MAC, command, user id and token, so set them
     * before use.
     */
    public LockRequest() {
    }

    /**
     * The token comes first, ahead of the lock MAC.
     */
    public LockRequest(String token, String lockMac, HereLinkEnumCmd cmd, String userId, String data, LockBtExecuteCallBack callback) {
        this.token = token;
        this.lockMac = lockMac;
        this.cmd = cmd;
        this.userId = userId;
        this.data = data;
        this.callback = callback;
    }

    public void setLockMac(String lockMac) {
        this.lockMac = lockMac;
    }

    public void setCmd(HereLinkEnumCmd cmd) {
        this.cmd = cmd;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setCallback(LockBtExecuteCallBack callback) {
        this.callback = callback;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLockMac() {
        return lockMac;
    }

    public HereLinkEnumCmd getCmd() {
        return cmd;
    }

    public String getUserId() {
        return userId;
    }

    public String getData() {
        return data;
    }

    public LockBtExecuteCallBack getCallback() {
        return callback;
    }

    public String getToken() {
        return token;
    }
}
