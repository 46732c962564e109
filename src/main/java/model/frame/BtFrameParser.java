/*
 * Parses a hex-encoded lock reply as soon as it is constructed. The layout is a 5-byte header,
 * with cmd at index 2, status at 3 and data length at 4, then the data, then a 2-byte CRC over
 * everything before it. Any failure (unparsable or short input, CRC mismatch, or a length that
 * overruns the frame) sets status to byteToInt((byte) -5) and returns early. Callers in
 * LockCommandManager read code, cmd, status and dataHex from the result.
 */
package model.frame;

import android.text.TextUtils;

import link.here.btprotocol.utils.BitConverter;
import link.here.iot.jni.DoorLockKit;

public class BtFrameParser {
    public String hexFrame;

    public byte cmd;
    public int status;

    public int dataLength;
    public String dataHex;

    public BtFrameParser(String hexFrame) {
        this.hexFrame = hexFrame;
        parse();
    }

    public void parse() {
        byte[] btFrameByte = BitConverter.fromHexString(hexFrame, "");
        // Seven bytes is the header plus the CRC with no data, the smallest valid frame.
        if (btFrameByte == null || btFrameByte.length < 7) {
            status = BitConverter.byteToInt((byte) -5);
            return;
        }
        byte[] crcByte = new byte[2];
        System.arraycopy(btFrameByte, btFrameByte.length - 2, crcByte, 0, 2);
        byte[] noCrcByte = new byte[btFrameByte.length - 2];
        System.arraycopy(btFrameByte, 0, noCrcByte, 0, noCrcByte.length);

        byte[] destByte = DoorLockKit.getInstance().crc16DNP(noCrcByte);

        // The CRC is compared as hex strings, so the received bytes must be in the same byte order
        // that crc16DNP returns.
        boolean isCheckSuccess = TextUtils.equals(BitConverter.toHexString(crcByte, ""), BitConverter.toHexString(destByte, ""));

        if (!isCheckSuccess) {
            // CRC check failed
            status = BitConverter.byteToInt((byte) -5);
            return;
        }

        cmd = btFrameByte[2];
        status = BitConverter.byteToInt(btFrameByte[3]);
        dataLength = BitConverter.byteToInt(btFrameByte[4]);

        //including data (maybe empty)
        if (dataLength > btFrameByte.length - 2 - 5) {
            status = BitConverter.byteToInt((byte) -5);
            return;
        }
        // A length of 0 leaves dataHex null.
        if (dataLength > 0) {
            byte[] dataByte = new byte[dataLength];
            System.arraycopy(btFrameByte, 5, dataByte, 0, dataByte.length);
            dataHex = BitConverter.toHexString(dataByte, "");
        }
    }
}
