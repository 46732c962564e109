/*
 * Checks HereLinkAPI.execOnLineInstructKeyCmd with CMD_33 against a signed-in PlatformServer.
 * Whether the SDK first binds the lock with CMD_31 depends on its own bind record and on the
 * platform's answer. The online helper runs a single call through Sdk.run, and the lock's command
 * list shows which commands were sent.
 */
package link.here.btprotocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import stubs.lock.StandInLock;
import stubs.platform.PlatformServer;
import support.Sdk;

@RunWith(RobolectricTestRunner.class)
public class ExecOnLineInstructKeyCmdTest {

    private static final String MAC = "C0:00:00:00:00:14";

    private final PlatformServer server = new PlatformServer(0);

    @After
    public void tearDown() {
        server.stop();
    }

    private String online() {
        return Sdk.run(cb -> HereLinkAPI.execOnLineInstructKeyCmd(RuntimeEnvironment.getApplication(), MAC, "p1",
                HereLinkEnumCmd.CMD_33, cb));
    }

    @Test
    public void bindsFirstWhenTheSdkHasNoKeyOrThePlatformAnswers304() {
        Sdk.signIn(server);
        StandInLock lock = Sdk.bluetooth().addLock(MAC, "HL-LOCK-14");
        // The lock reports that it is bound, but the SDK has no bind record of its own, so the
        // first call still binds first.
        lock.setBound(true);

        // not bound through the SDK: CMD_31 first, then the command
        assertEquals("1 success", online());
        assertEquals(Arrays.asList("31", "33"), lock.commands());
        // After the bind, the SDK keeps its own record for this MAC, so the next call skips
        // CMD_31.
        assertTrue(HereLinkManager.getInstance().isSdkBindLock(MAC));

        // bound: the platform's instruction runs at once
        assertEquals("1 success", online());
        assertEquals(Arrays.asList("31", "33", "33"), lock.commands());
        // The instruction request count reaches 3 after the three commands sent so far.
        assertEquals(3, server.hits("instruction/request"));

        // the platform answers 304: bound again first
        server.failNext("bluetooth/instruction/request", 304, "lock not bound to this user");
        assertEquals("1 success", online());
        assertEquals(Arrays.asList("31", "33", "33", "31", "33"), lock.commands());
    }
}
