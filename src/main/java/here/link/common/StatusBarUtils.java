/*
 * Sets up status bar appearance and reports the status bar height. setStatusBarDarkMode asks
 * getStatusBarLightMode for a mode based on the API level and the isMiUi flag. Depending on that
 * mode it applies MIUI's dark-icon extra flag by reflection, sets the light-status-bar flags, or
 * on Lollipop and later colors the bar with R.color.status_bar. getStatusBarHeight reads the
 * system dimension once and caches it in a static field.
 */
package here.link.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import here.link.rpv.R;

public class StatusBarUtils {

	 /**
	  * Selects mode 1 and gates the reflective MIUI call.
	  */
	 private static boolean isMiUi;
    /**
     * 设置状态栏的字体颜色
     */
    public static boolean setStatusBarDarkMode(Activity activity) {
        // Returns true only for mode 4, even on KitKat before Lollipop where nothing is applied;
        // modes 0, 1 and 3 return false even after flags are set. For example, API 21 without MIUI
        // gives mode 4, a colored bar and true, while API 23 gives mode 3 and false.
        boolean result = true;
        int mode = getStatusBarLightMode(activity);
        if (mode == 1) {
            setMIUIStatusBarDarkMode(activity);
        } else if (mode == 3) {
            // Repeats the flags that getStatusBarLightMode has already set for mode 3.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }else if(mode ==4){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(    View.SYSTEM_UI_FLAG_LAYOUT_STABLE|
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(activity.getResources().getColor(R.color.status_bar));

            }
            return result;
        }
        return false;
    }

    /**
     * 获取状态栏字体颜色变化模式
     * mode 0,默认 1,MIUI 3,6.0及以上 4,其他
     */
    private static int getStatusBarLightMode(Activity activity) {
        int mode = 4;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (isMiUi) {
                mode = 1;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Side effect: on API 23 and later this switches to dark status bar icons before
                // the caller acts on mode 3.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                mode = 3;
            }

        } else {
            mode = 0;
        }

        return mode;
    }

    /**
     * 设置小米状态栏图标颜色模式
     */
    private static void setMIUIStatusBarDarkMode(Activity activity) {
        if (!isMiUi)
            return;

        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            @SuppressLint("PrivateApi")
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
            // The flag is passed as both value and mask, which turns on just that bit; failures
            // are printed and ignored.
            setExtraFlags.invoke(activity.getWindow(), darkModeFlag, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private static int mStatusBarHeight = 0;

    public static int getStatusBarHeight(Context context) {
        // 0 means not yet measured; if the dimension is not found it stays 0, so the lookup
        // repeats on every call.
        if (mStatusBarHeight == 0) {
            Resources res = context.getResources();
            int resourceId = res.getIdentifier("status_bar_height",
                    "dimen", "android");
            if (resourceId > 0) {
                mStatusBarHeight = res.getDimensionPixelSize(resourceId);
            }
        }
        return mStatusBarHeight;
    }
}
