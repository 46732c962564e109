/*
 * Static helpers for toasts, main-thread work, dp conversion and drawables. init stores the
 * context that showToast(String) and getDrawable use, so init must run first or those calls hit a
 * null context; dp2px reads system metrics and works without it.
 */
package here.link.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * UI 工具：toast、主线程、尺寸、资源。init 由应用启动时调用（可重复调用）。
 */
public class UIUtils {

    private static Context context;
    /**
     * Bound to the main looper, so runnables posted from any thread run there.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
        // Keeping the application context means an activity passed in is not held after it ends.
        UIUtils.context = context.getApplicationContext();
    }

    public static void showToast(String text) {
        showToast(context, text);
    }

    /** Shows text on the main thread; an empty or null text shows nothing. */
    public static void showToast(final Context context, final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Runs at once on the main thread, else posts to it. */
    public static void runInMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before truncation rounds to nearest: 20 dp at density 2.75 gives 55.5, so 55
        // px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static Drawable getDrawable(int resId) {
        return context.getDrawable(resId);
    }
}
