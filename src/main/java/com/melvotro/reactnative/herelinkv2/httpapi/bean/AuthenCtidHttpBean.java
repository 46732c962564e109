package com.melvotro.reactnative.herelinkv2.httpapi.bean;

/**
 * The data of the platform's answer to a CTID identity check: the customer it checked, handed on
 * to JavaScript as it came.
 */
public class AuthenCtidHttpBean {
    private String name;
    private String idNo;
}
