/*
 * Carries a request for a random password: the lock id, a validity window, the client's mobile and
 * name, and signauth.
 */
package com.melvotro.reactnative.herelinkv2.rnbean;

/**
 * JavaScript's request for a random normal password.
 */
public class GetRandomNormalPasswordRNBean {
    /**
     * Only the lock id is held, with no lock address, unlike the delete requests for these
     * passwords.
     */
    private String lockId;
    private String startTime;
    private String stopTime;
    private String clientMobile;
    private String name;
    private String signauth;

    public String getLockId() {
        return lockId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStopTime() {
        return stopTime;
    }

    public String getClientMobile() {
        return clientMobile;
    }

    public String getName() {
        return name;
    }

    public String getSignauth() {
        return signauth;
    }
}
