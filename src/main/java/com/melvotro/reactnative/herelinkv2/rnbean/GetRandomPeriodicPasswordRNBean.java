/*
 * Carries a request for a periodic password: the lock id, the client's mobile and name, a loop
 * strategy and a validity window.
 */
package com.melvotro.reactnative.herelinkv2.rnbean;

/**
 * JavaScript's request for a random periodic password.
 */
public class GetRandomPeriodicPasswordRNBean {
    private String lockId;
    private String clientMobile;
    private String name;
    /**
     * Unlike the other fields this is an int, so if it is never filled it reads 0 rather than
     * null, and a missing value cannot be told apart from 0.
     */
    private int loopStrategy;
    private String startTime;
    private String stopTime;

    public String getLockId() {
        return lockId;
    }

    public String getClientMobile() {
        return clientMobile;
    }

    public String getName() {
        return name;
    }

    public int getLoopStrategy() {
        return loopStrategy;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStopTime() {
        return stopTime;
    }
}
