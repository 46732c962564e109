/*
 * Builds the UI configuration for the one-tap login authorization page. It loads four drawables
 * from the app's resources and passes them, with fixed colors, sizes, texts and the
 * privacy-agreement settings, to the SDK's config builder. A custom view holding other login
 * buttons is attached last. A new configuration and new view are built on every call.
 */
package com.melvotro.reactnative.shanyan;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.facebook.react.bridge.ReactApplicationContext;
import com.melvotro.reactnative.bridges.token.R;
import com.melvotro.reactnative.shanyan.view.ShanYanOtherLoginView;

public class ConfigUtils {

    //自定义授权页控件UI（竖屏）
    public static ShanYanUIConfig getCJSConfig(ReactApplicationContext context) {
        // The four drawables are the back arrow, the page background, the login button background
        // and the logo.
        Drawable imgReturnBg = context.getResources().getDrawable(R.drawable.ic_navigation_back);
        Drawable authBackground = context.getResources().getDrawable(R.drawable.shanyan_demo_auth_no_bg);
        Drawable loginButtonBackground = context.getResources().getDrawable(R.drawable.shanyan_demo_auth_bt);
        Drawable logoBackground = context.getResources().getDrawable(R.drawable.ic_login_logo);
        return new ShanYanUIConfig.Builder()
                .setActivityTranslateAnim("shanyan_demo_fade_in_anim", "shanyan_dmeo_fade_out_anim")//设置竖屏activity进出动画
                .setNavColor(Color.parseColor("#ffffff"))//设置授权页导航栏颜色
                .setNavText("")//设置导航栏标题文字内容
                .setLightColor(true)
                .setAuthBGImgPath(authBackground)//设置授权页背景图片
                .setLogoHidden(false)//设置是否隐藏logo
                .setLogoImgPath(logoBackground)//设置Logo图片
                .setLogoHeight(logoBackground.getIntrinsicHeight()).setLogoWidth(logoBackground.getIntrinsicWidth()).setLogoOffsetY(-100)//设置logo相对导航栏左上角的偏移y
                .setDialogDimAmount(0.0F)
                .setNavReturnBtnWidth(28).setNavReturnBtnHeight(28).setNavReturnImgPath(imgReturnBg)//设置导航栏返回图标
                .setFullScreen(false).setStatusBarHidden(false).setNumberColor(Color.parseColor("#ffffff"))//设置手机号码字体颜色
                .setNumberSize(15)
                .setNumFieldHeight(50)
                .setLogBtnText("本机号码一键登录")//设置登录按钮文字
                .setLogBtnTextColor(Color.WHITE)//设置登录按钮文字颜色
                .setLogBtnImgPath(loginButtonBackground)//设置登录按钮图片
                .setLogBtnTextSize(15)
                .setLogBtnHeight(45)
                .setCheckBoxHidden(false)
                .setAppPrivacyOne("样例用户服务协议", "http://help.example/FAQs/ArticleID/188")
                .setAppPrivacyColor(Color.parseColor("#A1A3AB"), Color.parseColor("#E3B888"))
                .setPrivacyText("初次登录即自动注册，登录即视为同意", " 和 ", "、", "", "并授权样例获得本机号码")
                .setPrivacyOffsetBottomY(20)// 隐私栏距离屏幕底部20dp
                .setPrivacyState(false)//设置隐私栏CheckBox默认状态
                .setPrivacyTextSize(10)//设置隐私协议释义文字大小
                .setPrivacyOffsetX(26)
                .setSloganHidden(true)
                .setShanYanSloganHidden(true)
                .setShanYanSloganTextColor(Color.parseColor("#ffffff"))
                //添加自定义view控件,其他第三方登录按钮
                .setRelativeCustomView(new ShanYanOtherLoginView(context), false, 0, 30, 0, 30, null).build();
    }
}
