/*
 * Calls linkManDatas with contact permission granted, then denied through the permissions.deny
 * property. The @After method clears that property so the denial does not carry over into the
 * other test.
 */
package com.melvotro.reactnative.linkman;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.runner.ReactHost;

import static org.junit.Assert.assertTrue;

/** LinkManDataModule.linkManDatas with the contacts permissions granted and denied. */
@RunWith(RobolectricTestRunner.class)
public class LinkManDataModuleTest {

    @After
    public void grantAgain() {
        System.clearProperty("permissions.deny");
    }

    @Test
    public void grantedOpensThePhoneNumberPickerWhosePickReachesJavaScript() {
        List<String> out = new ReactHost().call("LinkManDataModule", "linkManDatas");
        // With permission granted, the module starts a phone-number pick for result 1012, and the
        // picked name and number reach JavaScript as linkManDatasResult.
        assertTrue(out.toString(), out.contains("activity start Intent { act=android.intent.action.PICK"
                + " cat=[android.intent.category.DEFAULT] typ=vnd.android.cursor.dir/phone_v2 } for result 1012"));
        assertTrue(out.toString(), out.contains("event linkManDatasResult {\"message\":{\"name\":\"李四\",\"number\":\"13800138000\"},\"code\":\"1\"}"));
    }

    @Test
    public void deniedShowsItsToast() {
        System.setProperty("permissions.deny", "android.permission.READ_CONTACTS");
        List<String> out = new ReactHost().call("LinkManDataModule", "linkManDatas");
        assertTrue(out.toString(), out.contains("permission android.permission.READ_CONTACTS denied"));
        assertTrue(out.toString(), out.contains("toast 请授权APP通讯录权限"));
        // With permission denied, the toast shows and no pick intent is started.
        assertTrue(out.toString(), out.stream().noneMatch(line -> line.contains("android.intent.action.PICK")));
    }
}
