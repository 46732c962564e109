package link.here.iot.jni;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the vendor's native crypto library (a JNI wrapper around a .so that cannot be had
 * here). It does real AES-128 (ECB, PKCS#5 padding) and real CRC-16/DNP. The built-in key of the
 * "2" calls is read from the setting doorlockkit.key (32 hex digits), which the lock stand-in and
 * the platform stand-in read too, so that all three agree.
 */
public class DoorLockKit {

    public static final String KEY_SETTING = "doorlockkit.key";
    public static final String DEFAULT_KEY = "486572654C696E6B446F6F724C6F636B";

    private static DoorLockKit instance;

    public static synchronized DoorLockKit getInstance() {
        if (instance == null) {
            instance = new DoorLockKit();
        }
        return instance;
    }

    private static byte[] builtInKey() {
        String hex = System.getProperty(KEY_SETTING, DEFAULT_KEY);
        byte[] key = new byte[16];
        for (int i = 0; i < 16; i++) {
            key[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return key;
    }

    private static byte[] aes(int mode, byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalArgumentException("aes: " + e.getMessage(), e);
        }
    }

    public byte[] aesEncrypt2(byte[] data) {
        return aes(Cipher.ENCRYPT_MODE, data, builtInKey());
    }

    public byte[] aesDecrypt2(byte[] data) {
        return aes(Cipher.DECRYPT_MODE, data, builtInKey());
    }

    public byte[] aesEncrypt(byte[] data, byte[] key) {
        return aes(Cipher.ENCRYPT_MODE, data, key);
    }

    public byte[] aesDecrypt(byte[] data, byte[] key) {
        return aes(Cipher.DECRYPT_MODE, data, key);
    }

    /**
     * The cipher text is Base64 text (as its ASCII bytes); the key is the ASCII bytes of a
     * 16-character key. The plain bytes come back.
     */
    public byte[] aes10Decrypt(byte[] textCipher, byte[] key) {
        return aes(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(new String(textCipher, StandardCharsets.US_ASCII)), key);
    }

    public byte[] aes10Encrypt(byte[] plain, byte[] key) {
        return Base64.getEncoder().encode(aes(Cipher.ENCRYPT_MODE, plain, key));
    }

    /**
     * CRC-16/DNP (polynomial 0x3D65, reflected, final XOR 0xFFFF), low byte first.
     */
    public byte[] crc16DNP(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA6BC : crc >>> 1;
            }
        }
        crc = ~crc & 0xFFFF;
        return new byte[]{(byte) crc, (byte) (crc >> 8)};
    }
}
