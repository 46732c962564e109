/*
 * Builds lock command packets as hex strings. Each packet is a command code plus payload, followed
 * by a CRC-16 (crc16DNP) over those bytes. The encrypting builders then pass the whole packet, CRC
 * included, through DoorLockKit.aesEncrypt2 and return the result as hex. buildEncryptedCommand
 * adds an inner layer, encrypting a counter and command with the user's bind key before the CRC.
 * The time-based builders embed the current Unix time in seconds.
 */
package lock.command;

import android.util.Log;

import app.store.UserBandCache;
import link.here.btprotocol.HereLinkEnumCmd;
import link.here.btprotocol.utils.BitConverter;
import link.here.iot.jni.DoorLockKit;
import model.frame.FromHttpBean;

public class BlePackageUtil {
    public static FromHttpBean buildPacket(String cmd, String data) {
        FromHttpBean packet = new FromHttpBean();
        packet.setCmd(cmd);
        // The length field is the payload byte count, taken as hex characters divided by two and
        // written as one byte. For example, "0A0B0C" gives 3 and "03". The payload must be at most
        // 255 bytes for this to be exact.
        packet.setDataLength(BitConverter.toHexString((byte) (data.length() / 2)));
        packet.setDataStr(data);
        //CRC
        byte[] bytes = BitConverter.fromHexString(packet.joinFields(), "");
        byte[] bitCrc16 = DoorLockKit.getInstance().crc16DNP(bytes);
        packet.setCrc(BitConverter.toHexString(bitCrc16, "").toUpperCase());
        // The upper-cased string is only logged; callers receive the bean itself.
        String packetStr = packet.joinFields().toUpperCase();
        Log.d("BlePackageUtil.class", "整包数据： " + packetStr);
        return packet;
    }

    /**
     * 生成加密的整包
     *
     * @param bindId
     * @param counter:报文计数器
     * @param command
     * @return
     */
    public static String buildEncryptedCommand(String bindId, short counter, String command) {
        StringBuilder sb = new StringBuilder();

        // Pads the command with "F" to 12 hex characters (6 bytes). For example, "0102" becomes
        // "0102FFFFFFFF". Longer commands are left as they are.
        while (command.length() < 12) {
            command = command + "F";
        }
        String cmdStr = HereLinkEnumCmd.CMD_A1.getCmd();
        sb.append(cmdStr);
        // The 2-byte counter goes first, so a 12-character command gives an 8-byte block to
        // encrypt.
        String counterStr = BitConverter.toHexString(BitConverter.getBytes(counter), "");
        String dataBlockStr = counterStr + command;

        // The inner AES key is the cached bind value for bindId, hex-decoded.
        String bind = UserBandCache.getInstance().getUserBind30(bindId);
        byte[] dataBlock = BitConverter.fromHexString(dataBlockStr, "");
        byte[] key = BitConverter.fromHexString(bind, "");
        //dataBlock aes128加密
        byte[] encodeBytes = DoorLockKit.getInstance().aesEncrypt(dataBlock, key);
        //拼接
        sb.append(BitConverter.toHexString(encodeBytes, ""));
        // The CRC covers the command code plus the already encrypted block, not the plaintext
        // counter and command.
        byte[] bytes = BitConverter.fromHexString(sb.toString(), "");
        byte[] bitCrc16 = DoorLockKit.getInstance().crc16DNP(bytes);
        sb.append(BitConverter.toHexString(bitCrc16, ""));

        String originStr = sb.toString();
        byte[] encodeOrigin = BitConverter.fromHexString(originStr, "");
        //整包进行aes128加密
        byte[] data = DoorLockKit.getInstance().aesEncrypt2(encodeOrigin);
        return BitConverter.toHexString(data, "");
    }

    /**
     * 生成时间同步 时间戳报文
     *
     * @return
     */
    public static String buildTimeSyncCommand() {
        // Unix time in seconds, turned into an int through its decimal string.
        Object seconds = System.currentTimeMillis() / 1000;
        int timestamp = Integer.parseInt("" + seconds);
        StringBuilder sb = new StringBuilder();
        String cmdStr = HereLinkEnumCmd.CMD_76.getCmd();
        sb.append(cmdStr);
        sb.append(BitConverter.toHexString(BitConverter.getBytes(timestamp), ""));
        // The same timestamp is written twice in a row.
        sb.append(BitConverter.toHexString(BitConverter.getBytes(timestamp), ""));
        byte[] bytes = BitConverter.fromHexString(sb.toString(), "");
        byte[] bitCrc16 = DoorLockKit.getInstance().crc16DNP(bytes);
        sb.append(BitConverter.toHexString(bitCrc16, ""));
        return BitConverter.toHexString(DoorLockKit.getInstance().aesEncrypt2(BitConverter.fromHexString(sb.toString(), "")), "");
    }


    public static String buildTimedCommand(String command) {
        Object seconds = System.currentTimeMillis()/1000;
        int timestamp = Integer.parseInt(""+seconds);
        StringBuilder sb = new StringBuilder();
        String cmdStr = HereLinkEnumCmd.CMD_07.getCmd();
        sb.append(cmdStr);
        sb.append(BitConverter.toHexString(BitConverter.getBytes(timestamp), ""));
        // The second timestamp is 120 seconds after the first. For example, 1000 is followed by
        // 1120. The command hex is then appended unpadded.
        sb.append(BitConverter.toHexString(BitConverter.getBytes(timestamp+60*2), ""));

        sb.append(command);

        byte[] bytes = BitConverter.fromHexString(sb.toString(), "");
        byte[] bitCrc16 = DoorLockKit.getInstance().crc16DNP(bytes);

        // The CRC covers the command code, both timestamps and the command.
        sb.append(BitConverter.toHexString(bitCrc16, "")); // 报文CRC
        byte[] bitsUnencryptedPacket = BitConverter.fromHexString(sb.toString(), "");
        byte[] bitsEncryptedPacket = DoorLockKit.getInstance().aesEncrypt2(bitsUnencryptedPacket);
        return BitConverter.toHexString(bitsEncryptedPacket, "");
    }
}
