package link.here.btprotocol;

import static org.junit.Assert.assertEquals;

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
public class FrimWareVersionTest {

    private static final String MAC = "C0:00:00:00:00:18";

    private final PlatformServer server = new PlatformServer(0);

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fetchesAnInstructionKeyAndRunsCmd08() {
        server.start();
        server.addUser("t1", "u1");
        Sdk.start(server);
        assertEquals("0 绑定成功", Sdk.bind("t1", "u1"));
        StandInLock lock = Sdk.bluetooth().addLock(MAC, "HL-LOCK-18");
        lock.setBound(true);
        UserBandCache.getInstance().saveUserBind30(MAC, lock.bindKey());

        assertEquals("1 success", Sdk.run(cb -> HereLinkAPI.frimWareVersion(RuntimeEnvironment.getApplication(), "p1", MAC, cb)));
        assertEquals(Collections.singletonList("08"), lock.commands());
        assertEquals(1, server.hits("lock/query/firmware"));
    }
}
