package stubs.gateway;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the HereLink Wi-Fi gateway, a device. It has its own Wi-Fi hotspot (an SSID and a
 * WPA2 passphrase, which the runner puts in the phone's range, stubs.runner.PhoneWifi) and, on
 * 127.0.0.1, the configuration address that the app posts to over that network (the app's setting
 * herelink.gatewayUrl, default http://192.168.4.1/config; point it at url()). The body is the
 * JSON the app's JavaScript side sends: {"ssid": the Wi-Fi the gateway is to join, "password":
 * its passphrase}. The gateway keeps it and answers with the envelope {errorCode, message, data}:
 * errorCode 0 and data {"gatewayId": its own id (its hotspot's SSID), "ssid": the Wi-Fi it joins};
 * a body without an ssid gets errorCode 100 and no data.
 */
public class GatewayServer {

    private final HttpServer http;
    private final String ssid;
    private final String passphrase;
    private volatile JsonObject configuration;

    public GatewayServer(int port, String ssid, String passphrase) {
        this.ssid = ssid;
        this.passphrase = passphrase;
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/config", this::configure);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** What herelink.gatewayUrl is set to so that the app reaches this gateway. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/config";
    }

    /** The gateway's hotspot. */
    public String ssid() {
        return ssid;
    }

    public String passphrase() {
        return passphrase;
    }

    /** The configuration it was last given, or null. */
    public JsonObject configuration() {
        return configuration;
    }

    private void configure(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(405, -1);
            ex.close();
            return;
        }
        String wifi = null;
        JsonObject posted = null;
        try {
            JsonElement body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            posted = body.isJsonObject() ? body.getAsJsonObject() : null;
            wifi = posted != null && posted.has("ssid") && posted.get("ssid").isJsonPrimitive() ? posted.get("ssid").getAsString() : null;
        } catch (JsonSyntaxException e) {
            wifi = null;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        if (wifi == null || wifi.isEmpty()) {
            answer.put("errorCode", 100);
            answer.put("message", "ssid missing");
        } else {
            configuration = posted;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("gatewayId", ssid);
            data.put("ssid", wifi);
            answer.put("errorCode", 0);
            answer.put("message", "success");
            answer.put("data", data);
        }
        byte[] out = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Runs the gateway on its own: arguments are the port (default 8991), its SSID and passphrase. */
    public static void main(String[] args) {
        GatewayServer gateway = new GatewayServer(args.length > 0 ? Integer.parseInt(args[0]) : 8991,
                args.length > 1 ? args[1] : "HLGW-0001", args.length > 2 ? args[2] : "12345678");
        gateway.start();
        System.out.println("gateway " + gateway.ssid() + " at " + gateway.url() + "; setting: -Dherelink.gatewayUrl=" + gateway.url());
    }
}
