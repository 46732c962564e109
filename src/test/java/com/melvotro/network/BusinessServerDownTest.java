/*
 * Checks the app's offline handling of platform calls. One test signs in through LoginModule and
 * takes a good result notice, then marks the server down. It expects the -1 offline answer with
 * RemoteServiceAlive false, then lets the host step until the service is seen alive and expects
 * success again. The other test drives CheckBusinessCloudInterceptor on its own with the service
 * marked down.
 */
package com.melvotro.network;

import com.facebook.react.modules.network.offline.RemoteServiceAlive;
import com.melvotro.network.interceptor.CheckBusinessCloudInterceptor;
import com.melvotro.reactnative.herelinkv2.httpapi.presenter.HttpApiPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Interceptor;
import okhttp3.Request;

import stubs.platform.PlatformServer;
import stubs.runner.ReactHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app's HTTP layer against the platform while it is down and once it answers again. */
@RunWith(RobolectricTestRunner.class)
public class BusinessServerDownTest {

    @Test
    public void whileTheServerIsDownCallsGetTheOfflineAnswerUntilItAnswersAgain() {
        PlatformServer server = new PlatformServer(0);
        server.addUser("t1", "u1");
        server.start();
        // Points herelink.probeUrl at this server before the host is created.
        System.setProperty("herelink.probeUrl", server.baseUrl());
        try {
            ReactHost host = new ReactHost();
            host.call("LoginModule", "syncLoginInfo",
                    "{\"ticket\":\"t1\",\"huid\":\"u1\",\"businessHost\":\"" + server.baseUrl() + "\"}");
            assertEquals("0 success", notifyResult(host));
            // Steps the host for up to 15 s, so the test goes on only after lock/app/init has
            // reached the server.
            for (long end = System.currentTimeMillis() + 15000; server.hits("lock/app/init") == 0 && System.currentTimeMillis() < end; ) {
                host.step();
            }

            server.setDown(true);
            assertEquals("-1 服务器异常请联系管理员", notifyResult(host));
            assertFalse(RemoteServiceAlive.isServicesAlive());

            server.setDown(false);
            long end = System.currentTimeMillis() + 15000;
            // The flag comes back only as the host steps, for up to 15 s; the assert after the
            // loop fails if it never does.
            while (!RemoteServiceAlive.isServicesAlive() && System.currentTimeMillis() < end) {
                host.step();
            }
            assertTrue(RemoteServiceAlive.isServicesAlive());
            assertEquals("0 success", notifyResult(host));
        } finally {
            server.stop();
        }
    }

    @Test
    public void whileTheServerIsDownARequestWithoutABodyGetsTheErrorAnswer() throws IOException {
        Request request = new Request.Builder().url("http://127.0.0.1:1/hailian-api/api/herelinkv2/sdk/health").get().build();
        RemoteServiceAlive.setServicesAlive(false);
        try {
            // The Chain proxy answers request() with this GET and returns null for any other call,
            // so proceed would give a null response and body() would throw; the expected JSON must
            // come from the interceptor itself.
            assertEquals("{\"errorCode\":-1,\"message\":\"服务器异常请联系管理员\"}", new CheckBusinessCloudInterceptor().intercept(
                    (Interceptor.Chain) Proxy.newProxyInstance(Interceptor.class.getClassLoader(), new Class<?>[]{Interceptor.Chain.class},
                            (proxy, method, args) -> method.getName().equals("request") ? request : null)).body().string());
        } finally {
            // RemoteServiceAlive is static, so the flag is reset for later tests even when the
            // assert fails.
            RemoteServiceAlive.setServicesAlive(true);
        }
    }

    /** HttpApi's lock result notice, signed and sent as the app sends it; "code message". */
    private static String notifyResult(ReactHost host) {
        // Returns "code message" from lockResultNotify, stepping the host for up to 15 s; on
        // timeout it returns null and the caller's assert fails.
        AtomicReference<String> answer = new AtomicReference<>();
        HttpApiPresenter.getInstance().lockResultNotify("7", "1", "", "u1", "p1", "01",
                (code, message, data) -> answer.set(code + " " + message));
        long end = System.currentTimeMillis() + 15000;
        while (answer.get() == null && System.currentTimeMillis() < end) {
            host.step();
        }
        return answer.get();
    }
}
