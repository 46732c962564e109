package com.melvotro.reactnative.herelinkv2.httpapi.bean;

/**
 * The data of the platform's answer to a periodic password request.
 */
public class GetRandomPeriodicPasswordHttpBean {
    private String passwd;

    public String getPasswd() {
        return passwd;
    }
}
