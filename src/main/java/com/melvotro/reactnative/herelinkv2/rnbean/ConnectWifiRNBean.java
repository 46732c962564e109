package com.melvotro.reactnative.herelinkv2.rnbean;

/**
 * The gateway's Wi-Fi that JavaScript asks the phone to join.
 */
public class ConnectWifiRNBean {
    private String ssid;
    private String password;

    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }
}
