/*
 * Names the lock and the card slot to unbind; the index stays an unparsed string, and unset fields
 * read null.
 */
package com.melvotro.reactnative.herelinkv2.rnbean;

/**
 * JavaScript's request to unbind a card by index.
 */
public class UnbindCardRNBean {
    private String lockMac;
    private String cardIndex;
    private String lockId;
    private String huid;

    public String getLockMac() {
        return lockMac;
    }

    public String getCardIndex() {
        return cardIndex;
    }

    public String getLockId() {
        return lockId;
    }

    public String getHuid() {
        return huid;
    }
}
