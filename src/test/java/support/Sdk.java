package support;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import link.here.btprotocol.HereLinkAPI;
import link.here.btprotocol.HereLinkEnumCmd;
import link.here.btprotocol.HereLinkManager;
import app.store.UserBandCache;
import link.here.btprotocol.LockBtExecuteCallBack;
import stubs.lock.LockPeer;
import stubs.lock.StandInLock;
import stubs.platform.PlatformServer;

/**
 * Starts the SDK as the app does, against the platform server stand-in, and waits for answers that
 * arrive on HereLinkManager.handler (the main looper).
 */
public final class Sdk {

    private Sdk() {
    }

    /** initSDK, then setHereLinkHost pointed at the server (lock sync and probe too). */
    public static void start(PlatformServer server) {
        System.setProperty("herelink.lockSyncHost", server.lockSyncHost());
        System.setProperty("herelink.probeUrl", server.baseUrl());
        HereLinkManager.getInstance().initSDK((Application) RuntimeEnvironment.getApplication(), "app-key", true);
        HereLinkManager.getInstance().setHereLinkHost(server.baseUrl(), PlatformServer.CONTENT_APP, PlatformServer.SIGN_SALT);
    }

    /** userBindSdk(ticket, huid); returns "code message". */
    public static String bind(String ticket, String huid) {
        AtomicReference<String> answer = new AtomicReference<>();
        HereLinkManager.getInstance().userBindSdk(ticket, huid, (code, msg) -> answer.set(code + " " + msg));
        idleUntil(() -> answer.get() != null);
        return answer.get();
    }

    /** Starts the server and the SDK, and binds the signed-in user t1 = u1. */
    public static void signIn(PlatformServer server) {
        server.start();
        server.addUser("t1", "u1");
        start(server);
        assertEquals("0 绑定成功", bind("t1", "u1"));
    }

    /** signIn, then Bluetooth with one stand-in lock bound to that user through the SDK. */
    public static StandInLock boundLock(PlatformServer server, String mac, String name) {
        signIn(server);
        StandInLock lock = bluetooth().addLock(mac, name);
        lock.setBound(true);
        UserBandCache.getInstance().saveUserBind30(mac, lock.bindKey());
        return lock;
    }

    /** Bluetooth on and allowed, as on a phone, and a new set of stand-in locks. */
    public static LockPeer bluetooth() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        return LockPeer.install();
    }

    /** Starts a lock job and waits for its first answer; returns "code message". */
    public static String run(Consumer<LockBtExecuteCallBack> job) {
        AtomicReference<String> answer = new AtomicReference<>();
        job.accept((tag, code, msg) -> answer.compareAndSet(null, code + " " + msg));
        idleUntil(() -> answer.get() != null);
        return answer.get();
    }

    /** Runs an instruction the platform issues for cmd with HereLinkAPI.execInstructKeyCmd. */
    public static String exec(PlatformServer server, String mac, String pid, HereLinkEnumCmd cmd) {
        return run(cb -> exec(server, mac, pid, cmd, cb));
    }

    public static void exec(PlatformServer server, String mac, String pid, HereLinkEnumCmd cmd, LockBtExecuteCallBack cb) {
        Map<String, Object> ins = server.instruction(Integer.parseInt(cmd.getCmd(), 16), new byte[0]);
        HereLinkAPI.execInstructKeyCmd(RuntimeEnvironment.getApplication(), mac, pid, cmd,
                (String) ins.get("instructionContent"), (String) ins.get("seqNum"), "", cb);
    }

    /** Idles the main looper until done holds, for at most 20 seconds. */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer within 20 s");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
