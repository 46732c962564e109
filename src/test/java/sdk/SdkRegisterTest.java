package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithID;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;

import app.crypto.Sm2Util;
import app.store.SdkKeyCache;
import link.here.btprotocol.HereLinkManager;
import lock.command.LockCrypto;

@RunWith(RobolectricTestRunner.class)
public class SdkRegisterTest {

    @Test
    public void ensureKeysLeavesAKeyPairWhoseSignaturesVerify() throws Exception {
        HereLinkManager.getInstance().initSDK((Application) RuntimeEnvironment.getApplication(), "app-key", true);

        SdkRegister.getInstance().ensureKeys();
        SdkKeyCache cache = SdkKeyCache.getInstance();
        assertEquals(64, cache.getKeyX().length());
        assertEquals(64, cache.getKeyY().length());

        String body = "{\"appId\":\"a1\"}";
        byte[] raw = org.bouncycastle.util.encoders.Hex.decode(LockCrypto.ecdsaSign(body, cache.getPrivateKey()));
        byte[] der = new DERSequence(new ASN1Integer[]{
                new ASN1Integer(new BigInteger(1, java.util.Arrays.copyOfRange(raw, 0, 32))),
                new ASN1Integer(new BigInteger(1, java.util.Arrays.copyOfRange(raw, 32, 64)))}).getEncoded();
        ECPublicKeyParameters publicKey = new ECPublicKeyParameters(Sm2Util.curve.createPoint(
                new BigInteger(cache.getKeyX(), 16), new BigInteger(cache.getKeyY(), 16)), Sm2Util.domainParams);
        SM2Signer verifier = new SM2Signer();
        verifier.init(false, new ParametersWithID(publicKey, "1234567812345678".getBytes()));
        verifier.update(body.getBytes(), 0, body.length());
        assertTrue(verifier.verifySignature(der));
    }
}
