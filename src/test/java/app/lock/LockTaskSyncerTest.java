/*
 * Drives LockTaskSyncer.syncTask through its guard answers and one real fetch. The lock is
 * registered to p1 and given a bind key, and a task is queued on PlatformServer; the fetched task
 * must land in LockTaskManager's list with the MAC, pid, seqNum and content as queued. The test
 * also checks that the automatic sync makes no second request within its interval, and that
 * signing out is caught.
 */
package app.lock;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import app.lock.task.LockTaskManager;
import app.store.UserBandCache;
import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.http.bean.LockTaskBean;
import link.here.btprotocol.utils.store.SDKDataUtilStore;
import stubs.platform.PlatformServer;
import support.Sdk;

@RunWith(RobolectricTestRunner.class)
public class LockTaskSyncerTest {

    private static final String MAC = "C0:00:00:00:00:01";

    private final PlatformServer server = new PlatformServer(0);

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the callback's "code message"; idleUntil runs until the callback fires.
     */
    private String syncTask(String mac, String pid) {
        AtomicReference<String> answer = new AtomicReference<>();
        LockTaskSyncer.getInstance().syncTask(mac, pid, (code, msg) -> answer.set(code + " " + msg));
        Sdk.idleUntil(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void fetchesALocksPendingTasksAndQueuesThem() {
        Sdk.signIn(server);
        SDKDataUtilStore.AddMacAddress(MAC, "p1");
        UserBandCache.getInstance().saveUserBind30(MAC, "00112233445566778899AABBCCDDEEFF");
        String seqNum = server.queueTask("p1", MAC, "71", "1", "A1B2C3");

        // The guards give 101 for an empty MAC, 103 for a MAC never passed to AddMacAddress, and,
        // after loginOut, 102 for the missing user id.
        assertEquals("101 参数错误", syncTask("", "p1"));
        assertEquals("103 门锁没有绑定", syncTask("C0:00:00:00:00:02", "p1"));
        assertEquals("1 成功", syncTask(MAC, "p1"));
        LockTaskBean task = LockTaskManager.getInstance().getLockTasks().get(0);
        assertEquals(MAC, task.getLockMac());
        assertEquals("p1", task.getPid());
        assertEquals(seqNum, task.getInstruction().get(0).getSeqNum());
        // The last argument given to queueTask comes back as the instruction's password.
        assertEquals("A1B2C3", task.getInstruction().get(0).getPassword());
        assertEquals(1, server.hits("task/get"));

        // the automatic sync runs at most once a minute
        LockTaskSyncer.getInstance().syncTasks();
        // Still one hit, since the fetch above started the interval.
        assertEquals(1, server.hits("task/get"));

        HereLinkManager.getInstance().loginOut();
        assertEquals("102 用户id为空", syncTask(MAC, "p1"));
    }
}
