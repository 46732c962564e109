package com.melvotro.checkup.update;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

/**
 * Stand-in for the maker's update checker (an app-store-like service). The store's newest build of
 * each app type is the setting update.newest ("appType=version,...", none by default); a check
 * compares the one of its app type with the installed version and, when asked to show its result,
 * says that version N is available or that the installed one is the newest.
 */
public class UpdateCenter {

    private final Activity activity;
    private final String appType;
    private final boolean showResult;

    public UpdateCenter(Activity activity, String appType, boolean showResult) {
        this.activity = activity;
        this.appType = appType;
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
        String newest = null;
        for (String build : System.getProperty("update.newest", "").split(",")) {
            String[] typeAndVersion = build.split("=", 2);
            if (typeAndVersion.length == 2 && typeAndVersion[0].equals(appType)) {
                newest = typeAndVersion[1];
            }
        }
        Toast.makeText(activity, newest != null && newer(newest, installed) ? "发现新版本 " + newest
                : "当前版本 " + installed + " 已是最新版本", Toast.LENGTH_SHORT).show();
    }

    /** True when version a comes after b: their dotted numbers compared in turn, a missing one as 0. */
    private static boolean newer(String a, String b) {
        String[] as = a.split("\\."), bs = b.split("\\.");
        for (int i = 0; i < Math.max(as.length, bs.length); i++) {
            int order = Integer.compare(i < as.length ? Integer.parseInt(as[i]) : 0, i < bs.length ? Integer.parseInt(bs[i]) : 0);
            if (order != 0) {
                return order > 0;
            }
        }
        return false;
    }
}
