package link.here.btprotocol.utils;

/**
 * Byte and hex conversions for lock frames. Numbers are little-endian, as in .NET's BitConverter,
 * and hex text is written in upper case.
 */
public class BitConverter {

    /**
     * Reads hex text of whole bytes, either case, with the given separator between bytes ("" for
     * none). Text that is not hex gives null.
     */
    public static byte[] fromHexString(String hex, String separator) {
        if (hex == null) {
            return null;
        }
        String digits = separator == null || separator.isEmpty() ? hex : hex.replace(separator, "");
        if (digits.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[digits.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(digits.charAt(2 * i), 16);
            int low = Character.digit(digits.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                return null;
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }

    public static byte[] fromHexString(String hex) {
        return fromHexString(hex, "");
    }

    public static String toHexString(byte[] bytes, String separator) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0 && separator != null) {
                builder.append(separator);
            }
            builder.append(toHexString(bytes[i]));
        }
        return builder.toString();
    }

    public static String toHexString(byte b) {
        return String.format("%02X", b & 0xFF);
    }

    public static int byteToInt(byte b) {
        return b & 0xFF;
    }

    public static byte[] getBytes(short value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    public static byte[] getBytes(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    public static short toInt16(byte[] bytes, int offset) {
        return (short) ((bytes[offset] & 0xFF) | (bytes[offset + 1] & 0xFF) << 8);
    }

    public static int toInt32(byte[] bytes, int offset) {
        return (bytes[offset] & 0xFF) | (bytes[offset + 1] & 0xFF) << 8
                | (bytes[offset + 2] & 0xFF) << 16 | (bytes[offset + 3] & 0xFF) << 24;
    }
}
