/*
 * Replays the identity script: authenCtid answers with the person's name and id number as a JSON
 * string, the screen that hosted the check finishes, and the platform's authen endpoint is hit
 * exactly once.
 */
package com.melvotro.reactnative.herelinkv2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.CallFile;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** HerelinkV2LockApi.authenCtid, from examples/identity.calls. */
@RunWith(RobolectricTestRunner.class)
public class HereLinkV2IdentityTest {

    @Test
    public void theFaceAndIdScreensCheckThePersonWithThePlatform() throws Exception {
        try (CallFile run = new CallFile("identity.calls")) {
            assertEquals(asList("[1,\"success\",\"{\\\"name\\\":\\\"张三\\\",\\\"idNo\\\":\\\"11010519491231002X\\\"}\"]"),
                    run.answers("callback HerelinkV2LockApi.authenCtid"));
            assertTrue(run.out.toString(), run.out.contains("activity finish here.link.common.base.SimpleBackActivity"));
            // A count above one would mean the platform check ran more than once.
            assertEquals(1, run.server.hits("CTID/customer/authen"));
        }
    }
}
