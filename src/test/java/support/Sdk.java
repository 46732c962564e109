package support;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import link.here.btprotocol.HereLinkManager;
import stubs.platform.PlatformServer;

/**
 * Starts the SDK as the app does, against the platform server stand-in, and waits for answers that
 * arrive on HereLinkManager.handler (the main looper).
 */
public final class Sdk {

    private Sdk() {
    }

    /** initSDK, then setHereLinkHost pointed at the server. */
    public static void start(PlatformServer server) {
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
