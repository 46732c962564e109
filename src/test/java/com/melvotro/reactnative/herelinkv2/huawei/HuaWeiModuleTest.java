/*
 * Replays the wallet script: NFC ability is reported, a wallet card binds once and a second bind
 * counts as a duplicate, and the platform keeps the card under index 1. The test then unregisters
 * the wallet's content provider and checks that a new host reports no NFC ability.
 */
package com.melvotro.reactnative.herelinkv2.huawei;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import stubs.runner.ReactHost;
import stubs.wallet.WalletProvider;
import support.CallFile;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

/** HuaWeiModule's jobs, from examples/huawei.calls. */
@RunWith(RobolectricTestRunner.class)
public class HuaWeiModuleTest {

    @Test
    public void aPhoneWithTheWalletIsSupportedAndAWalletCardIsBoundOnTheLockAndOneWithoutIsNot() throws Exception {
        try (CallFile run = new CallFile("huawei.calls")) {
            assertEquals(asList("[true]"), run.answers("callback HuaWeiModule.isNfcAbility"));
            assertEquals(asList("[1,\"success\"]", "[16,\"NFC  卡片已存在（重复卡片）\"]"), run.answers("callback HuaWeiModule.bindHuaWeiCard"));
            // The kept card holds its id, start, end, a type value and a name, joined by commas.
            assertEquals("{1=5A000101,2026-01-01 00:00:00,2026-12-31 23:59:59,3,Wallet key}",
                    run.server.kept("C00000000001").get("card").toString());

            // the wallet app removed: its type is unknown and the platform does not support the phone
            ShadowContentResolver.registerProviderInternal(WalletProvider.AUTHORITY, null);
            assertEquals(asList("callback HuaWeiModule.isNfcAbility [false]"), new ReactHost().call("HuaWeiModule", "isNfcAbility"));
        }
    }
}
