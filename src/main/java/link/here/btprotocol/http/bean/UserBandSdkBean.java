package link.here.btprotocol.http.bean;

/**
 * Reply of sdk/app/user/authbst: the bound user and its bst token, cached whole.
 */
public class UserBandSdkBean {
    private String huid;
    private String appId;
    private String bst;

    public String getHuid() {
        return huid;
    }

    public String getAppId() {
        return appId;
    }

    public String getBst() {
        return bst;
    }
}
