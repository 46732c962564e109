/*
 * Replays the parameter script, requires every listed parameter and network job to answer success,
 * and then checks what the platform kept for the lock.
 */
package com.melvotro.reactnative.herelinkv2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import link.here.btprotocol.HereLinkManager;
import support.CallFile;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** HerelinkV2LockApi's parameter and network jobs, from examples/params.calls. */
@RunWith(RobolectricTestRunner.class)
public class HereLinkV2ParamsTest {

    @Test
    public void theLocksParametersAreReadAndSetOnTheLockAndThePlatformKeepsThem() throws Exception {
        try (CallFile run = new CallFile("params.calls")) {
            for (String job : asList("getLockParms", "settingParmsLock", "sdkConfigForcedOpenDoorLock", "sdkConfigOtherDoorLock",
                    "settingNB", "sdkSetWiFi", "sdkConfigQueryDoorLock")) {
                assertEquals(job, asList("[1,\"success\"]"), run.answers("callback HerelinkV2LockApi." + job));
            }
            // When the run is over, the manual-off-connect flag in HereLinkManager must be clear.
            assertFalse(HereLinkManager.getInstance().isManualOffConnect());
            // The map's toString must match exactly, so both the key order and the comma-joined
            // values count.
            assertEquals("{1=30, forcedOpen=3,7,1,2, other=2,1,3,0, network=iot.example,5683,1,60, 5=Home,secret88}",
                    run.server.kept("C00000000001").get("param").toString());
        }
    }
}
