package link.here.btprotocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import app.store.UserBandCache;
import stubs.lock.StandInLock;
import stubs.platform.PlatformServer;
import support.Sdk;

@RunWith(RobolectricTestRunner.class)
public class UserInBusinessBindLockTest {

    private static final String MAC = "C0:00:00:00:00:13";

    private final PlatformServer server = new PlatformServer(0);

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theBindInstructionRunsAsCmd31AndTheLocksKeyIsKept() {
        server.start();
        server.addUser("t1", "u1");
        Sdk.start(server);
        assertEquals("0 绑定成功", Sdk.bind("t1", "u1"));
        StandInLock lock = Sdk.bluetooth().addLock(MAC, "HL-LOCK-13");
        lock.setBound(true);
        assertFalse(HereLinkManager.getInstance().isSdkBindLock(MAC));

        assertEquals("1 成功", Sdk.run(cb -> HereLinkAPI.userInBusinessBindLock(RuntimeEnvironment.getApplication(),
                MAC.toLowerCase(), "p1", cb)));
        assertEquals(Collections.singletonList("31"), lock.commands());
        assertTrue(HereLinkManager.getInstance().isSdkBindLock(MAC));
        assertEquals(lock.bindKey(), UserBandCache.getInstance().getUserBind30(MAC));
        assertEquals(1, server.hits("lock/bind"));
        assertEquals(1, server.hits("instruction/response"));
        assertEquals(1, server.hits("result/notify"));
    }
}
