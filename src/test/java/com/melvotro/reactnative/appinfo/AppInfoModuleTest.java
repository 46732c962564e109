/*
 * Drives NormalModule through ReactHost the way JavaScript would, and checks the lines each call
 * returns: callbacks, toasts and activity, service and exit records. Each test builds its own
 * host. One test sets a system property and clears it in a finally block.
 */
package com.melvotro.reactnative.appinfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.runner.ReactHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** NormalModule's jobs, called as JavaScript calls them. */
@RunWith(RobolectricTestRunner.class)
public class AppInfoModuleTest {

    @Test
    public void getAppInfoAnswersLabelAndVersion() {
        // The answer is a one-element array holding the app label and version, so the list must
        // contain this one callback line and nothing else.
        assertEquals(Collections.singletonList("callback NormalModule.getAppInfo [\"HereLink\",\"1.0\"]"),
                new ReactHost().call("NormalModule", "getAppInfo"));
    }

    @Test
    public void getImeiAnswersThePassDeviceId() {
        List<String> out = new ReactHost().call("NormalModule", "getImei");
        // The device id differs from run to run, so the pattern only requires one non-empty quoted
        // value with no quote inside it.
        assertTrue(out.toString(), out.size() == 1 && out.get(0).matches("callback NormalModule.getImei \\[\"[^\"]+\"]"));
    }

    @Test
    public void checkAppNewVersionSaysTheStoresNewerBuild() {
        System.setProperty("update.newest", "herelink-homestay=1.1");
        try {
            assertEquals(Collections.singletonList("toast 发现新版本 1.1"), new ReactHost().call("NormalModule", "checkAppNewVersion"));
        } finally {
            System.clearProperty("update.newest");
        }
    }

    @Test
    public void quitAppFinishesTheActivityStopsTheServiceAndEndsTheApp() {
        ReactHost host = new ReactHost();
        // Order matters here: the activity finishes, then the service stops, and exit comes last;
        // ended() then confirms the host saw the app end.
        assertEquals(Arrays.asList("activity finish com.melvotro.homestay.MainActivity",
                "service stop com.melvotro.homestay.app.fastunlock.services.UnLockingService", "exit"),
                host.call("NormalModule", "quitApp"));
        assertTrue(host.ended());
    }
}
