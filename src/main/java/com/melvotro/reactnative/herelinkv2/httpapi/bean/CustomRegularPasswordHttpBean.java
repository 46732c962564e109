package com.melvotro.reactnative.herelinkv2.httpapi.bean;

/**
 * The data of the platform's answer to setting a custom password.
 */
public class CustomRegularPasswordHttpBean extends InstructionLockHttpBean {
}
