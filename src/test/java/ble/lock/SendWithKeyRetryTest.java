/*
 * Checks the key-retry path. When the upload of a frame 33 reply gets error 227, the SDK fetches a
 * timing key once, writes it as frame 73, then writes frame 33 again.
 */
package ble.lock;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import link.here.btprotocol.HereLinkEnumCmd;
import stubs.lock.StandInLock;
import stubs.platform.PlatformServer;
import support.Sdk;

@RunWith(RobolectricTestRunner.class)
public class SendWithKeyRetryTest {

    private static final String MAC = "C0:00:00:00:00:12";

    private final PlatformServer server = new PlatformServer(0);

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void answer227FetchesAKeySendsItAsCmd73AndSendsTheRequestAgain() {
        StandInLock lock = Sdk.boundLock(server, MAC, "HL-LOCK-12");
        server.failNext("bluetooth/instruction/response", 227, "instruction key needed");

        assertEquals("1 success", Sdk.exec(server, MAC, "p1", HereLinkEnumCmd.CMD_33));
        assertEquals(Arrays.asList("33", "73", "33"), lock.commands());
        assertEquals(1, server.hits("lock/timing"));
        // Three uploads: the first 33 reply, refused with 227, then the 73 reply, then the second
        // 33 reply.
        assertEquals(3, server.hits("instruction/response"));
    }
}
