/*
 * Registers the Bouncy Castle security provider once, when the class is initialized.
 */
package app.crypto;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class BouncyCastleInit {
    static {
        Security.addProvider(new BouncyCastleProvider());
    }
}
