/*
 * Decodes lock responses and provides signing and random-string helpers. Each response parser
 * hex-decodes the input and decrypts it with DoorLockKit.aesDecrypt2. It then checks the trailing
 * two bytes against a CRC-16 over all earlier bytes, slices fixed-width fields and reports through
 * LockApiExecuteCallBack. decryptString removes one or two aes10 layers depending on the SDK
 * security level. ecdsaSign produces an SM2 signature through Sm2Util, and generateRandomString
 * returns 16 random alphanumeric characters. The success codes differ: 1 in parseLockDetail and
 * decryptPayload, 0 in decryptString and decryptDataBlock.
 */
package lock.command;

import android.text.TextUtils;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Random;

import app.crypto.Sm2Util;
import app.store.SdkKeyCache;
import app.store.UserBandCache;
import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.core.utils.bean.LockDetailBean;
import link.here.btprotocol.http.bean.SdkRegisgerBean;
import link.here.btprotocol.utils.BitConverter;
import link.here.iot.jni.DoorLockKit;
import model.bean.PairValueBean;
import model.bean.TripleValueBean;

import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.pqc.math.linearalgebra.ByteUtils;

public class LockCrypto {

    public static void parseLockDetail(String originData, LockApiExecuteCallBack<LockDetailBean> callBack) {
        byte[] aesData = DoorLockKit.getInstance().aesDecrypt2(BitConverter.fromHexString(originData, ""));
        // The plaintext must be exactly 65 bytes: 63 bytes of fields followed by a 2-byte CRC at
        // offsets 63 and 64.
        if (aesData.length != 65) {
            callBack.result(300, "数据解析错误", null);
            return;
        }
        // 解析CRC
        byte[] aesCrc = new byte[2];
        System.arraycopy(aesData, 63, aesCrc, 0, 2);
        //解析CRC
        byte[] crcData = new byte[63];
        System.arraycopy(aesData, 0, crcData, 0, 63);
        byte[] crcBytes = DoorLockKit.getInstance().crc16DNP(crcData);
        String crcReadStr = BitConverter.toHexString(aesCrc, "");
        String crcStr = BitConverter.toHexString(crcBytes, "");

        if (!TextUtils.equals(crcReadStr, crcStr)) {
            callBack.result(301, "CRC校验失败", null);
            return;
        }

        // Field offsets are: bettery at 0, openTimeBytes 1-4, keepData 5, power 6, lock time 7-10,
        // firmware 11, hardware 12, SDK 13, model 14, brand 15-19, status 20, init time 21-24, PID
        // 25-40, BID 41-56 and MAC 57-62. bettery, openTimeBytes and keepData are read but never
        // put into the bean.
        int index = 0;
        byte bettery = aesData[index];
        index += 1;

        byte[] openTimeBytes = new byte[4];
        System.arraycopy(aesData, index, openTimeBytes, 0, 4);
        index += 4;

        byte keepData = aesData[index];
        index += 1;

        //剩余电量
        byte power = aesData[index];
        index += 1;
        //锁时间戳
        byte[] lockTimeBytes = new byte[4];
        System.arraycopy(aesData, index, lockTimeBytes, 0, 4);
        index += 4;
        //固件版本
        byte firmwareVersion = aesData[index];
        index += 1;
        //硬件版本
        byte hardwareVersion = aesData[index];
        index += 1;
        //SDK 版本
        byte sdkVersion = aesData[index];
        index += 1;
        //锁型号
        byte lockModel = aesData[index];
        index += 1;
        //锁品牌
        byte[] lockBrandBytes = new byte[5];
        System.arraycopy(aesData, index, lockBrandBytes, 0, 5);
        index += 5;
        //锁状态
        byte status = aesData[index];
        index += 1;
        //锁初始化时间
        byte[] initTimeData = new byte[4];
        System.arraycopy(aesData, index, initTimeData, 0, 4);
        index += 4;

        //PID
        byte[] pidData = new byte[16];
        System.arraycopy(aesData, index, pidData, 0, 16);
        index += 16;

        //BID
        byte[] bidData = new byte[16];
        System.arraycopy(aesData, index, bidData, 0, 16);
        index += 16;

        //MAC
        byte[] macBytes = new byte[6];
        System.arraycopy(aesData, index, macBytes, 0, 6);


        LockDetailBean lockDetailBean = new LockDetailBean();
        lockDetailBean.setPower(power);
        // The 4-byte times are turned into ints by BitConverter.toInt32, so their byte order is
        // whatever that method uses.
        lockDetailBean.setLockTime(BitConverter.toInt32(lockTimeBytes, 0));
        lockDetailBean.setFirmwareVersion(firmwareVersion);
        lockDetailBean.setHardwareVersion(hardwareVersion);
        lockDetailBean.setSdkVersion(sdkVersion);
        lockDetailBean.setLockModel(lockModel);
        lockDetailBean.setLockBrand(BitConverter.toHexString(lockBrandBytes, ""));
        lockDetailBean.setLockStatus(status);
        lockDetailBean.setLockInitTime(BitConverter.toInt32(initTimeData, 0));
        lockDetailBean.setPid(BitConverter.toHexString(pidData, ""));
        lockDetailBean.setBid(BitConverter.toHexString(bidData, ""));
        // The MAC is written as hex bytes joined with ":".
        lockDetailBean.setLockMac(BitConverter.toHexString(macBytes, ":"));
        // This method catches nothing, so an exception from decoding or decryption reaches the
        // caller instead of the callback.
        callBack.result(1, "成功", lockDetailBean);
    }

