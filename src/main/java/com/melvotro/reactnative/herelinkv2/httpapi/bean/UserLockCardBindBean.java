package com.melvotro.reactnative.herelinkv2.httpapi.bean;

/**
 * The data of the platform's answer to binding a card.
 */
public class UserLockCardBindBean extends InstructionLockHttpBean {
}
