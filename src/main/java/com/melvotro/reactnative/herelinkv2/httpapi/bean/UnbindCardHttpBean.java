package com.melvotro.reactnative.herelinkv2.httpapi.bean;

/**
 * The data of the platform's answer to unbinding a card.
 */
public class UnbindCardHttpBean extends InstructionLockHttpBean {
}
