/*
 * Checks that HereLinkBTUtils.BTPermissions answers e_302 when Bluetooth is off and e_303 when the
 * connect permission is missing. The check helper returns the code passed to its callback.
 */
package link.here.btprotocol.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import lock.command.LockErrorMessages;

@RunWith(RobolectricTestRunner.class)
public class HereLinkBTUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private int check() {
        // The value -1 stays if the callback is never called; the code is read right after the
        // call, so BTPermissions has to answer before it returns.
        AtomicInteger code = new AtomicInteger(-1);
        HereLinkBTUtils.BTPermissions(app, (c, msg) -> code.set(c));
        return code.get();
    }

    @Test
    public void answersBluetoothOffAndMissingPermission() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // Both permissions are granted, so the e_302 answer comes only from the adapter being off.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        assertEquals(LockErrorMessages.ApiErrorCode.e_302.getCode(), check());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // With the adapter on again, removing only BLUETOOTH_CONNECT is enough to give e_303.
        shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        assertEquals(LockErrorMessages.ApiErrorCode.e_303.getCode(), check());
    }
}
