package com.melvotro.checkup.update;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

/**
 * Stand-in for the maker's update checker (an app-store-like service): its store holds no build
 * newer than the installed one, so a check finds none and, when asked to show its result, says so.
 */
public class UpdateCenter {

    private final Activity activity;
    private final boolean showResult;

    public UpdateCenter(Activity activity, String appType, boolean showResult) {
        this.activity = activity;
        this.showResult = showResult;
    }

    public void checkUpdate() {
        if (!showResult) {
            return;
        }
        String installed;
        try {
            installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            installed = "";
        }
        Toast.makeText(activity, "当前版本 " + installed + " 已是最新版本", Toast.LENGTH_SHORT).show();
    }
}
