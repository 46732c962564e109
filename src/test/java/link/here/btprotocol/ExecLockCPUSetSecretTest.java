/*
 * Checks HereLinkAPI.execLockCPUSetSecret on a lock bound with Sdk.boundLock. The setSecret helper
 * turns each answer into "code message status" and idles until it arrives. The test shows that the
 * lock runs command 45 only when the platform returns an instruction for it.
 */
package link.here.btprotocol;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import stubs.lock.StandInLock;
import stubs.platform.PlatformServer;
import support.Sdk;

@RunWith(RobolectricTestRunner.class)
public class ExecLockCPUSetSecretTest {

    private static final String MAC = "C0:00:00:00:00:17";

    private final PlatformServer server = new PlatformServer(0);

    @After
    public void tearDown() {
        server.stop();
    }

    private String setSecret(String secret) {
        AtomicReference<String> answer = new AtomicReference<>();
        HereLinkAPI.execLockCPUSetSecret(RuntimeEnvironment.getApplication(), MAC, "p1", secret,
                (code, msg, bean) -> answer.set(code + " " + msg + " " + bean.getInstructionStatus()));
        Sdk.idleUntil(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void cmd45RunsOnlyWhenThePlatformHasAnInstruction() {
        StandInLock lock = Sdk.boundLock(server, MAC, "HL-LOCK-17");

        // The first time a secret is set, the platform returns an instruction. The lock runs
        // command 45, and the bean's status is 1.
        assertEquals("1 执行成功！ 1", setSecret("B1"));
        assertEquals(Collections.singletonList("45"), lock.commands());

        // the same secret again: status "0", answered at once without the lock
        assertEquals("1 success 0", setSecret("B1"));
        // The lock's command list has not changed, which shows that the second answer came without
        // any Bluetooth exchange.
        assertEquals(Collections.singletonList("45"), lock.commands());
    }
}
