/*
 * Checks that a lock response upload that fails while the platform is down is kept in
 * LockCmdStore. The kept upload must then be sent once the platform is back and setHereLinkHost
 * runs again.
 */
package ble.lock;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.store.LockCmdStore;
import device.ReadyFlag;
import link.here.btprotocol.HereLinkEnumCmd;
import link.here.btprotocol.HereLinkManager;
import stubs.lock.StandInLock;
import stubs.platform.PlatformServer;
import support.Sdk;

@RunWith(RobolectricTestRunner.class)
public class ResendCachedCommandsTest {

    private static final String MAC = "C0:00:00:00:00:19";

    private final PlatformServer server = new PlatformServer(0);

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anUploadThatFailsIsKeptAndSentByTheNextSetHereLinkHost() {
        StandInLock lock = Sdk.boundLock(server, MAC, "HL-LOCK-19");

        server.setDown(true);
        // The lock itself answers, but the down platform turns the result into a -1 answer; sent
        // records the upload count so far.
        assertTrue(Sdk.exec(server, MAC, "p1", HereLinkEnumCmd.CMD_33).startsWith("-1 "));
        int sent = server.hits("instruction/response");

        // the platform is back once the health check sees it; the next host set-up sends the upload
        server.setDown(false);
        // ReadyFlag is polled until it is set, before the host is set up again.
        Sdk.idleUntil(ReadyFlag::getReady);
        HereLinkManager.getInstance().setHereLinkHost(server.baseUrl(), PlatformServer.CONTENT_APP, PlatformServer.SIGN_SALT);
        // Exactly one more upload: the kept response, sent once.
        Sdk.idleUntil(() -> server.hits("instruction/response") == sent + 1);
        // Nothing is left in the store after the resend.
        assertTrue(LockCmdStore.getInstance().drainAll().isEmpty());
    }
}
