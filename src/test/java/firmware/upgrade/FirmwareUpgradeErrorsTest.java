package firmware.upgrade;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import link.here.btprotocol.HereLinkAPI;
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

    /** frimWareUpgrade; the last answer ("code message"), which is not 400; every answer also goes to seen. */
    private static String upgrade(Consumer<String> seen) {
        List<String> heard = new CopyOnWriteArrayList<>();
        HereLinkAPI.frimWareUpgrade(RuntimeEnvironment.getApplication(), MAC, "p1", (code, msg) -> {
            heard.add(code + " " + msg);
            seen.accept(code + " " + msg);
        });
        Sdk.idleUntil(() -> !heard.isEmpty() && !heard.get(heard.size() - 1).startsWith("400 "));
        return heard.get(heard.size() - 1);
    }

    @Test
    public void anUnboundLockAFailedDownloadALostLinkAndANewestLockEachAnswerAndLeaveTheQueuesFree() {
        Sdk.signIn(server);
        StandInLock lock = Sdk.bluetooth().addLock(MAC, "HL-LOCK-22");

        assertEquals("5 门锁未绑定", upgrade(answer -> { }));
        lock.setBound(true);

        server.firmwareServed = false;
        assertEquals("-2000 固件下载失败", upgrade(answer -> { }));
        server.firmwareServed = true;
        // the connection drops halfway through the firmware file
        server.firmwareCut = true;
        assertEquals("-2000 固件下载失败", upgrade(answer -> { }));
        server.firmwareCut = false;

        // the lock goes out of range once the first chunk is in
        assertEquals("301 蓝牙连接断开", upgrade(answer -> {
            if (answer.endsWith("%")) {
                lock.setInRange(false);
            }
        }));
        lock.setInRange(true);

        // the lock runs the newest version already: its version is only synced (CMD_08)
        lock.firmwareVersion = server.firmwareVersion;
        assertEquals("1 同步数据完成，固件升级成功。", upgrade(answer -> { }));
        assertEquals("08", lock.commands().get(lock.commands().size() - 1));
    }
}
