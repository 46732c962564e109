/*
 * Holds the same fields as BindCardRNBean in another order, matching what
 * BindCardPersenter.onBindHuaWeiCard takes; that method binds the card with type "3".
 */
package com.melvotro.reactnative.herelinkv2.rnbean;

/**
 * JavaScript's request to bind a Huawei wallet card.
 */
public class BindHuaWeiCardRNBean {
    private String lockMac;
    private String name;
    /**
     * Here the card number is sent on as given, unlike a read-at-lock bind, where the number comes
     * from the lock.
     */
    private String cardId;
    private String startTime;
    private String stopTime;
    private String lockId;
    private String huid;

    public String getLockMac() {
        return lockMac;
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

    public String getLockId() {
        return lockId;
    }

    public String getHuid() {
        return huid;
    }
}
