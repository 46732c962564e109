package link.here.btprotocol.http.bean;

/**
 * Reply to an uploaded log: how many log entries the lock still holds.
 */
public class LockLogNotifyBean {
    private int remainingLogQuantity;

    public int getRemainingLogQuantity() {
        return remainingLogQuantity;
    }
}
