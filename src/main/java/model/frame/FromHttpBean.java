/*
 * Holds the fields of a lock frame as hex strings, with head preset to "55AA", and joins them into
 * one hex string that LockCommandManager converts to bytes before writing.
 */
package model.frame;

import android.text.TextUtils;

/**
 * general frame from http request
 */
public class FromHttpBean {

    public String head = "55AA";
    public String cmd;

    public String dataLength;
    public String dataStr;

    /**
     * Upper-case field name, set through setCrc.
     */
    public String CRC;

    public void setCrc(String CRC) {
        this.CRC = CRC;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setDataLength(String dataLength) {
        this.dataLength = dataLength;
    }

    public void setDataStr(String dataStr) {
        this.dataStr = dataStr;
    }

    @Override
    public String toString() {
        return "FromHttpBean{" +
                "head='" + head + '\'' +
                ", cmd='" + cmd + '\'' +
                ", dataLength='" + dataLength + '\'' +
                ", dataStr='" + dataStr + '\'' +
                ", CRC='" + CRC + '\'' +
                '}';
    }

    /**
     * Appends head, cmd, dataLength, dataStr and CRC in that order and skips any field that is
     * null or empty, so a missing field leaves no placeholder. For example, head "55AA" with cmd
     * "01", length "00" and CRC "ABCD" gives "55AA0100ABCD".
     */
    public String joinFields() {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(head)) {
            builder.append(head);
        }

        if (!TextUtils.isEmpty(cmd)) {
            builder.append(cmd);
        }

        if (!TextUtils.isEmpty(dataLength)) {
            builder.append(dataLength);
        }

        if (!TextUtils.isEmpty(dataStr)) {
            builder.append(dataStr);
        }

        if (!TextUtils.isEmpty(CRC)) {
            builder.append(CRC);
        }

        return builder.toString();
    }
}
