/*
 * Checks that LockTaskManager keeps one request queue and worker thread per lock MAC. The first
 * test makes lock B slow so that one of its requests sits queued, then shows that two requests to
 * lock A still finish. The second test holds the manager's monitor while the worker is blocked and
 * queues a request at that moment. It expects that request to run rather than be left behind when
 * the worker ends.
 */
package app.lock.task;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.lock.request.LockRequestWithExtra;
import app.store.UserBandCache;
import link.here.btprotocol.HereLinkEnumCmd;
import stubs.lock.LockPeer;
import stubs.lock.StandInLock;
import stubs.platform.PlatformServer;
import support.Sdk;

@RunWith(RobolectricTestRunner.class)
public class ExecLockInstructThreadTest {

    private static final String A = "C0:00:00:00:00:1A";
    private static final String B = "C0:00:00:00:00:1B";

    private final PlatformServer server = new PlatformServer(0);

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aRequestQueuedForAnotherLockDoesNotStallThisLocksQueue() {
        Sdk.signIn(server);
        LockPeer peer = Sdk.bluetooth();
        for (String mac : new String[]{A, B}) {
            // The name ends with the MAC's last two characters: substring(15) of
            // "C0:00:00:00:00:1A" is "1A", giving HL-LOCK-1A.
            StandInLock lock = peer.addLock(mac, "HL-LOCK-" + mac.substring(15));
            lock.setBound(true);
            UserBandCache.getInstance().saveUserBind30(mac, lock.bindKey());
        }
        // lock B is slow: its second request waits in the queue while A's worker runs
        peer.lock(B).replyDelayMs = 3000;
        AtomicReference<String> b1 = new AtomicReference<>();
        AtomicReference<String> b2 = new AtomicReference<>();
        Sdk.exec(server, B, "p2", HereLinkEnumCmd.CMD_33, (tag, code, msg) -> b1.set(code + " " + msg));
        // Waiting for B to receive frame 33 makes sure b1 is already with B's worker, so b2 is
        // queued behind it.
        Sdk.idleUntil(() -> peer.lock(B).commands().contains("33"));
        Sdk.exec(server, B, "p2", HereLinkEnumCmd.CMD_33, (tag, code, msg) -> b2.set(code + " " + msg));
        // getApiTasks holding B proves the second request is waiting, not running.
        Sdk.idleUntil(() -> LockTaskManager.getInstance().getApiTasks().containsKey(B));

        // Two A requests answer in turn even though B holds a queued request, so A's worker does
        // not wait on B's queue.
        assertEquals("1 success", Sdk.exec(server, A, "p1", HereLinkEnumCmd.CMD_33));
        assertEquals("1 success", Sdk.exec(server, A, "p1", HereLinkEnumCmd.CMD_33));
        Sdk.idleUntil(() -> b1.get() != null && b2.get() != null);
        assertEquals("1 success", b1.get());
        assertEquals("1 success", b2.get());
    }

    @Test
    public void aRequestQueuedAsTheWorkerFindsNothingLeftStillRuns() {
        StandInLock lock = Sdk.boundLock(server, A, "HL-LOCK-1A");
        lock.replyDelayMs = 1000;
        AtomicReference<String> first = new AtomicReference<>();
        AtomicReference<String> second = new AtomicReference<>();
        Sdk.exec(server, A, "p1", HereLinkEnumCmd.CMD_33, (tag, code, msg) -> first.set(code + " " + msg));
        Sdk.idleUntil(() -> lock.commands().contains("33"));
        LockTaskManager manager = LockTaskManager.getInstance();
        // threads maps a MAC to its worker; the handle is taken while the first request is
        // running, so it is that request's worker.
        Thread worker = manager.threads.get(A);
        // the second request is queued just as the worker, with nothing left, goes to close the lock
        synchronized (manager) {
            // BLOCKED means the worker waits for a monitor; with the test holding the manager's,
            // the worker stops after the first answer and cannot look at the queue again until
            // this block ends.
            Sdk.idleUntil(() -> first.get() != null && worker.getState() == Thread.State.BLOCKED);
            // server.instruction issues a platform instruction for frame 0x33 with no payload,
            // giving the seqNum and instructionContent the request needs.
            Map<String, Object> ins = server.instruction(0x33, new byte[0]);
            manager.addApiTask(new LockRequestWithExtra("p1", A, HereLinkEnumCmd.CMD_33, (String) ins.get("seqNum"),
                    (String) ins.get("instructionContent"), "", (tag, code, msg) -> second.set(code + " " + msg)));
        }
        // The second request must be answered, which needs a worker to see it after the block
        // releases the monitor.
        Sdk.idleUntil(() -> second.get() != null);
        assertEquals("1 success", first.get());
        assertEquals("1 success", second.get());
    }
}
