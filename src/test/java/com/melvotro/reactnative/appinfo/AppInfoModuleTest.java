package com.melvotro.reactnative.appinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.common.utils.Config;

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
    public void getAppInfoAnswersLabelAndVersion() {
        assertEquals(Collections.singletonList("callback NormalModule.getAppInfo [\"HereLink\",\"1.0\"]"),
                new ReactHost().call("NormalModule", "getAppInfo"));
    }

    @Test
    public void getImeiAnswersThePassDeviceId() {
        List<String> out = new ReactHost().call("NormalModule", "getImei");
        assertTrue(out.toString(), out.size() == 1 && out.get(0).matches("callback NormalModule.getImei \\[\"[^\"]+\"]"));
    }

    @Test
    public void checkAppNewVersionRunsTheUpdateCheck() {
        assertEquals(Collections.singletonList("toast 当前版本 1.0 已是最新版本"),
                new ReactHost().call("NormalModule", "checkAppNewVersion"));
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
