package com.melvotro.reactnative.herelinkv2.httpapi.bean;

/**
 * The data of the platform's answer to a lock instruction request.
 */
public class InstructionLockHttpBean {
}
