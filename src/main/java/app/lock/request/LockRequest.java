package app.lock.request;

import link.here.btprotocol.HereLinkEnumCmd;
import link.here.btprotocol.LockBtExecuteCallBack;

/**
 * Plain holder for one lock command: target lock MAC, command, sequence number, payload, pid and result
 * callback.
 */
public class LockRequest {

    public String lockMac;

    public HereLinkEnumCmd cmd;

    public String seqNum;

    public String data;

    public LockBtExecuteCallBack callback;

    public String pid;

    /**
     * Leaves every field null. The commander reads MAC, command, sequence number and pid, so set them
     * before use.
     */
    public LockRequest() {
    }

    /**
     * The pid comes first, ahead of the lock MAC.
     */
    public LockRequest(String pid, String lockMac, HereLinkEnumCmd cmd, String seqNum, String data, LockBtExecuteCallBack callback) {
        this.pid = pid;
        this.lockMac = lockMac;
        this.cmd = cmd;
        this.seqNum = seqNum;
        this.data = data;
        this.callback = callback;
    }

    public void setLockMac(String lockMac) {
        this.lockMac = lockMac;
    }

    public void setCmd(HereLinkEnumCmd cmd) {
        this.cmd = cmd;
    }

    public void setSeqNum(String seqNum) {
        this.seqNum = seqNum;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setCallback(LockBtExecuteCallBack callback) {
        this.callback = callback;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getLockMac() {
        return lockMac;
    }

    public HereLinkEnumCmd getCmd() {
        return cmd;
    }

    public String getSeqNum() {
        return seqNum;
    }

    public String getData() {
        return data;
    }

    public LockBtExecuteCallBack getCallback() {
        return callback;
    }

    public String getPid() {
        return pid;
    }
}
