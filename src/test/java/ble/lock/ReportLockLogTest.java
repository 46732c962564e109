package ble.lock;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.store.UserBandCache;
import link.here.btprotocol.HereLinkEnumCmd;
import stubs.lock.StandInLock;
import stubs.platform.PlatformServer;
import support.Sdk;

@RunWith(RobolectricTestRunner.class)
public class ReportLockLogTest {

    private static final String MAC = "C0:00:00:00:00:16";

    private final PlatformServer server = new PlatformServer(0);

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theLogIsUploadedAndThePlatformsRemainingCountComesBack() {
        server.start();
        server.addUser("t1", "u1");
        Sdk.start(server);
        assertEquals("0 绑定成功", Sdk.bind("t1", "u1"));
        StandInLock lock = Sdk.bluetooth().addLock(MAC, "HL-LOCK-16");
        lock.setBound(true);
        UserBandCache.getInstance().saveUserBind30(MAC, lock.bindKey());
        lock.addLogRecords(12);

        assertEquals("1 2", Sdk.exec(server, MAC, "p1", HereLinkEnumCmd.CMD_75));
        assertEquals(2, lock.logCount());
    }
}
