/*
 * Its fields match the arguments of BindCardPersenter's read and bind methods apart from the app
 * id: lock address and id, huid, card name and id, and a validity window.
 */
package com.melvotro.reactnative.herelinkv2.rnbean;

/**
 * JavaScript's request to read or bind a card.
 */
public class BindCardRNBean {
    private String lockMac;
    private String lockId;
    private String huid;
    private String name;
    /**
     * BindCardPersenter.onBindCard binds the number read at the lock instead of its cardId
     * argument, so a cardId passed there has no effect; onBindCommonCard sends it on.
     */
    private String cardId;
    private String startTime;
    private String stopTime;

    public String getLockMac() {
        return lockMac;
    }

    public String getLockId() {
        return lockId;
    }

    public String getHuid() {
        return huid;
    }

    public String getName() {
        return name;
    }

    public String getCardId() {
        return cardId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStopTime() {
        return stopTime;
    }
}
