package com.melvotro.reactnative.shanyan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.runner.ReactHost;

import static org.junit.Assert.assertTrue;

/** LoginModule's jobs, called as JavaScript calls them. */
@RunWith(RobolectricTestRunner.class)
public class ShanYanModuleTest {

    @Test
    public void openLoginAuthAndCompletionOpenAndCloseTheLoginPage() {
        ReactHost host = new ReactHost();
        host.call("NormalModule", "agreePrivacy");
        List<String> opened = host.call("LoginModule", "openLoginAuth");
        assertTrue(opened.toString(), opened.get(0).matches("activity start .*OneKeyLoginActivity.*"));
        assertTrue(opened.toString(), opened.get(1).startsWith("event getOpenLoginAuthStatusResult {\"code\":\"1000\""));
        List<String> closed = host.call("LoginModule", "oneClickLoginCompletion");
        assertTrue(closed.toString(), closed.contains("activity finish com.chuanglan.shanyan_sdk.OneKeyLoginActivity"));
        assertTrue(closed.toString(), closed.get(1).startsWith("event getOneKeyLoginStatusResult {\"code\":\"1011\""));
    }
}
