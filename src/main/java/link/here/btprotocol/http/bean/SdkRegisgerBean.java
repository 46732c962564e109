/*
 * Read-only registration reply: every field, securityLevel included, is a String, with getters and
 * no setters.
 */
package link.here.btprotocol.http.bean;

/**
 * Reply of sdk/app/register, cached whole.
 */
public class SdkRegisgerBean {
    private String appId;
    private String securityLevel;
    private String merchantBid;

    public String getAppId() {
        return appId;
    }

    public String getSecurityLevel() {
        return securityLevel;
    }

    public String getMerchantBid() {
        return merchantBid;
    }
}
