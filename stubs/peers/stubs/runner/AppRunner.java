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

/**
 * Starts the app as React Native would, under Robolectric, and runs a file of JavaScript-side
 * calls (setting calls; one JSON array a line, ["Module", "method", args...]; # starts a comment):
 * <pre>mvn -B -ntp test -Dtest=AppRunner -Dcalls=examples/start.calls</pre>
 * Not part of the test suite (its name is not a test class name).
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    @Test
    public void run() throws Exception {
        ReactHost host = new ReactHost();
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
