package support;

import java.util.ArrayList;
import java.util.List;

import stubs.gateway.GatewayServer;
import stubs.platform.PlatformServer;
import stubs.runner.AppRunner;

/**
 * Runs a call file of examples/ through the runner, against the platform server and gateway
 * stand-ins on free ports (running until closed), and keeps what was printed.
 */
public final class CallFile implements AutoCloseable {

    public final PlatformServer server = new PlatformServer(0);
    private final GatewayServer gateway = new GatewayServer(0, "HLGW-0001", "12345678");
    public final List<String> out;

    public CallFile(String name) throws Exception {
        out = AppRunner.runCalls(server, gateway, "examples/" + name);
    }

    @Override
    public void close() {
        gateway.stop();
        server.stop();
    }

    /** What followed "callback Module.method " or "event name " on the lines printed, in order. */
    public List<String> answers(String callbackOrEvent) {
        List<String> answers = new ArrayList<>();
        for (String line : out) {
            if (line.startsWith(callbackOrEvent + " ")) {
                answers.add(line.substring(callbackOrEvent.length() + 1));
            }
        }
        return answers;
    }
}
