/*
 * Carries which lock and card to change and the new start and stop times, all as strings with
 * getters only; nothing here assigns or checks the fields, so unset ones read null.
 */
package com.melvotro.reactnative.herelinkv2.rnbean;

/**
 * JavaScript's request to change a card's validity.
 */
public class ModifyCardExprationDateRNBean {
    private String lockMac;
    private String lockId;
    private String cardIndex;
    private String startTime;
    private String stopTime;

    public String getLockMac() {
        return lockMac;
    }

    public String getLockId() {
        return lockId;
    }

    public String getCardIndex() {
        return cardIndex;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStopTime() {
        return stopTime;
    }
}
