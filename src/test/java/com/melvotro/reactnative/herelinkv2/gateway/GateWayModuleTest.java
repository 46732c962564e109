/*
 * Runs GateWayApi through ReactHost against a GatewayServer on a free port, with its URL placed in
 * the herelink.gatewayUrl property and a list of Wi-Fi networks in range set on the host. start()
 * builds a fresh server and host for each test, and stop() shuts the server down and clears the
 * property. The tests cover listing networks, joining the gateway's network, sending the gateway
 * the home network's settings, refusing bad input, and networkStatus with its time limit.
 */
package com.melvotro.reactnative.herelinkv2.gateway;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import stubs.gateway.GatewayServer;
import stubs.runner.ReactHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** GateWayApi's jobs, called as JavaScript calls them, with the gateway stand-in in the phone's range. */
@RunWith(RobolectricTestRunner.class)
public class GateWayModuleTest {

    private GatewayServer gateway;
    private ReactHost host;

    @Before
    public void start() {
        // Port 0 lets the server take any free port; the phone must join with this SSID and
        // passphrase.
        gateway = new GatewayServer(0, "HLGW-0001", "12345678");
        gateway.start();
        System.setProperty("herelink.gatewayUrl", gateway.url());
        host = new ReactHost();
        // Home is in range twice and an empty SSID once, so the list test can show that duplicates
        // and blank names are left out.
        host.wifi.inRange("Home", "home-pass").inRange("Home", "home-pass").inRange("", null)
                .inRange(gateway.ssid(), gateway.passphrase());
    }

    @After
    public void stop() {
        gateway.stop();
        System.clearProperty("herelink.gatewayUrl");
    }

    @Test
    public void obtainWifiListListsEachNetworkOnceAndMarksTheConnectedOne() {
        host.wifi.joined("Home");
        host.grantAsTheUserDid(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        List<String> out = host.call("GateWayApi", "obtainWifiList");
        // The joined Home network is marked connected and the gateway network follows with value
        // 3; the list is a JSON array escaped inside a JSON string.
        assertEquals(Arrays.asList("callback GateWayApi.obtainWifiList [1,\"["
                + "{\\\"name\\\":\\\"Home\\\",\\\"value\\\":\\\"0\\\",\\\"currConnectState\\\":\\\"true\\\"},"
                + "{\\\"name\\\":\\\"HLGW-0001\\\",\\\"value\\\":\\\"3\\\",\\\"currConnectState\\\":\\\"false\\\"}]\"]"), out);
    }

    @Test
    public void connectWifiJoinsTheGatewayNetworkThenAnswers() {
        host.wifi.joined("Home");
        List<String> out = host.call("GateWayApi", "connectWifi", "{\"ssid\":\"HLGW-0001\",\"password\":\"12345678\"}");
        int joined = out.indexOf("wifi join HLGW-0001");
        assertTrue(out.toString(), joined >= 0);
        // The callback must come right after the join line, so the answer goes out only once the
        // phone is on the gateway's network.
        assertEquals(out.toString(), joined + 1, out.indexOf("callback GateWayApi.connectWifi [1,\"网关连接成功\"]"));
    }

    @Test
    public void configGateWaySendsTheJsonOverTheGatewayNetworkAndLetsItGo() {
        host.wifi.joined("Home");
        host.call("GateWayApi", "connectWifi", "{\"ssid\":\"HLGW-0001\",\"password\":\"12345678\"}");
        List<String> out = host.call("GateWayApi", "configGateWay", "{\"ssid\":\"Home\",\"password\":\"home-pass\"}");
        // The callback comes first, and then the phone rejoins Home and leaves the gateway's
        // network.
        assertEquals(Arrays.asList("callback GateWayApi.configGateWay [1,\"{\\\"gatewayId\\\":\\\"HLGW-0001\\\",\\\"ssid\\\":\\\"Home\\\"}\"]",
                "wifi join Home"), out);
        // The gateway received the home password in the JSON it was sent.
        assertEquals("home-pass", gateway.configuration().get("password").getAsString());
    }

    @Test
    public void badInputAnswers100() {
        // A JSON object without the fields and an empty string both answer 100 at once, with no
        // other output.
        assertEquals(Arrays.asList("callback GateWayApi.connectWifi [100,\"参数错误\"]"), host.call("GateWayApi", "connectWifi", "{}"));
        assertEquals(Arrays.asList("callback GateWayApi.connectWifi [100,\"参数错误\"]"), host.call("GateWayApi", "connectWifi", ""));
        assertEquals(Arrays.asList("callback GateWayApi.configGateWay [100,\"参数错误\"]"), host.call("GateWayApi", "configGateWay", ""));
    }

    @Test
    public void networkStatusAnswersOnceThePhoneIsOnANetworkOtherThanTheGateways() {
        host.wifi.joined("Home");
        assertEquals(Arrays.asList("callback GateWayApi.networkStatus [1,true]"), host.call("GateWayApi", "networkStatus"));
    }

    @Test
    public void networkStatusAnswersFalseAtItsTimeLimitWhileOnTheGateway() {
        host.wifi.joined(gateway.ssid());
        assertEquals(Arrays.asList("callback GateWayApi.networkStatus [1,false]"), host.call("GateWayApi", "networkStatus"));
    }

    @Test
    public void networkStatusCalledAgainBeforeItsAnswerLetsEachReceiverGoOnce() {
        // The shorter call timeout is set only while js is built; host keeps the value it was
        // built with.
        System.setProperty("calls.timeout", "1000");
        ReactHost js = new ReactHost(); // a JavaScript side that calls again before the answer
        System.clearProperty("calls.timeout");
        js.wifi.joined(gateway.ssid());
        js.call("GateWayApi", "networkStatus");
        js.call("GateWayApi", "networkStatus");
        // both earlier calls time out while this one waits for its own answer
        assertEquals(Arrays.asList("callback GateWayApi.networkStatus [1,false]"), host.call("GateWayApi", "networkStatus"));
    }
}