    /**
     * 解析
     *
     * @param encryptStr 加密字符
     * @param appCallBack
     */
    public static void decryptString(String encryptStr, LockApiExecuteCallBack<String> appCallBack) {
        try {
            SdkRegisgerBean bean = SdkKeyCache.getInstance().getSdkRegisterBean();
            //安全等级为1或2时只解密一层，否则解密两层
            if (TextUtils.equals(bean.getSecurityLevel(), "1") || TextUtils.equals(bean.getSecurityLevel(), "2")) {
                byte[] innerKey = UserBandCache.getInstance().getUserBind12().getBytes();
                byte[] plainBytes = DoorLockKit.getInstance().aes10Decrypt(encryptStr.getBytes(), innerKey);
                appCallBack.result(0, "成功", new String(plainBytes));
            } else {
                byte[] outerKey = UserBandCache.getInstance().getUserBind22().getBytes();
                byte[] innerCipher = DoorLockKit.getInstance().aes10Decrypt(encryptStr.getBytes(), outerKey);
                byte[] innerKey = UserBandCache.getInstance().getUserBind12().getBytes();
                byte[] plainBytes = DoorLockKit.getInstance().aes10Decrypt(innerCipher, innerKey);

                appCallBack.result(0, "成功", new String(plainBytes));
            }
        } catch (Exception e) {
            appCallBack.result(100, e.getMessage(), "");
            e.printStackTrace();
        }
    }

    /**
     * 根据设备返回的加密字符串，拿到密文和MAC
     *
     * @param originData
     * @param appCallBack
     */
    public static void decryptDataBlock(String originData, LockApiExecuteCallBack<PairValueBean> appCallBack) {
        try {
            byte[] aesData = DoorLockKit.getInstance().aesDecrypt2(BitConverter.fromHexString(originData, ""));

            //解析CRC
            byte[] aesCrc = new byte[2];
            System.arraycopy(aesData, aesData.length - 2, aesCrc, 0, 2);
            //解析计算值
            byte[] bytes = new byte[aesData.length - 2];
            System.arraycopy(aesData, 0, bytes, 0, bytes.length);
            byte[] crcBytes = DoorLockKit.getInstance().crc16DNP(bytes); //CRC校验
            String aesCrcStr = BitConverter.toHexString(aesCrc, "");
            String crcStr = BitConverter.toHexString(crcBytes, "");
            if (!TextUtils.equals(aesCrcStr, crcStr)) {
                appCallBack.result(100, "CRC校验错误", null);
                return;
            }

            //拿到密文 前45个字节，其后16个字节为MAC
            byte[] cipherText = new byte[45];
            byte[] mac = new byte[16];

            System.arraycopy(aesData, 0, cipherText, 0, cipherText.length);
            System.arraycopy(aesData, cipherText.length, mac, 0, mac.length);

            PairValueBean pairValueBean = new PairValueBean();
            pairValueBean.setFirst(BitConverter.toHexString(cipherText, ""));
            pairValueBean.setSecond(BitConverter.toHexString(mac, ""));
            appCallBack.result(0, "", pairValueBean);
        } catch (Exception e) {
            appCallBack.result(200, "数据域解析错误", null);
            e.printStackTrace();
        }

    }

