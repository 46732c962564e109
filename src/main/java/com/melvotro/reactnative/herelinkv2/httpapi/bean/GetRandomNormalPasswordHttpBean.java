package com.melvotro.reactnative.herelinkv2.httpapi.bean;

/**
 * The data of the platform's answer to a random password request.
 */
public class GetRandomNormalPasswordHttpBean {
    private String passwd;

    public String getPasswd() {
        return passwd;
    }
}
