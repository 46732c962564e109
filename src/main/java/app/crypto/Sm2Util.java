/*
 * Sets up the SM2 curve domain once, in both Bouncy Castle and java.security.spec forms, and
 * offers key generation, SM2 signing and conversion of DER signatures to fixed-width r||s bytes.
 * The static block runs after the superclass BouncyCastleInit has registered its provider, because
 * Java initializes a superclass first. The DER output of sign feeds derToRaw, which pads each half
 * with padToKeySize.
 */
package app.crypto;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithID;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.math.ec.custom.gm.SM2P256V1Curve;

public class Sm2Util extends BouncyCastleInit {
    public static final SM2P256V1Curve curve;
    public static final BigInteger fieldPrime;
    public static final BigInteger curveA;
    public static final BigInteger curveB;
    public static final BigInteger order;
    public static final BigInteger cofactor;
    public static final BigInteger generatorX;
    public static final BigInteger generatorY;
    public static final org.bouncycastle.math.ec.ECPoint generatorPoint;
    public static final ECDomainParameters domainParams;
    public static final int keySize;

    public static final EllipticCurve ellipticCurve;

    public static final ECPoint ecPoint;
    public static final ECParameterSpec paramSpec;

    static {
        curve = new SM2P256V1Curve();
        fieldPrime = curve.getQ();
        curveA = curve.getA().toBigInteger();
        curveB = curve.getB().toBigInteger();
        order = curve.getOrder();
        cofactor = curve.getCofactor();
        // Base point coordinates, given as base-16 literals; createPoint combines them into
        // generatorPoint.
        generatorX = new BigInteger("32C4AE2C1F1981195F9904466A39C9948FE30BBFF2660BE1715A4589334C74C7", 16);
        generatorY = new BigInteger("BC3736A2F4F6779C59BDCEE36B692153D0A9877CC62A474002DF32E52139F0A0", 16);
        generatorPoint = curve.createPoint(generatorX, generatorY);
        domainParams = new ECDomainParameters(curve, generatorPoint, order, cofactor);
        keySize = Sm2KeyUtil.fieldByteLength(domainParams);

        ECFieldFp field = new ECFieldFp(fieldPrime);

        ellipticCurve = new EllipticCurve(field, curveA, curveB);

        ecPoint = new ECPoint(generatorPoint.getAffineXCoord().toBigInteger(),
                generatorPoint.getAffineYCoord().toBigInteger());

        // The same domain in java.security.spec types; ECParameterSpec takes the cofactor as an
        // int.
        paramSpec = new ECParameterSpec(ellipticCurve, ecPoint, order, cofactor.intValue());
    }


    public static AsymmetricCipherKeyPair generateKeyPair() {
        SecureRandom secureRandom = new SecureRandom();
        return Sm2KeyUtil.generateKeyPair(domainParams, secureRandom);
    }

    /**
     * Returns exactly keySize big-endian bytes. Longer input keeps its low-order tail, shorter
     * input is left-padded with zeros, and input already of that length is returned as the same
     * array. With keySize 32, a 33-byte toByteArray result with a leading 0x00 sign byte loses
     * that byte, and a 31-byte value gains one leading zero.
     */
    public static byte[] padToKeySize(byte[] value) {
        if (value.length == keySize) return value;
        byte[] result = new byte[keySize];
        if (value.length > keySize) {
            System.arraycopy(value, value.length - keySize, result, 0, keySize);
        } else {
            System.arraycopy(value, 0, result, keySize - value.length, value.length);
        }
        return result;
    }

    public static byte[] sign(ECPrivateKeyParameters privateKeyParameters, byte[] id, byte[] source) throws CryptoException {
        SM2Signer sm2Signer = new SM2Signer();
        // A fresh SecureRandom supplies the per-signature random value. A non-null id is wrapped
        // outermost; when id is null, SM2Signer uses its default user ID.
        CipherParameters cipherParameters = new ParametersWithRandom(privateKeyParameters, new SecureRandom());
        if (id != null) {
            cipherParameters = new ParametersWithID(cipherParameters, id);
        }
        sm2Signer.init(true, cipherParameters);
        sm2Signer.update(source, 0, source.length);
        // SM2Signer returns r and s as a DER sequence, which is the form derToRaw takes.
        return sm2Signer.generateSignature();
    }

    /**
     * 将DER格式签名转为原始(r||s)格式
     *
     * @param derSignature DER编码的签名
     * @return 原始签名 (固定长度: 2 * keySize)
     */
    public static byte[] derToRaw(byte[] derSignature) {
        ASN1Sequence seq = DERSequence.getInstance(derSignature);
        // toByteArray gives two's complement bytes, so an r or s with its top bit set gains a
        // leading zero byte, and a small value comes out shorter than keySize.
        byte[] rBytes = ((ASN1Integer) seq.getObjectAt(0)).getValue().toByteArray();
        byte[] sBytes = ((ASN1Integer) seq.getObjectAt(1)).getValue().toByteArray();

        byte[] r = padToKeySize(rBytes);
        byte[] s = padToKeySize(sBytes);

        // With keySize 32 this is 64 bytes: r in bytes 0 to 31 and s in bytes 32 to 63.
        byte[] raw = new byte[r.length + s.length];
        System.arraycopy(r, 0, raw, 0, r.length);
        System.arraycopy(s, 0, raw, r.length, s.length);
        return raw;
    }
}
