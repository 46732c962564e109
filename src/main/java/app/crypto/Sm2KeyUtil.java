/*
 * Generates EC key pairs for given domain parameters and computes the byte length of a curve's
 * field elements; Sm2Util calls both with its SM2 domain.
 */
package app.crypto;

import java.security.SecureRandom;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;

public class Sm2KeyUtil {
    public static AsymmetricCipherKeyPair generateKeyPair(ECDomainParameters ecDomainParameters, SecureRandom secureRandom) {
        ECKeyGenerationParameters ecKeyGenerationParams = new ECKeyGenerationParameters(ecDomainParameters, secureRandom);
        ECKeyPairGenerator ecKeyPairGen = new ECKeyPairGenerator();
        ecKeyPairGen.init(ecKeyGenerationParams);
        return ecKeyPairGen.generateKeyPair();
    }

    public static int fieldByteLength(ECDomainParameters ecDomainParameters) {
        // Rounds the field bit size up to whole bytes: 256 bits gives (256 + 7) / 8 = 32, and 257
        // bits would give 33.
        return (ecDomainParameters.getCurve().getFieldSize() + 7) / 8;
    }

}
