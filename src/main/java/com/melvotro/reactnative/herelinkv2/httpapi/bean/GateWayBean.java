package com.melvotro.reactnative.herelinkv2.httpapi.bean;

/**
 * The data of the gateway's answer to its configuration: the gateway's id and the Wi-Fi it joins.
 */
public class GateWayBean {
    private String gatewayId;
    private String ssid;
}
