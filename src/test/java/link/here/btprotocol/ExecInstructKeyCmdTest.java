/*
 * Runs lock commands through HereLinkAPI.execInstructKeyCmd, using Sdk helpers, a StandInLock that
 * records the commands it receives, and a PlatformServer that counts hits per path. The first test
 * follows CMD_71 and CMD_33 on a bound lock. The second test checks two failures reached with only
 * initSDK: a missing argument and a lock that is out of range.
 */
package link.here.btprotocol;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import stubs.lock.LockPeer;
import stubs.lock.StandInLock;
import stubs.platform.PlatformServer;
import support.Sdk;

@RunWith(RobolectricTestRunner.class)
public class ExecInstructKeyCmdTest {

    private static final String MAC = "C0:00:00:00:00:11";

    private final PlatformServer server = new PlatformServer(0);

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void cmd71AnswersTheChallengeAndOtherCommandsAreUploaded() {
        StandInLock lock = Sdk.boundLock(server, MAC, "HL-LOCK-11");

        // Bluetooth queue: the A1 answer carries the request's (empty) extra info, the reply is
        // uploaded and the task result reported; the caller hears the platform's answer to that
        assertEquals("0 success", Sdk.exec(server, MAC.toLowerCase(), "p1", HereLinkEnumCmd.CMD_71));
        assertEquals(Arrays.asList("71", "A1"), lock.commands());
        assertEquals("FFFFFFFFFFFF", lock.lastA1Extra());
        assertEquals(1, server.hits("instruction/response"));
        assertEquals(1, server.hits("task/callback"));

        // API queue
        assertEquals("1 success", Sdk.exec(server, MAC, "p1", HereLinkEnumCmd.CMD_33));
        assertEquals(Arrays.asList("71", "A1", "33"), lock.commands());
        // This command's reply is uploaded as well, which brings the count to two.
        assertEquals(2, server.hits("instruction/response"));
    }

    @Test
    public void aMissingArgumentAnswersE304AndALockOutOfRangeTheConnectTimeout() {
        LockPeer peer = Sdk.bluetooth();
        // There is no sign-in and no server here, so these answers come from the SDK itself.
        HereLinkManager.getInstance().initSDK(RuntimeEnvironment.getApplication(), "app-key", true);
        // Passing an empty string as the fifth argument is answered with code 304, and the lock is
        // never reached.
        assertEquals("304 参数错误", Sdk.run(cb -> HereLinkAPI.execInstructKeyCmd(RuntimeEnvironment.getApplication(),
                MAC, "p1", HereLinkEnumCmd.CMD_33, "", "5", "", cb)));

        // With every argument filled in, a lock that cannot be reached ends in code 1001.
        peer.addLock(MAC, "HL-LOCK-11").setInRange(false);
        assertEquals("1001 蓝牙连接超时", Sdk.run(cb -> HereLinkAPI.execInstructKeyCmd(RuntimeEnvironment.getApplication(),
                MAC, "p1", HereLinkEnumCmd.CMD_33, "AB", "5", "", cb)));
    }
}
