package com.melvotro.reactnative.herelinkv2.httpapi.bean;

/**
 * The data of the platform's answer to setting a lock's network.
 */
public class SetDoorlockNetworkHttpBean extends InstructionLockHttpBean {
}
