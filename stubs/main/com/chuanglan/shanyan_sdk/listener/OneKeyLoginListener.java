package com.chuanglan.shanyan_sdk.listener;

/**
 * Stand-in for the ShanYan one-key login SDK's listener: the login page's outcome, 1000 with the
 * token or 1011 when the user left the page.
 */
public interface OneKeyLoginListener {

    void getOneKeyLoginStatus(int code, String result);
}
