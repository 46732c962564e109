package com.melvotro.reactnative.herelinkv2.httpapi.bean;

/**
 * The data of the platform's answer to reading a card.
 */
public class ReadCardHttpBean extends InstructionLockHttpBean {
}
