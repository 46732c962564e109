package com.melvotro.reactnative.herelinkv2.httpapi.bean;

/**
 * The data of the platform's answer to clearing a card in a lock.
 */
public class ClearCardInLockHttpBean extends InstructionLockHttpBean {
}
