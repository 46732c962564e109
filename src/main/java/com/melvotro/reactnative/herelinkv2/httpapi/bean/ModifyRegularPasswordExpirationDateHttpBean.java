package com.melvotro.reactnative.herelinkv2.httpapi.bean;

/**
 * The data of the platform's answer to changing a custom password's validity.
 */
public class ModifyRegularPasswordExpirationDateHttpBean extends InstructionLockHttpBean {
}
