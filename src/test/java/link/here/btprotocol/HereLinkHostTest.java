/*
 * Checks that setHereLinkHost builds five service hosts by adding fixed path parts to one base
 * URL, and that initSDK restores the protocol host on the next start. It also checks that the host
 * change syncs the lock task waiting on the platform and uploads again a saved lock answer whose
 * earlier upload failed. The two saved answers are stored under different business hosts, and
 * exactly one of them is uploaded again.
 */
package link.here.btprotocol;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.lock.request.LockAuthInfo;
import app.lock.task.LockTaskManager;
import app.store.LockCmdStore;
import app.store.UserBandCache;
import link.here.btprotocol.utils.store.SDKDataUtilStore;
import stubs.platform.PlatformServer;
import support.Sdk;

@RunWith(RobolectricTestRunner.class)
public class HereLinkHostTest {

    private static final String MAC = "C0:00:00:00:00:01";

    private final PlatformServer server = new PlatformServer(0);

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void setsTheHostsReplaysFailedUploadsAndSyncsTasks() throws Exception {
        Sdk.signIn(server);
        HereLinkManager manager = HereLinkManager.getInstance();
        // a lock bound in the SDK, with a task waiting on the platform
        SDKDataUtilStore.AddMacAddress(MAC, "p1");
        // A bind key is saved for the MAC, so the SDK treats the lock as bound when tasks are
        // synced.
        UserBandCache.getInstance().saveUserBind30(MAC, "00112233445566778899AABBCCDDEEFF");
        // queueTask returns the sequence number of the waiting task, which is checked later
        // against the synced task.
        String seqNum = server.queueTask("p1", MAC, "71", "1", "");
        // lock answers whose upload failed: one under this host, one under another host
        LockCmdStore.getInstance().saveResult(new LockAuthInfo("5", "31", "p1", MAC, "ABCD"));
        // The business host is switched to an unreachable address so that the next saved answer is
        // filed under a different host.
        manager.setBusinessHost("http://127.0.0.1:1/hailian-api/");
        LockCmdStore.getInstance().saveResult(new LockAuthInfo("6", "31", "p1", MAC, "ABCD"));

        String base = server.baseUrl();
        // Each host below is base plus its own path part; for example, base + "herelink/" for the
        // protocol host.
        manager.setHereLinkHost(base, PlatformServer.CONTENT_APP, PlatformServer.SIGN_SALT);
        assertEquals(base + "hailian-api/", manager.getBusinessHost());
        assertEquals(base + "herelink/", manager.getProtocolHost());
        assertEquals(base + "herelink-task/", manager.getWaitTaskHost());
        assertEquals(base + "herelink-manage-business2/", manager.getBusinessManageHost());
        assertEquals(base + "mnfc/", manager.getMnfcHost());

        // Both the task sync and the upload happen asynchronously after the host change, so the
        // test idles until both are seen.
        Sdk.idleUntil(() -> !LockTaskManager.getInstance().getLockTasks().isEmpty()
                && server.hits("bluetooth/instruction/response") > 0);
        assertEquals(seqNum, LockTaskManager.getInstance().getLockTasks().get(0).getInstruction().get(0).getSeqNum());
        // The sleep gives time for a second upload to appear; the count stays at 1, so only one of
        // the two saved answers is uploaded.
        Thread.sleep(500);
        assertEquals(1, server.hits("bluetooth/instruction/response"));

        // the next start replays the saved host
        manager.setProtocolHost("");
        manager.initSDK((Application) RuntimeEnvironment.getApplication(), "app-key", true);
        assertEquals(base + "herelink/", manager.getProtocolHost());
    }
}
