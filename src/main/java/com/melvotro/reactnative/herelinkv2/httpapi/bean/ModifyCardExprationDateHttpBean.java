package com.melvotro.reactnative.herelinkv2.httpapi.bean;

/**
 * The data of the platform's answer to changing a card's validity.
 */
public class ModifyCardExprationDateHttpBean extends InstructionLockHttpBean {
}
