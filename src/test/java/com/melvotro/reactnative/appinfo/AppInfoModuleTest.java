package com.melvotro.reactnative.appinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.common.utils.Config;
import com.common.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.runner.ReactHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** NormalModule's jobs, called as JavaScript calls them. */
@RunWith(RobolectricTestRunner.class)
public class AppInfoModuleTest {

    @Test
    public void agreePrivacyRecordsConsentAndSetsUpOneKeyLogin() {
        ReactHost host = new ReactHost();
        host.call("NormalModule", "agreePrivacy");
        assertTrue(SPUtil.getInstance(RuntimeEnvironment.getApplication()).getBoolean("isAgreePrivacy"));
        assertTrue(host.call("LoginModule", "openLoginAuth").stream().anyMatch(
                line -> line.startsWith("event getOpenLoginAuthStatusResult {\"code\":\"1000\"")));
    }

    @Test
    public void getAppInfoAnswersLabelAndVersion() {
        assertEquals(Collections.singletonList("callback NormalModule.getAppInfo [\"HereLink\",\"1.0\"]"),
                new ReactHost().call("NormalModule", "getAppInfo"));
    }

    @Test
    public void getImeiAnswersTheSamePassDeviceIdEachTime() {
        ReactHost host = new ReactHost();
        List<String> first = host.call("NormalModule", "getImei");
        assertTrue(first.get(0), first.get(0).matches("callback NormalModule.getImei \\[\"[0-9a-f]{32}\"]"));
        assertEquals(first, host.call("NormalModule", "getImei"));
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
    public void quitAppBroadcastsStopsTheServiceAndEndsTheApp() {
        ReactHost host = new ReactHost();
        List<String> finished = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finished.add(intent.getAction());
            }
        }, new IntentFilter(Config.broadcast.activity_finish));
        List<String> out = host.call("NormalModule", "quitApp");
        assertEquals(Collections.singletonList(Config.broadcast.activity_finish), finished);
        assertEquals("service stop com.melvotro.homestay.app.fastunlock.services.UnLockingService", out.get(0));
        assertEquals("exit", out.get(out.size() - 1));
        assertTrue(host.ended());
    }
}
