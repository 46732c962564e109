/*
 * Holds a lock's uid, MAC, secret, token and key, all set together by the constructor and read
 * through getters; the fields are public, so they can also be changed directly.
 */
package app.lock.request;

public class LockAuthInfo {

    public String uid;
    public String mac;
    public String secret;
    public String token;
    public String key;

    public LockAuthInfo(String uid, String mac, String secret, String token, String key) {
        this.uid = uid;
        this.mac = mac;
        this.secret = secret;
        this.token = token;
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public String getMac() {
        return mac;
    }

    public String getToken() {
        return token;
    }

    public String getSecret() {
        return secret;
    }

    public String getUid() {
        return uid;
    }
}
