/*
 * Checks that LockApiClient's timing-key request falls back to its last good reply when the
 * platform answers with an error or cannot be reached, and that the fallback still arrives on the
 * main thread. Each test signs in against PlatformServer, takes one good key, breaks the server,
 * and asks again.
 */
package app.http;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import app.lock2.LockApiClient;
import stubs.platform.PlatformServer;
import support.Sdk;

@RunWith(RobolectricTestRunner.class)
public class HttpResultCallbackTest {

    private final PlatformServer server = new PlatformServer(0);

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Asks for p1's timing key and renders the answer as "code seqNum content", or "code message"
     * when no key came; an answer off the main looper gains a suffix, so an equality check also
     * proves the thread.
     */
    private String timingKey() {
        AtomicReference<String> answer = new AtomicReference<>();
        LockApiClient.getInstance().requestTimingInstructKey("p1",
                (code, msg, key) -> answer.set(code + " " + (key == null ? msg : key.getSeqNum() + " " + key.getInstructionContent())
                        + (Looper.getMainLooper().isCurrentThread() ? "" : " off the main thread")));
        Sdk.idleUntil(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void aCachedRequestAnswersTheLastGoodReplyWhenTheServerFails() {
        Sdk.signIn(server);

        String first = timingKey();
        assertEquals("0 ", first.substring(0, 2));
        // failNext makes the next lock/timing reply an error of -1, yet the answer must equal the
        // first; the hit count of 2 shows the request did reach the server.
        server.failNext("lock/timing", -1, "busy");
        assertEquals(first, timingKey());
        assertEquals(2, server.hits("lock/timing"));
    }

    @Test
    public void aCachedRequestAnswersTheLastGoodReplyOnTheMainThreadWhenTheNetworkFails() {
        Sdk.signIn(server);

        String first = timingKey();
        // Stopping the server turns the second request into a network failure rather than an error
        // reply.
        server.stop();
        assertEquals(first, timingKey());
    }
}
