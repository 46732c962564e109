package firmware.upgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.lock.StandInLock;
import stubs.platform.PlatformServer;
import support.Sdk;

@RunWith(RobolectricTestRunner.class)
public class FirmwareUpgradeErrorsTest {

    private static final String MAC = "C0:00:00:00:00:22";

    private final PlatformServer server = new PlatformServer(0);

    @After
    public void tearDown() {
        server.stop();
    }

    private static String last(List<String> heard) {
        return heard.get(heard.size() - 1);
    }

    @Test
    public void anUnboundLockALostLinkAndAFailedDownloadEachAnswerAndLeaveTheQueuesFree() {
        server.start();
        server.addUser("t1", "u1");
        Sdk.start(server);
        assertEquals("0 绑定成功", Sdk.bind("t1", "u1"));
        StandInLock lock = Sdk.bluetooth().addLock(MAC, "HL-LOCK-22");

        assertEquals("5 门锁未绑定", last(FirmwareUpgradeTest.upgrade(MAC, answer -> { })));
        lock.setBound(true);

        server.firmwareServed = false;
        assertEquals("-2000 固件下载失败", last(FirmwareUpgradeTest.upgrade(MAC, answer -> { })));
        server.firmwareServed = true;

        // the lock goes out of range once the first chunk is in
        assertEquals("301 蓝牙连接断开", last(FirmwareUpgradeTest.upgrade(MAC, answer -> {
            if (answer.endsWith("%")) {
                lock.setInRange(false);
            }
        })));
        lock.setInRange(true);

        assertEquals("1 固件升级成功", last(FirmwareUpgradeTest.upgrade(MAC, answer -> { })));
        assertArrayEquals(server.firmware, lock.firmware());
    }
}
