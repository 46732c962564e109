/*
 * Drives LoginModule through ReactHost. One test opens the login page after privacy is agreed and
 * closes it on completion. The other syncs a login against a PlatformServer and then clears it
 * with an empty argument.
 */
package com.melvotro.reactnative.shanyan;

import com.common.utils.SPUtil;
import com.melvotro.network.preferenerces.SyncLoginPreferenerces;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import link.here.btprotocol.HereLinkManager;
import stubs.platform.PlatformServer;
import stubs.runner.ReactHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** LoginModule's jobs, called as JavaScript calls them. */
@RunWith(RobolectricTestRunner.class)
public class ShanYanModuleTest {

    @Test
    public void openLoginAuthOpensTheLoginPageWhoseButtonSignsInAndCompletionClosesIt() {
        ReactHost host = new ReactHost();
        // Privacy must be agreed first; the stored isAgreePrivacy flag is checked before the login
        // page opens.
        host.call("NormalModule", "agreePrivacy");
        assertTrue(SPUtil.getInstance(RuntimeEnvironment.getApplication()).getBoolean("isAgreePrivacy"));
        List<String> opened = host.call("LoginModule", "openLoginAuth");
        assertTrue(opened.toString(), opened.get(0).matches("activity start .*OneKeyLoginActivity.*"));
        assertTrue(opened.toString(), opened.get(1).startsWith("event getOpenLoginAuthStatusResult {\"code\":\"1000\""));
        // The token inside the doubly escaped message must be exactly 32 lowercase hex digits.
        assertTrue(opened.toString(), opened.get(2).matches("event getOneKeyLoginStatusResult \\{\"code\":\"1000\",\"message\":\"\\{\\\\\"token\\\\\":\\\\\"[0-9a-f]{32}\\\\\"}\"}"));
        assertEquals(Collections.singletonList("activity finish com.chuanglan.shanyan_sdk.OneKeyLoginActivity"),
                host.call("LoginModule", "oneClickLoginCompletion"));
    }

    @Test
    public void syncLoginInfoSetsTheHostBindsTheUserAndKeepsTheLoginAndEmptyLogsOut() {
        PlatformServer server = new PlatformServer(0);
        server.addUser("t1", "u1");
        server.start();
        try {
            ReactHost host = new ReactHost();
            List<String> out = host.call("LoginModule", "syncLoginInfo",
                    "{\"ticket\":\"t1\",\"huid\":\"u1\",\"businessHost\":\"" + server.baseUrl() + "\"}");
            // The business host is the given base URL with hailian-api/ appended.
            assertEquals(server.baseUrl() + "hailian-api/", HereLinkManager.getInstance().getBusinessHost());
            // The init request lands after the call has returned, so the loop steps the host until
            // the server sees it or 15 seconds pass.
            for (long end = System.currentTimeMillis() + 15000; server.hits("lock/app/init") == 0 && System.currentTimeMillis() < end; ) {
                host.step();
            }
            assertEquals(1, server.hits("lock/app/init"));
            assertEquals("t1", SyncLoginPreferenerces.getSyncLogin(RuntimeEnvironment.getApplication()).getTicket());
            // The call itself produces one line only, the start of the unlocking service.
            assertEquals(out.toString(), 1, out.size());
            assertTrue(out.get(0), out.get(0).matches("service start .*com.melvotro.unlocking.widget.update.*UnLockingService.*"));

            // An empty argument logs out, so the stored ticket becomes null.
            host.call("LoginModule", "syncLoginInfo", "");
            assertNull(SyncLoginPreferenerces.getSyncLogin(RuntimeEnvironment.getApplication()).getTicket());
        } finally {
            // The server stops even when an assertion fails.
            server.stop();
        }
    }
}
