package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import link.here.btprotocol.HereLinkAPI;
import stubs.platform.PlatformServer;
import support.Sdk;

@RunWith(RobolectricTestRunner.class)
public class UserBindSdkTest {

    private final PlatformServer server = new PlatformServer(0);

    @Before
    public void setUp() {
        server.start();
        server.addUser("t1", "u1");
        Sdk.start(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void registersOnceBindsTheUserAndKeepsTheBinding() {
        assertEquals("0 绑定成功", Sdk.bind("t1", "u1"));
        assertEquals(1, server.hits("sdk/app/register"));
        assertEquals(1, server.hits("user/authbst"));
        assertEquals(1, server.hits("user/secret/save"));
        assertEquals(1, server.hits("lock/app/init"));

        // the same user again: answered from the cache, nothing is sent
        assertEquals("0 绑定成功", Sdk.bind("t1", "u1"));
        assertEquals(1, server.hits("sdk/app/register"));
        assertEquals(1, server.hits("user/authbst"));

        // the keys the server learned at binding decrypt its dynamic password
        AtomicReference<String> password = new AtomicReference<>();
        HereLinkAPI.getL1L2DynamicPassword("p1", "1700000000", "1700003600", "1", "0", "0",
                (code, msg, data) -> password.set(code + " " + data));
        // The callback is delivered through the main looper, so the looper is idled until a
        // password is set, for at most 20 seconds.
        Sdk.idleUntil(() -> password.get() != null);
        // Expects code 0 followed by an eight-digit password, and passes the actual answer as the
        // failure message so that a mismatch shows it.
        assertTrue(password.get(), password.get().matches("0 \\d{8}"));
    }
}
