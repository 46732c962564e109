/*
 * Replays the password script and checks, in order, the answer to each set, change and delete. It
 * then checks what the platform keeps for the lock in each password group.
 */
package com.melvotro.reactnative.herelinkv2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import support.CallFile;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** HerelinkV2LockApi's password jobs, from examples/passwords.calls. */
@RunWith(RobolectricTestRunner.class)
public class HereLinkV2PasswordTest {

    private static final String DONE = "{\"code\":\"1\",\"message\":\"success\"}";
    /**
     * Answer to a delete of a password that does not exist, code 9.
     */
    private static final String MISSING = "{\"code\":\"9\",\"message\":\"密码不存在\"}";

    @Test
    public void passwordsAreSetChangedAndDeletedOnTheLockAndThePlatformKeepsThem() throws Exception {
        try (CallFile run = new CallFile("passwords.calls")) {
            assertEquals(asList(DONE), run.answers("event customRegularPasswordResult"));
            assertEquals(asList(DONE), run.answers("event modifyRegularPasswordExpirationDateResult"));
            // One delete succeeds and the next one answers that the password is missing.
            assertEquals(asList(DONE, MISSING), run.answers("event deleteRegularPasswordResult"));
            assertEquals(asList("[1,\"success\"]"), run.answers("callback HerelinkV2LockApi.airSettingPwd"));
            String temp = run.answers("event getTempPwdResult").get(0);
            // The temporary password answer nests a JSON object inside message, and its numeric
            // start and stop times vary from run to run, so only a pattern is matched.
            assertTrue(temp, temp.matches("\\{\"message\":\\{\"startTime\":\"\\d+\",\"stopTime\":\"\\d+\",\"passwd\":\"95008325\",\"type\":\"1\"},\"code\":\"1\"}"));
            assertEquals(asList(DONE), run.answers("event deleteOneTimePasswordResult"));
            assertEquals(asList("{\"code\":\"1\",\"message\":\"24183331\"}"), run.answers("event getRandomNormalPasswordResult"));
            assertEquals(asList(DONE), run.answers("event modifyRandomNormalPasswordResult"));
            // Here the order is reversed: the missing answer comes first, then the successful
            // delete.
            assertEquals(asList(MISSING, DONE), run.answers("event deleteRandomNormalPasswordResult"));
            assertEquals(asList("{\"code\":\"1\",\"message\":\"44139681\"}"), run.answers("event getRandomPeriodicPasswordResult"));
            assertEquals(asList(DONE), run.answers("event deleteRandomPeriodicPasswordResult"));

            // what is left: the air-set password under the index the deleted one freed
            Map<String, Map<String, String>> kept = run.server.kept("C00000000001");
            // Only index 1 remains, holding the password, start, end and name joined by commas.
            assertEquals("{1=246802,2026-01-01 00:00:00,2026-12-31 23:59:59,Cleaner}", kept.get("pwd").toString());
            assertTrue(kept.get("random").isEmpty() && kept.get("cyclic").isEmpty() && kept.get("temp").isEmpty());
        }
    }
}
