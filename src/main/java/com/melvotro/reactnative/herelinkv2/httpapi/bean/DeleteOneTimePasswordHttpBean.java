package com.melvotro.reactnative.herelinkv2.httpapi.bean;

/**
 * The data of the platform's answer to deleting a one-time password.
 */
public class DeleteOneTimePasswordHttpBean extends InstructionLockHttpBean {
}
