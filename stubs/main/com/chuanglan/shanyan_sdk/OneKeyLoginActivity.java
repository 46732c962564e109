package com.chuanglan.shanyan_sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

/**
 * Stand-in for the ShanYan one-key login SDK's login page: the logo, the login button and the
 * app's custom view, as configured.
 */
public class OneKeyLoginActivity extends Activity {

    private boolean shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShanYanUIConfig config = OneKeyLoginManager.getInstance().config();
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        overridePendingTransition(getResources().getIdentifier(config.enterAnim, "anim", getPackageName()),
                getResources().getIdentifier(config.exitAnim, "anim", getPackageName()));
        page.setBackground(config.background);
        ImageView logo = new ImageView(this);
        logo.setImageDrawable(config.logo);
        page.addView(logo, new LinearLayout.LayoutParams(config.logoWidth, config.logoHeight));
        Button login = new Button(this);
        login.setText(config.loginText);
        login.setTextColor(config.loginTextColor);
        login.setBackground(config.loginBackground);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OneKeyLoginManager.getInstance().loginClicked();
            }
        });
        page.addView(login);
        page.addView(config.customView);
        setContentView(page);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!shown) {
            shown = true;
            OneKeyLoginManager.getInstance().pageShown(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OneKeyLoginManager.getInstance().pageClosed(this);
    }
}
