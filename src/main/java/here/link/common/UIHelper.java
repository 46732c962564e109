/*
 * Starts the in-app browser screens with url, title and an optional "via" flag in the extras;
 * openBrowser drops repeat calls within one second, openContractBrowser does not.
 */
package here.link.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import here.link.common.ui.BrowserActivity;
import here.link.common.ui.EsignH5Activity;

public class UIHelper {
    /**
     * Shared by both openBrowser overloads; for example, calls at 0 ms and 800 ms open one page,
     * and a call at 1200 ms opens another, because a dropped call is not recorded.
     */
    private static long lastOpenBroweserTime;
    public static void openBrowser(Context context, String url, boolean... isHeadLess) {
        openBrowser(context, url, "", isHeadLess);
    }

    public static void openBrowser(Context context, String url, String title, boolean... isHeadLess) {
        long nowtime = System.currentTimeMillis();
        if (nowtime-lastOpenBroweserTime<1000){
            return;
        }
        lastOpenBroweserTime = nowtime;
        Bundle b = new Bundle();
        b.putString("url", url);
        b.putString("title", title);
        // "via" is written only when a flag is passed; otherwise the receiving screen finds no
        // such key.
        if (isHeadLess.length > 0) {
            b.putBoolean("via", isHeadLess[0]);
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    public static void openContractBrowser(Context context, String url, String title, boolean... isHeadLess) {
        Bundle b = new Bundle();
        b.putString("url", url);
        b.putString("title", title);
        if (isHeadLess.length > 0) {
            b.putBoolean("via", isHeadLess[0]);
        }
        Intent intent = new Intent(context, EsignH5Activity.class);
        intent.putExtras(b);
        context.startActivity(intent);
    }
}
