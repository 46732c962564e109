/*
 * Replays a script covering Bluetooth state, scanning, connecting, adding, opening, time
 * adjustment, init, manual connection settings and reset against the lock at C0:00:00:00:00:01. It
 * then checks the events and callbacks in order, and the commands the lock received. The lock is
 * taken from LockPeer before the checks, so its command log and bound flag can be read at the end.
 */
package com.melvotro.reactnative.herelinkv2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.lock.LockPeer;
import stubs.lock.StandInLock;
import support.CallFile;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** HerelinkV2LockApi's Bluetooth and lock life jobs, from examples/lock.calls. */
@RunWith(RobolectricTestRunner.class)
public class HereLinkV2LockTest {

    /**
     * Shared start of each connection-status event; each check appends the status number and the
     * closing brace.
     */
    private static final String LOCK = "{\"name\":\"HL-LOCK-01\",\"mac\":\"C0:00:00:00:00:01\",\"status\":";

    @Test
    public void bluetoothAndALocksLife() throws Exception {
        try (CallFile run = new CallFile("lock.calls")) {
            StandInLock lock = LockPeer.current().lock("C0:00:00:00:00:01");

            assertEquals(asList("{\"code\":1}"), run.answers("event bluetoothStatusResult"));
            assertTrue(run.answers("event onRealTimeScanDeviceListener").contains("{\"lockMac\":\"C0:00:00:00:00:01\",\"lockName\":\"HL-LOCK-01\"}"));
            // asked for twice, each change comes once
            List<String> status = run.answers("event bluetoothConnectStatusResult");
            // The first two status events must be 1 and then 2; status 4 may appear anywhere
            // later.
            assertEquals(asList(LOCK + "1}", LOCK + "2}"), status.subList(0, 2));
            assertTrue(status.toString(), status.contains(LOCK + "4}"));

            List<String> added = run.answers("event addLockResult");
            // The first add answers code 1, with data naming lockStatus and the MAC, and with the
            // colon-free id as its message; the second add answers code 2.
            assertTrue(added.get(0), added.get(0).matches("\\{\"code\":\"1\",\"data\":\".*lockStatus.*C0:00:00:00:00:01.*\",\"message\":\"C00000000001\"}"));
            assertEquals("{\"code\":\"2\",\"message\":\"C00000000001\"}", added.get(1));
            // An empty MAC is refused with -200, a successful open answers 0, and a lock that is
            // not registered answers 404.
            assertEquals(asList("{\"code\":\"-200\",\"message\":\"mac地址不能为空\"}", "{\"code\":\"0\",\"message\":\"success\"}",
                    "{\"code\":\"404\",\"message\":\"门锁未注册\"}"), run.answers("event openLockResult"));
            assertEquals(asList("[100,\"参数错误\"]", "[1,\"success\"]"), run.answers("callback HerelinkV2LockApi.adjustLockTime"));
            assertEquals(asList("{\"code\":\"1\",\"message\":\"成功\"}"), run.answers("event initDoorLockResult"));
            assertEquals(asList("[1,\"设置成功\"]"), run.answers("callback HerelinkV2LockApi.manualConnectStatus"));
            assertEquals(asList("[1,\"设置成功\"]"), run.answers("callback HerelinkV2LockApi.manualOffConnect"));
            assertEquals(asList("{\"code\":\"203\",\"message\":\"请先登录\"}", "{\"code\":\"1\",\"message\":\"success\"}"),
                    run.answers("event resetLockResult"));

            // init and bind (01, 31) twice, open with the bind key (71, A1), time, reset (04)
            List<String> commands = lock.commands();
            assertTrue(commands.toString(), commands.containsAll(asList("01", "31", "71", "A1", "73", "04")));
            assertFalse(lock.isBound());
        }
    }
}
