package com.melvotro.reactnative.herelinkv2.httpapi.bean;

/**
 * The data of the platform's answer to deleting a periodic password.
 */
public class DeleteRandomPeriodicPasswordHttpBean extends InstructionLockHttpBean {
}
