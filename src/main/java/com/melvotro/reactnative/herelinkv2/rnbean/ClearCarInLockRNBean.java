package com.melvotro.reactnative.herelinkv2.rnbean;

/**
 * JavaScript's request to clear a card from the lock.
 */
public class ClearCarInLockRNBean {
    private String lockMac;
    private String cardId;
    private String lockId;

    public String getLockMac() {
        return lockMac;
    }

    public String getCardId() {
        return cardId;
    }

    public String getLockId() {
        return lockId;
    }
}
