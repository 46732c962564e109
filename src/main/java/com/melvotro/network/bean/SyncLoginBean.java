package com.melvotro.network.bean;

/**
 * The login that JavaScript syncs into the app (LoginModule.syncLoginInfo); businessHost ends
 * with "/".
 */
public class SyncLoginBean {
    private String ticket;
    private String huid;
    private String mobile;
    private String businessHost;

    public String getTicket() {
        return ticket;
    }

    public String getHuid() {
        return huid;
    }

    public String getMobile() {
        return mobile;
    }

    public String getBusinessHost() {
        return businessHost;
    }
}
