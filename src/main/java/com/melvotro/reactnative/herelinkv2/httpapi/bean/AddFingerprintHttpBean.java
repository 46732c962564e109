package com.melvotro.reactnative.herelinkv2.httpapi.bean;

/**
 * The data of the platform's answer to adding a fingerprint.
 */
public class AddFingerprintHttpBean extends InstructionLockHttpBean {
}
