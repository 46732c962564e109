package com.melvotro.reactnative.herelinkv2.httpapi.bean;

/**
 * The data of the platform's answer to changing a random password.
 */
public class ModifyRandomNormalPasswordHttpBean extends InstructionLockHttpBean {
}
