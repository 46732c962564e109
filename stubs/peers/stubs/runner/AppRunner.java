package stubs.runner;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import stubs.platform.PlatformServer;

/**
 * Starts the platform server stand-in (port: setting platform.port, default 8990; signed-in users:
 * platform.users, default "t1=u1") and points the app's settings at it, then starts the app as
 * React Native would, under Robolectric, and runs a file of JavaScript-side calls (setting calls;
 * one JSON array a line, ["Module", "method", args...]; # starts a comment):
 * <pre>mvn -B -ntp test -Dtest=AppRunner -Dcalls=examples/start.calls</pre>
 * Not part of the test suite (its name is not a test class name).
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    @Test
    public void run() throws Exception {
        PlatformServer server = new PlatformServer(Integer.getInteger("platform.port", 8990));
        for (String user : System.getProperty("platform.users", "t1=u1").split(",")) {
            String[] ticketAndHuid = user.split("=", 2);
            server.addUser(ticketAndHuid[0], ticketAndHuid[1]);
        }
        server.start();
        System.setProperty("herelink.lockSyncHost", server.lockSyncHost());
        System.setProperty("herelink.probeUrl", server.baseUrl());
        try {
            runCalls(new ReactHost());
        } finally {
            server.stop();
        }
    }

    private static void runCalls(ReactHost host) throws Exception {
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            JsonArray call = JsonParser.parseString(line).getAsJsonArray();
            List<JsonElement> args = new ArrayList<>();
            for (int i = 2; i < call.size(); i++) {
                args.add(call.get(i));
            }
            host.call(call.get(0).getAsString(), call.get(1).getAsString(), args);
            if (host.ended()) {
                break;
            }
        }
    }
}
