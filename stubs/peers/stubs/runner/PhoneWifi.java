package stubs.runner;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's Wi-Fi as Android runs it, over Robolectric's Wi-Fi and connectivity managers (the
 * system's part of ReactHost). The phone has no mobile data; its Wi-Fi is on, sees the networks
 * put in range and is on the saved network it joined. When the app asks
 * ConnectivityManager.requestNetwork for a Wi-Fi network by WifiNetworkSpecifier, the phone joins
 * it if it is in range with that passphrase, as Android does: the request's callback gets the
 * network, the Wi-Fi connection moves to it and the (sticky) Wi-Fi state and connectivity
 * broadcasts go out; otherwise the request is unavailable and released, so that the same callback
 * can ask again. When the app lets the request go, the phone leaves that network and goes back to
 * its saved network. Connections over a granted network reach this machine's addresses.
 */
public class PhoneWifi {

    private final Context app;
    private final ConnectivityManager connectivity;
    private final WifiManager wifi;
    private final List<ScanResult> inRange = new ArrayList<>();
    private final Map<String, String> passphrases = new HashMap<>();
    /** The requests answered so far, with the network granted (null when none was). */
    private final Map<ConnectivityManager.NetworkCallback, Network> requests = new IdentityHashMap<>();
    private String saved;
    private int nextNetId = 100;

    public PhoneWifi(Context app) {
        this.app = app;
        connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED));
        connectTo(null);
    }

    /** A network the phone sees: WPA2 with this passphrase, or open when it is null. */
    public PhoneWifi inRange(String ssid, String passphrase) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.capabilities = passphrase == null ? "[ESS]" : "[WPA2-PSK-CCMP][ESS]";
        inRange.add(result);
        passphrases.put(ssid, passphrase);
        shadowOf(wifi).setScanResults(inRange);
        return this;
    }

    /** The saved network that the phone is on and goes back to. */
    public PhoneWifi joined(String ssid) {
        saved = ssid;
        connectTo(ssid);
        return this;
    }

    /** Answers new network requests and follows released ones; returns what the phone did. */
    List<String> step() {
        List<String> done = new ArrayList<>();
        Set<ConnectivityManager.NetworkCallback> registered = shadowOf(connectivity).getNetworkCallbacks();
        for (ConnectivityManager.NetworkCallback callback : registered) {
            if (requests.containsKey(callback)) {
                continue;
            }
            NetworkRequest request = requestOf(callback);
            if (request == null || !(request.getNetworkSpecifier() instanceof WifiNetworkSpecifier)) {
                requests.put(callback, null);
                continue;
            }
            WifiNetworkSpecifier specifier = (WifiNetworkSpecifier) request.getNetworkSpecifier();
            String ssid = specifier.ssidPatternMatcher.getPath();
            String passphrase = passphrases.get(ssid);
            if (passphrases.containsKey(ssid) && Objects.equals(specifier.wifiConfiguration.preSharedKey,
                    passphrase == null ? null : "\"" + passphrase + "\"")) {
                Network network = new Network(nextNetId++) {
                    @Override
                    public InetAddress[] getAllByName(String host) throws UnknownHostException {
                        return InetAddress.getAllByName(host);
                    }
                };
                requests.put(callback, network);
                shadowOf(connectivity).addNetwork(network, wifiState(true));
                shadowOf(connectivity).setNetworkCapabilities(network, new NetworkCapabilities.Builder()
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI).setNetworkSpecifier(specifier).build());
                connectTo(ssid);
                done.add("wifi join " + ssid);
            } else {
                requests.put(callback, null);
                new Handler(Looper.getMainLooper()).post(() -> {
                    // Android releases the request it answers so, and the callback may ask again
                    requests.remove(callback);
                    connectivity.unregisterNetworkCallback(callback);
                    callback.onUnavailable();
                });
                done.add("wifi cannot join " + ssid);
            }
        }
        for (Iterator<Map.Entry<ConnectivityManager.NetworkCallback, Network>> it = requests.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<ConnectivityManager.NetworkCallback, Network> request = it.next();
            Network network = request.getValue();
            if (!registered.contains(request.getKey())) {
                it.remove();
                if (network != null) {
                    shadowOf(connectivity).removeNetwork(network);
                    connectTo(saved);
                    done.add(saved == null ? "wifi off" : "wifi join " + saved);
                }
            }
        }
        return done;
    }

    private void connectTo(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        if (ssid != null) {
            shadowOf(info).setSSID(ssid);
        }
        shadowOf(wifi).setConnectionInfo(info);
        NetworkInfo state = wifiState(ssid != null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, state);
        shadowOf(connectivity).setActiveNetworkInfo(ssid != null ? state : null);
        app.sendStickyBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, state));
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, state));
    }

    private static NetworkInfo wifiState(boolean connected) {
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    /** The request a callback was registered with (Robolectric keeps it to itself). */
    private static NetworkRequest requestOf(ConnectivityManager.NetworkCallback callback) {
        try {
            Field callbacks = ShadowConnectivityManager.class.getDeclaredField("networkCallbacks");
            callbacks.setAccessible(true);
            Object registration = ((Map<?, ?>) callbacks.get(null)).get(callback);
            Field request = registration.getClass().getDeclaredField("request");
            request.setAccessible(true);
            return (NetworkRequest) request.get(registration);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
