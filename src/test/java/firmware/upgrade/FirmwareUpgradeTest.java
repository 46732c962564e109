package firmware.upgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
public class FirmwareUpgradeTest {

    private static final String MAC = "C0:00:00:00:00:21";

    private final PlatformServer server = new PlatformServer(0);

    @After
    public void tearDown() {
        server.stop();
    }

    /** frimWareUpgrade; every answer ("code message") up to the last, which is not 400, also goes to seen. */
    static List<String> upgrade(String mac, Consumer<String> seen) {
        List<String> heard = new CopyOnWriteArrayList<>();
        HereLinkAPI.frimWareUpgrade(RuntimeEnvironment.getApplication(), mac, "p1", (code, msg) -> {
            heard.add(code + " " + msg);
            seen.accept(code + " " + msg);
        });
        Sdk.idleUntil(() -> !heard.isEmpty() && !heard.get(heard.size() - 1).startsWith("400 "));
        return heard;
    }

    @Test
    public void aNewerFirmwareIsSentInChunksAndThenThereIsNoNewerOne() {
        server.start();
        server.addUser("t1", "u1");
        Sdk.start(server);
        assertEquals("0 绑定成功", Sdk.bind("t1", "u1"));
        StandInLock lock = Sdk.bluetooth().addLock(MAC, "HL-LOCK-21");
        lock.setBound(true);

        List<String> heard = upgrade(MAC.toLowerCase(), answer -> { });
        assertEquals("1 固件升级成功", heard.get(heard.size() - 1));
        assertTrue(heard.toString(), heard.stream().filter(a -> a.matches("400 \\d+%")).count() > 1);
        assertArrayEquals(server.firmware, lock.firmware());
        assertEquals(server.firmwareVersion, lock.firmwareVersion);
        assertEquals(1, server.hits("firmware/{FILE}"));

        // the lock runs the newest version now: its version is only synced (CMD_08), nothing is downloaded
        heard = upgrade(MAC, answer -> { });
        assertEquals("1 同步数据完成，固件升级成功。", heard.get(heard.size() - 1));
        assertEquals("08", lock.commands().get(lock.commands().size() - 1));
        assertEquals(1, server.hits("firmware/{FILE}"));
    }
}
