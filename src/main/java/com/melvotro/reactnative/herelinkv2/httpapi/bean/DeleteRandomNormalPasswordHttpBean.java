package com.melvotro.reactnative.herelinkv2.httpapi.bean;

/**
 * The data of the platform's answer to deleting a random password.
 */
public class DeleteRandomNormalPasswordHttpBean extends InstructionLockHttpBean {
}
