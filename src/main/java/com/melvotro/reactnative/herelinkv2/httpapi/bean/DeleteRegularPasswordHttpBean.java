package com.melvotro.reactnative.herelinkv2.httpapi.bean;

/**
 * The data of the platform's answer to deleting a custom password.
 */
public class DeleteRegularPasswordHttpBean extends InstructionLockHttpBean {
}
