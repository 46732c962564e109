/*
 * Checks how bind requests wait on a health check while the platform is down. The first failed
 * request leaves the ready flag false, and later requests fail with -100 without reaching the
 * server. Polling the health endpoint sets the flag again once the server is back, and it does so
 * even after one poll's connection is dropped.
 */
package health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ServerSocket;

import device.ReadyFlag;
import link.here.btprotocol.HereLinkManager;
import stubs.platform.PlatformServer;
import support.Sdk;

@RunWith(RobolectricTestRunner.class)
public class HealthCheckerTest {

    private final PlatformServer server = new PlatformServer(0);

    @Before
    public void setUp() {
        // The probe URL is set before Sdk.start, so the health checks go to this server.
        System.setProperty("herelink.probeUrl", server.baseUrl());
        server.start();
        server.addUser("t1", "u1");
        Sdk.start(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void withThePlatformDownRequestsWaitUntilTheHealthCheckAnswers() {
        server.setDown(true);
        assertTrue(Sdk.bind("t1", "u1").startsWith("-100 "));
        assertFalse(ReadyFlag.getReady());
        // not ready: the next request fails before it is sent
        assertTrue(Sdk.bind("t1", "u1").startsWith("-100 "));
        // Only the first bind reached the register endpoint.
        assertEquals(1, server.hits("sdk/app/register"));

        Sdk.idleUntil(() -> server.hits("sdk/health") > 0);
        assertFalse(ReadyFlag.getReady());
        server.setDown(false);
        Sdk.idleUntil(ReadyFlag::getReady);
        assertEquals("0 绑定成功", Sdk.bind("t1", "u1"));
    }

    @Test
    public void aHealthCheckWhoseConnectionDropsLeavesThePollingOn() throws IOException {
        server.setDown(true);
        assertTrue(Sdk.bind("t1", "u1").startsWith("-100 "));

        // the network drops the next health check's connection
        String protocolHost = HereLinkManager.getInstance().getProtocolHost();
        // A socket on a free port accepts one health-check connection and closes it at once; the
        // 20 second timeout bounds the wait if no connection comes.
        try (ServerSocket dropping = new ServerSocket(0)) {
            dropping.setSoTimeout(20000);
            HereLinkManager.getInstance().setProtocolHost("http://127.0.0.1:" + dropping.getLocalPort() + "/herelink/");
            dropping.accept().close();
        }
        // The real host is restored so the next poll reaches the server.
        HereLinkManager.getInstance().setProtocolHost(protocolHost);
        server.setDown(false);
        Sdk.idleUntil(ReadyFlag::getReady);
        assertEquals("0 绑定成功", Sdk.bind("t1", "u1"));
    }
}
