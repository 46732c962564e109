/*
 * Exercises HereLinkAPI.getL1L2DynamicPassword and HereLinkAPI.showRandomPwd after signing in to a
 * PlatformServer, which is stopped after each test. The password helper makes a call, idles until
 * its callback fires and returns "code data". The test covers a good password, a platform error
 * and an empty argument.
 */
package link.here.btprotocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import stubs.platform.PlatformServer;
import support.Sdk;

@RunWith(RobolectricTestRunner.class)
public class DynamicPasswordTest {

    private final PlatformServer server = new PlatformServer(0);

    @After
    public void tearDown() {
        server.stop();
    }

    private String password() {
        AtomicReference<String> answer = new AtomicReference<>();
        HereLinkAPI.getL1L2DynamicPassword("p1", "1700000000", "1700003600", "1", "0", "0",
                (code, msg, data) -> answer.set(code + " " + data));
        // The answer comes back asynchronously, so the helper idles until the callback has set it.
        Sdk.idleUntil(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void onePasswordLayerAtSecurityLevel1AndErrorsAnswerWithAnEmptyPassword() {
        // The security level has to be set before signIn so that the SDK sees level 1.
        server.securityLevel = "1";
        Sdk.signIn(server);

        String password = password();
        // A success carries code 0 and a password of exactly eight digits.
        assertTrue(password, password.matches("0 \\d{8}"));

        // Only the next call to that path fails. The error code is passed on, and the password is
        // empty, which gives "412 ".
        server.failNext("password/dynamic", 412, "app keys not set");
        assertEquals("412 ", password());

        AtomicReference<String> empty = new AtomicReference<>();
        // With an empty argument, showRandomPwd answers code 100 before returning, which is why
        // empty is read without idling.
        HereLinkAPI.showRandomPwd("", (code, msg, data) -> empty.set(code + " " + msg + " " + data));
        assertEquals("100 参数错误 ", empty.get());
    }
}
