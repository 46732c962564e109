/*
 * Replays a firmware script and checks the version check, the stream of upgrade progress answers,
 * and that the lock now holds the same firmware bytes the platform served.
 */
package com.melvotro.reactnative.herelinkv2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.lock.LockPeer;
import support.CallFile;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** HerelinkV2LockApi's firmware jobs, from examples/firmware.calls. */
@RunWith(RobolectricTestRunner.class)
public class HereLinkV2FirmwareTest {

    @Test
    public void theVersionIsCheckedAndTheNewerFirmwareGoesToTheLockWithItsProgress() throws Exception {
        try (CallFile run = new CallFile("firmware.calls")) {
            // The first check answers 5 because the lock is not bound yet; the second check
            // succeeds.
            assertEquals(asList("[5,\"门锁未绑定\"]", "[1,\"success\"]"), run.answers("callback HerelinkV2LockApi.checkFrimWareVersion"));
            List<String> upgrade = run.answers("event frimWareUpgradeResult");
            assertEquals("{\"code\":\"100\",\"message\":\"参数错误\"}", upgrade.get(0));
            // Between the first answer (100, a parameter error) and the last answer (success),
            // every answer must be a code 400 progress report, and one of them must reach 100%.
            assertTrue(upgrade.toString(), upgrade.subList(1, upgrade.size() - 1).stream().allMatch(answer -> answer.startsWith("{\"code\":\"400\"")));
            assertTrue(upgrade.toString(), upgrade.contains("{\"code\":\"400\",\"message\":\"100%\"}"));
            assertEquals("{\"code\":\"1\",\"message\":\"固件升级成功\"}", upgrade.get(upgrade.size() - 1));
            assertArrayEquals(run.server.firmware, LockPeer.current().lock("C0:00:00:00:00:01").firmware());
        }
    }
}
