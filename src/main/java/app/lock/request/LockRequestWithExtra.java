/*
 * Lock request that carries the extra info the commander puts into the encrypted A1 answer.
 * getExtraInfo turns null or empty into an empty string, so buildEncryptedCommand never receives
 * null.
 */
package app.lock.request;

import android.text.TextUtils;

import link.here.btprotocol.HereLinkEnumCmd;
import link.here.btprotocol.LockBtExecuteCallBack;

public class LockRequestWithExtra extends LockRequest {

    public String extraInfo = "";

    public LockRequestWithExtra() {
    }

    public String getExtraInfo() {
        if (TextUtils.isEmpty(extraInfo)) {
            return "";
        }
        return extraInfo;
    }

    /**
     * This constructor leaves extraInfo at its empty default.
     */
    public LockRequestWithExtra(String pid, String lockMac, HereLinkEnumCmd cmd, String seqNum, String data, LockBtExecuteCallBack callback) {
        super(pid, lockMac, cmd, seqNum, data, callback);
    }

    public LockRequestWithExtra(String pid, String lockMac, HereLinkEnumCmd cmd, String seqNum, String data, String extraInfo, LockBtExecuteCallBack callback) {
        super(pid, lockMac, cmd, seqNum, data, callback);
        this.extraInfo = extraInfo;
    }

}
