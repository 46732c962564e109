/*
 * Replays a script of card, fingerprint and log calls against HerelinkV2LockApi through CallFile,
 * then checks the answers under each callback or event name in order. It ends by checking what the
 * platform server and the lock at C0:00:00:00:00:01 hold afterwards. The try-with-resources closes
 * the run once every check has run.
 */
package com.melvotro.reactnative.herelinkv2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubs.lock.LockPeer;
import support.CallFile;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** HerelinkV2LockApi's card, fingerprint and log jobs, from examples/cards.calls. */
@RunWith(RobolectricTestRunner.class)
public class HereLinkV2CardTest {

    /**
     * Shared success answer of the events, with the code carried as a string.
     */
    private static final String DONE = "{\"code\":\"1\",\"message\":\"success\"}";

    @Test
    public void cardsAndFingerprintsAreBoundChangedAndRemovedAndTheLogsUploaded() throws Exception {
        try (CallFile run = new CallFile("cards.calls")) {
            // the missing login is answered on clearCardinLock's own callback (deleteFingerprintResult
            // below has only deleteFingerprint's answers)
            assertEquals(asList("[203,\"请先登录\"]", "[1,\"success\"]", "[14,\"NFC 卡片不存在\"]"),
                    run.answers("callback HerelinkV2LockApi.clearCardinLock"));

            assertEquals(asList("[\"1\",\"CA000001\"]"), run.answers("callback HerelinkV2LockApi.readCommonCard"));
            // The card id that readCommonCard returned comes back in bindCardResult with code 719,
            // its message a JSON string escaped a second time.
            assertEquals(asList("{\"code\":\"719\",\"message\":\"{\\\"cardId\\\":\\\"CA000001\\\"}\"}"), run.answers("event bindCardResult"));
            // A bind succeeds once and a second bind answers 16 as a duplicate card; the message
            // text holds two spaces exactly as the code answers it.
            assertEquals(asList("[\"1\",\"success\"]", "[\"16\",\"NFC  卡片已存在（重复卡片）\"]"),
                    run.answers("callback HerelinkV2LockApi.bindCommonCard"));
            assertEquals(asList(DONE), run.answers("event modifyCardExprationDateResult"));
            assertEquals(asList(DONE), run.answers("event unbindResult"));
            assertEquals(asList(DONE), run.answers("event addFingerprintResult"));
            assertEquals(asList(DONE), run.answers("event modifyFingerprintExprationDateResult"));
            assertEquals(asList(DONE, "{\"code\":\"11\",\"message\":\"指纹不存在\"}"), run.answers("event deleteFingerprintResult"));

            // every instruction the lock ran is in its log: ten went up, two are left on the lock
            assertEquals(asList("{\"code\":\"1\",\"message\":\"2\"}"), run.answers("event uploadLockLogsResult"));
            // The server files the logs under the MAC with its colons removed, while LockPeer
            // looks the lock up by the MAC as written.
            assertEquals(10, run.server.logs("C00000000001"));
            assertEquals(2, LockPeer.current().lock("C0:00:00:00:00:01").logCount());
            Map<String, Map<String, String>> kept = run.server.kept("C00000000001");
            // After the unbind and the deletes, the platform keeps no card entry and no
            // fingerprint entry for this lock.
            assertTrue(kept.toString(), kept.get("card").isEmpty() && kept.get("fp").isEmpty());
        }
    }
}
