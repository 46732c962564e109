package link.here.btprotocol.http.bean;

/**
 * Reply of get/password/dynamic: the password, encrypted with the user's keys.
 */
public class DynamicPasswordBean {
    private String password;

    public String getPassword() {
        return password;
    }
}
