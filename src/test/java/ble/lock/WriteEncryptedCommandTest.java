package ble.lock;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import link.here.btprotocol.HereLinkEnumCmd;
import stubs.lock.StandInLock;
import stubs.platform.PlatformServer;
import support.Sdk;

@RunWith(RobolectricTestRunner.class)
public class WriteEncryptedCommandTest {

    private static final String MAC = "C0:00:00:00:00:15";

    private final PlatformServer server = new PlatformServer(0);

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aDamagedInitReplyIsStillReportedAndADamagedDetailStillAnswers() {
        Sdk.signIn(server);
        StandInLock lock = Sdk.bluetooth().addLock(MAC, "HL-LOCK-15");

        // the init reply does not decrypt: uploaded and notified all the same, the lock not synced
        lock.damagedReply = "01";
        assertEquals("100 CRC校验错误", Sdk.exec(server, MAC, "p1", HereLinkEnumCmd.CMD_01));
        assertEquals(1, server.hits("instruction/response"));
        assertEquals(1, server.hits("result/notify"));
        assertEquals(0, server.hits("lock/sync"));

        // the time sync's details do not parse: the init is answered without the lock sync
        lock.damagedReply = "76";
        assertEquals("1 初始化成功！", Sdk.exec(server, MAC, "p1", HereLinkEnumCmd.CMD_01));
        assertEquals(0, server.hits("lock/sync"));
    }
}
