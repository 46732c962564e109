/*
 * Checks that SDKDataUtilStore keeps the MAC and pid pairs in the order they were added, ignores a
 * pair that is already there, and that removeLockMac removes one pair and leaves the SDK no longer
 * reporting that lock as bound.
 */
package link.here.btprotocol.utils.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.model.KeyValuePair;
import app.store.UserBandCache;
import link.here.btprotocol.HereLinkManager;

@RunWith(RobolectricTestRunner.class)
public class SDKDataUtilStoreTest {

    @Test
    public void keepsListsAndRemovesLockMacs() {
        // Starts the SDK on the Robolectric application before any store call, as the app does.
        HereLinkManager.getInstance().initSDK((Application) RuntimeEnvironment.getApplication(), "app-key", true);

        SDKDataUtilStore.AddMacAddress("C0:00:00:00:00:01", "pid-1");
        SDKDataUtilStore.AddMacAddress("C0:00:00:00:00:02", "pid-2");
        // Adding the first pair again must not grow the list, so the size stays 2 and that MAC
        // stays at index 0.
        SDKDataUtilStore.AddMacAddress("C0:00:00:00:00:01", "pid-1");

        List<KeyValuePair> stored = SDKDataUtilStore.getMacAddress();
        assertEquals(2, stored.size());
        assertEquals("C0:00:00:00:00:01", stored.get(0).getKey());
        assertEquals("pid-2", stored.get(1).getValue());

        // A bind key is saved for the first lock so that it counts as bound before removeLockMac,
        // and the last assert shows the removal cleared that.
        UserBandCache.getInstance().saveUserBind30("C0:00:00:00:00:01", "00112233445566778899AABBCCDDEEFF");
        SDKDataUtilStore.removeLockMac("C0:00:00:00:00:01");
        stored = SDKDataUtilStore.getMacAddress();
        assertEquals(1, stored.size());
        assertEquals("C0:00:00:00:00:02", stored.get(0).getKey());
        assertTrue(!HereLinkManager.getInstance().isSdkBindLock("C0:00:00:00:00:01"));
    }
}
