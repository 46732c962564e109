package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import java.util.UUID;

/**
 * Stand-in for the ShanYan one-key login SDK (a sign-in service): after init it opens its login
 * page (OneKeyLoginActivity); the page's button signs in with a token made on the spot, and a page
 * closed before that reports 1011.
 */
public class OneKeyLoginManager {

    private static final OneKeyLoginManager instance = new OneKeyLoginManager();

    private Context context;
    private ShanYanUIConfig config;
    private boolean finishAfterLogin;
    private OpenLoginAuthListener openListener;
    private OneKeyLoginListener loginListener;
    private OneKeyLoginActivity page;
    private boolean answered;

    public static OneKeyLoginManager getInstance() {
        return instance;
    }

    public void init(Context context, String appId) {
        if (!TextUtils.isEmpty(appId)) {
            this.context = context.getApplicationContext();
        }
    }

    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
        // Only the portrait config is kept and the landscape one is ignored, whereas the ShanYan
        // SDK uses the landscape config for a landscape login page.
        this.config = portrait;
    }

    public void openLoginAuth(boolean finishAfterLogin, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        if (context == null) {
            openListener.getOpenLoginAuthStatus(1001, "SDK未初始化");
            return;
        }
        this.finishAfterLogin = finishAfterLogin;
        this.openListener = openListener;
        this.loginListener = loginListener;
        answered = false;
        context.startActivity(new Intent(context, OneKeyLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void finishAuthActivity() {
        if (page != null) {
            page.finish();
        }
    }

    ShanYanUIConfig config() {
        return config;
    }

    void pageShown(OneKeyLoginActivity page) {
        this.page = page;
        openListener.getOpenLoginAuthStatus(1000, "授权页拉起成功");
    }

    void loginClicked() {
        answered = true;
        loginListener.getOneKeyLoginStatus(1000, "{\"token\":\"" + UUID.randomUUID().toString().replace("-", "") + "\"}");
        if (finishAfterLogin) {
            finishAuthActivity();
        }
    }

    void pageClosed(OneKeyLoginActivity closed) {
        if (page != closed) {
            return;
        }
        page = null;
        if (!answered) {
            answered = true;
            loginListener.getOneKeyLoginStatus(1011, "用户关闭授权页");
        }
    }
}
