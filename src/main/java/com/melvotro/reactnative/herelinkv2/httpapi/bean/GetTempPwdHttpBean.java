package com.melvotro.reactnative.herelinkv2.httpapi.bean;

/**
 * The data of the platform's answer to a one-time password request.
 */
public class GetTempPwdHttpBean {
    private String startTime;
    private String stopTime;
    private String passwd;
    private String type;

    public String getStartTime() {
        return startTime;
    }

    public String getStopTime() {
        return stopTime;
    }

    public String getPasswd() {
        return passwd;
    }

    public String getType() {
        return type;
    }
}
