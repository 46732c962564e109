package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Stand-in for the ShanYan one-key login SDK's page configuration. The stand-in page shows the
 * logo, the login button and the custom view; the other settings are taken and not used.
 */
public class ShanYanUIConfig {

    public String enterAnim;
    public String exitAnim;
    public Drawable background;
    public Drawable logo;
    public int logoWidth;
    public int logoHeight;
    public String loginText;
    public int loginTextColor;
    public Drawable loginBackground;
    public View customView;

    public static class Builder {
        private final ShanYanUIConfig config = new ShanYanUIConfig();

        public Builder setActivityTranslateAnim(String enterAnim, String exitAnim) {
            config.enterAnim = enterAnim;
            config.exitAnim = exitAnim;
            return this;
        }

        public Builder setAuthBGImgPath(Drawable background) {
            config.background = background;
            return this;
        }

        public Builder setLogoImgPath(Drawable logo) {
            config.logo = logo;
            return this;
        }

        public Builder setLogoWidth(int width) {
            config.logoWidth = width;
            return this;
        }

        public Builder setLogoHeight(int height) {
            config.logoHeight = height;
            return this;
        }

        public Builder setLogBtnText(String text) {
            config.loginText = text;
            return this;
        }

        public Builder setLogBtnTextColor(int color) {
            config.loginTextColor = color;
            return this;
        }

        public Builder setLogBtnImgPath(Drawable background) {
            config.loginBackground = background;
            return this;
        }

        /**
         * Keeps only the view: finishOnClick, the four offsets and the listener are dropped,
         * whereas the SDK places the view by those offsets, closes the login page on a click when
         * finishOnClick is true and passes the click to the listener.
         */
        public Builder setRelativeCustomView(View view, boolean finishOnClick, int left, int top, int right, int bottom, Object listener) {
            config.customView = view;
            return this;
        }

        public Builder setNavColor(int color) { return this; }
        public Builder setNavText(String text) { return this; }
        public Builder setLightColor(boolean light) { return this; }
        public Builder setLogoHidden(boolean hidden) { return this; }
        public Builder setLogoOffsetY(int y) { return this; }
        public Builder setDialogDimAmount(float amount) { return this; }
        public Builder setNavReturnBtnWidth(int width) { return this; }
        public Builder setNavReturnBtnHeight(int height) { return this; }
        public Builder setNavReturnImgPath(Drawable image) { return this; }
        public Builder setFullScreen(boolean fullScreen) { return this; }
        public Builder setStatusBarHidden(boolean hidden) { return this; }
        public Builder setNumberColor(int color) { return this; }
        public Builder setNumberSize(int size) { return this; }
        public Builder setNumFieldHeight(int height) { return this; }
        public Builder setLogBtnTextSize(int size) { return this; }
        public Builder setLogBtnHeight(int height) { return this; }
        public Builder setCheckBoxHidden(boolean hidden) { return this; }
        public Builder setAppPrivacyOne(String name, String url) { return this; }
        public Builder setAppPrivacyColor(int base, int link) { return this; }
        public Builder setPrivacyText(String a, String b, String c, String d, String e) { return this; }
        public Builder setPrivacyOffsetBottomY(int y) { return this; }
        public Builder setPrivacyState(boolean checked) { return this; }
        public Builder setPrivacyTextSize(int size) { return this; }
        public Builder setPrivacyOffsetX(int x) { return this; }
        public Builder setSloganHidden(boolean hidden) { return this; }
        public Builder setShanYanSloganHidden(boolean hidden) { return this; }
        public Builder setShanYanSloganTextColor(int color) { return this; }

        public ShanYanUIConfig build() {
            return config;
        }
    }
}
