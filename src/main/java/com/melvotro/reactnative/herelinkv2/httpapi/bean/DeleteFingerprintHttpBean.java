package com.melvotro.reactnative.herelinkv2.httpapi.bean;

/**
 * The data of the platform's answer to deleting a fingerprint.
 */
public class DeleteFingerprintHttpBean extends InstructionLockHttpBean {
}
