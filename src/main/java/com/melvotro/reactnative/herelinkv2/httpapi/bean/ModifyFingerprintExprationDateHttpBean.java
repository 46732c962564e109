package com.melvotro.reactnative.herelinkv2.httpapi.bean;

/**
 * The data of the platform's answer to changing a fingerprint's validity.
 */
public class ModifyFingerprintExprationDateHttpBean extends InstructionLockHttpBean {
}
