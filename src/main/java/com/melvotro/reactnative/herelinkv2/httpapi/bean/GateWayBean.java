package com.melvotro.reactnative.herelinkv2.httpapi.bean;

/**
 * The data of the gateway's answer to its configuration.
 */
public class GateWayBean {
}