    /**
     * 签名，失败时抛出异常
     *
     * @param originData
     * @param privateKeyStr
     * @return
     */
    public static String ecdsaSign(String originData, String privateKeyStr) {
        String signHexStr = "";
        // Loops until signing yields a non-empty result. A key or data that cannot be signed
        // fails the same way on every pass, so the failure is thrown to the caller.
        while (TextUtils.isEmpty(signHexStr)) {
            try {
                // The private key hex is read as a positive BigInteger on Sm2Util's domain
                // parameters.
                ECPrivateKeyParameters ecPrivateKeyParameters = new ECPrivateKeyParameters(
                        new BigInteger(1, ByteUtils.fromHexString(privateKeyStr)), Sm2Util.domainParams);
                // A fixed user ID is passed to every signature, and the data is signed as
                // originData.getBytes() in the platform charset.
                byte[] sm2Id = ByteUtils.fromHexString("31323334353637383132333435363738");
                byte[] signDer = Sm2Util.sign(ecPrivateKeyParameters, sm2Id, originData.getBytes());
                // Sm2Util converts the DER signature to its raw form before it is hex-encoded.
                byte[] signRaw = Sm2Util.derToRaw(signDer);
                signHexStr = ByteUtils.toHexString(signRaw);
            } catch (Exception e) {
                e.printStackTrace();
                throw new IllegalStateException(e);
            }
        }
        return signHexStr;
    }

    public static String generateRandomString() {

        String characters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

        StringBuffer sb = new StringBuffer();

        Random random = new SecureRandom();
        // Each of the 16 characters is drawn by SecureRandom from the 62-character alphabet, about
        // 95 bits in total.
        for (int i = 0; i < 16; i++) {
            char randomChar = characters.charAt(random.nextInt(characters.length()));
            sb.append(randomChar);
        }
        return sb.toString();
    }

    /**
     * 根据设备返回的加密字符串，拿到密文和其后的两段16字节数据
     *
     * @param originData  设备返回的加密字符串
     * @param appCallBack 解密结果回调
     */
    public static void decryptPayload(String originData, LockApiExecuteCallBack<TripleValueBean> appCallBack) {
        try {
            byte[] aesData = DoorLockKit.getInstance().aesDecrypt2(BitConverter.fromHexString(originData, ""));

            // 解析CRC
            byte[] aesCrc = new byte[2];
            System.arraycopy(aesData, aesData.length - 2, aesCrc, 0, 2);

            // 解析计算值
            byte[] bytes = new byte[aesData.length - 2];
            System.arraycopy(aesData, 0, bytes, 0, bytes.length);
            byte[] crcBytes = DoorLockKit.getInstance().crc16DNP(bytes); // CRC校验
            String aesCrcStr = BitConverter.toHexString(aesCrc, "");
            String crcStr = BitConverter.toHexString(crcBytes, "");

            if (!TextUtils.equals(aesCrcStr, crcStr)) {
                appCallBack.result(100, "CRC校验错误", null);
                return;
            }

            // 拿到密文
            int cipherLength = aesData.length - (16 + 16) - 2;
            byte[] cipherText = new byte[cipherLength];
            System.arraycopy(aesData, 0, cipherText, 0, cipherText.length);
            byte[] mac = new byte[16];
            System.arraycopy(aesData, cipherText.length, mac, 0, mac.length);
            byte[] crc = new byte[16];
            System.arraycopy(aesData, cipherText.length + mac.length, crc, 0, crc.length);

            // 构建返回结果
            TripleValueBean tripleValueBean = new TripleValueBean();
            tripleValueBean.setFirst(BitConverter.toHexString(cipherText, "").toUpperCase());
            tripleValueBean.setSecond(BitConverter.toHexString(mac, "").toUpperCase());
            tripleValueBean.setThird(BitConverter.toHexString(crc, "").toUpperCase());

            appCallBack.result(1, "", tripleValueBean);
        } catch (Exception e) {
            appCallBack.result(200, "数据域解析错误", null);
            e.printStackTrace();
        }
    }
}
