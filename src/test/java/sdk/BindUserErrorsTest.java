package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import link.here.btprotocol.HereLinkManager;
import stubs.platform.PlatformServer;
import support.Sdk;

@RunWith(RobolectricTestRunner.class)
public class BindUserErrorsTest {

    private final PlatformServer server = new PlatformServer(0);

    @Before
    public void setUp() {
        server.start();
        server.addUser("t1", "u1");
        Sdk.start(server);
    }

    @Test
    public void emptyArgumentsAndServerRefusalsAreAnswered() {
        assertEquals("100 参数错误", Sdk.bind("", "u1"));
        assertEquals(0, server.hits(""));

        // a ticket the platform does not know: authbst refuses, and its code and message come back
        assertEquals("401 ticket invalid", Sdk.bind("t9", "u9"));

        // a success code without data binds nothing, and is answered as a failure
        server.failNext("authbst", 0, "success");
        assertEquals("-1 绑定失败", Sdk.bind("t1", "u1"));
    }

    @Test
    public void transportErrorsAnswerAsRegisterAndBindSay() {
        assertEquals("0 绑定成功", Sdk.bind("t1", "u1"));
        server.stop();
        // registered already: the bind's own request fails
        assertTrue(Sdk.bind("t2", "u2").startsWith("500 "));
        // a new host has no registration: registering fails
        HereLinkManager.getInstance().setHereLinkHost(server.baseUrl() + "other/", PlatformServer.CONTENT_APP, PlatformServer.SIGN_SALT);
        assertTrue(Sdk.bind("t2", "u2").startsWith("-100 sdk 注册失败："));
    }
}
