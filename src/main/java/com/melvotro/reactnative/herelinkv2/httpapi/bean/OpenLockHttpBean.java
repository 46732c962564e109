package com.melvotro.reactnative.herelinkv2.httpapi.bean;

/**
 * The data of the platform's answer to an unlock or lock-setting request.
 */
public class OpenLockHttpBean extends InstructionLockHttpBean {
}
