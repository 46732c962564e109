package stubs.runner;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import stubs.gateway.GatewayServer;
import stubs.lock.LockPeer;
import stubs.platform.PlatformServer;
import stubs.wallet.WalletProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the platform server stand-in (port: setting platform.port, default 8990; signed-in users:
 * platform.users, default "t1=u1") and points the app's settings at it, and the lock stand-in's
 * locks (setting locks, "mac=name,...", default "C0:00:00:00:00:01=HL-LOCK-01") on a phone whose
 * Bluetooth is on and whose Bluetooth permissions the user granted, with the Huawei wallet app
 * installed (stubs.wallet.WalletProvider); the Wi-Fi gateway stand-in (port: setting gateway.port,
 * default 8991; hotspot HLGW-0001, passphrase 12345678), in range of the phone's Wi-Fi with the
 * saved network Home (two access points, passphrase home-pass) that the phone is on, and points
 * herelink.gatewayUrl at it; the person at the phone types the identity of setting person.id
 * ("name,ID number", default 张三,11010519491231002X) into the ID form, picks the first number in
 * the contacts' picker, and on the one-key login page does what setting login.person says
 * (presses its login button, the default, or closes the page); the update store's newest builds
 * are setting update.newest ("appType=version,...", none by default); then starts the app as
 * React Native would, under Robolectric, and runs a file of JavaScript-side calls (setting calls;
 * one JSON array a line, ["Module", "method", args...]; # starts a comment):
 * <pre>mvn -B -ntp test -Dtest=AppRunner -Dcalls=examples/start.calls</pre>
 * Not part of the test suite (its name is not a test class name); tests run call files through
 * runCalls.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    /** The platform's address as call files name it: it stands for the server's own. */
    private static final String PLATFORM = "http://127.0.0.1:8990/";

    @Test
    public void run() throws Exception {
        PlatformServer server = new PlatformServer(Integer.getInteger("platform.port", 8990));
        GatewayServer gateway = new GatewayServer(Integer.getInteger("gateway.port", 8991), "HLGW-0001", "12345678");
        try {
            runCalls(server, gateway, System.getProperty("calls"));
        } finally {
            gateway.stop();
            server.stop();
        }
    }

    /** Starts the servers and the phone around the app, then runs the call file; answers every line printed. */
    public static List<String> runCalls(PlatformServer server, GatewayServer gateway, String calls) throws Exception {
        for (String user : System.getProperty("platform.users", "t1=u1").split(",")) {
            String[] ticketAndHuid = user.split("=", 2);
            server.addUser(ticketAndHuid[0], ticketAndHuid[1]);
        }
        server.start();
        gateway.start();
        System.setProperty("herelink.gatewayUrl", gateway.url());
        System.setProperty("herelink.lockSyncHost", server.lockSyncHost());
        System.setProperty("herelink.probeUrl", server.baseUrl());
        LockPeer locks = LockPeer.install();
        for (String lock : System.getProperty("locks", "C0:00:00:00:00:01=HL-LOCK-01").split(",")) {
            String[] macAndName = lock.split("=", 2);
            locks.addLock(macAndName[0], macAndName[1]);
        }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Robolectric.setupContentProvider(WalletProvider.class, WalletProvider.AUTHORITY);
        ReactHost host = new ReactHost();
        host.grantAsTheUserDid(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);
        host.wifi.inRange("Home", "home-pass").inRange("Home", "home-pass")
                .inRange(gateway.ssid(), gateway.passphrase()).joined("Home");
        host.identity = System.getProperty("person.id", "张三,11010519491231002X");
        List<String> out = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8)) {
            line = line.replace(PLATFORM, server.baseUrl()).trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            JsonArray call = JsonParser.parseString(line).getAsJsonArray();
            List<JsonElement> args = new ArrayList<>();
            for (int i = 2; i < call.size(); i++) {
                args.add(call.get(i));
            }
            out.addAll(host.call(call.get(0).getAsString(), call.get(1).getAsString(), args));
            if (host.ended()) {
                break;
            }
        }
        return out;
    }
}
