/*
 * Base screen that, on create, sets a transparent status bar, applies the StatusBarUtils mode,
 * installs the layout from getLayoutView and then calls initView and initData in that order. It
 * also owns one waiting dialog that all activities share through static fields. showWaitingDialog
 * shows it and restarts a Timer; when the timer expires it posts message 0 to MyHandler, which
 * hides the dialog and shows a timeout toast. hideWaitingDialog, a manual dismiss and onDestroy of
 * the owning activity all end the countdown.
 */
package here.link.common.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import here.link.common.IView;
import here.link.common.StatusBarUtils;
import here.link.common.dialog.BounceLoadingDialog;
import here.link.common.utils.UIUtils;

import java.lang.ref.SoftReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能：总Activity，封装一些通用功能如屏幕适应，状态栏透明对齐等等
 */
public abstract class BaseActivity extends AppCompatActivity implements IView {
    /**
     * Replaced on every show, so the timeout message goes to the handler of the most recent
     * caller.
     */
    private static MyHandler mHandler;
    /**
     * Single dialog for the whole process; null means none is showing.
     */
    static private BounceLoadingDialog _loadingProgress;
    private static Timer timer;
    protected View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters: setRootView sets contentView, which initView then receives, and
        // initData runs after the views exist. checkBundle returns true, so finish is not reached.
        if (checkBundle(getIntent().getExtras())) {
            initWindow(getWindow());
            setStatusBarDarkMode();
            setRootView(getLayoutView(getLayoutInflater(), null, savedInstanceState));
            initView(contentView);
            initData(savedInstanceState);
        } else {
            finish();
        }
    }

    /**
     * Lets content draw behind a transparent status bar on Lollipop and later; KitKat only gets a
     * translucent bar.
     */
    protected void initWindow(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//android4.4以上开启全透明状态栏
        }
    }
    protected void setStatusBarDarkMode(){
        StatusBarUtils.setStatusBarDarkMode(this);
    }

    protected void setRootView(View rootView) {
        this.contentView = rootView;
        setContentView(contentView);
    }

    public static void showWaitingDialog(final Activity activity, final long... timeout) {
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                // Created inside the runnable given to UIUtils.runInMainThread, so it binds to the
                // looper of the thread that runs it.
                mHandler = new MyHandler(activity);
                // A dialog that is already visible is reused and a later call only restarts the
                // countdown; with the default timeout, calls at 0 s and 20 s time out at 50 s.
                if (_loadingProgress == null) {
                    _loadingProgress = new BounceLoadingDialog(activity);
                    _loadingProgress.setOwnerActivity(activity);
                    _loadingProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // A manual dismiss cancels the timer and any queued timeout, so no
                            // timeout toast follows, and lets the next show create a new dialog.
                            timer.cancel();
                            mHandler.removeMessages(0);
                            if (_loadingProgress == dialogInterface) {
                                _loadingProgress = null;
                            }
                        }
                    });
                    _loadingProgress.show();
                    timer = new Timer();
                }
                timer.cancel();
                timer = new Timer();
                mHandler.removeMessages(0);
                // The TimerTask runs on the Timer's own thread, so it only posts message 0 and
                // leaves UI work to the handler.
                timer.schedule(new TimerTask() {
                    public void run() {
                        timer.cancel();
                        mHandler.sendEmptyMessage(0);
                    }

                }, timeout.length == 0 ? 30000 : timeout[0]);
            }
        });


    }

    /**
     * Nulling the field makes the next show create a fresh dialog, also when cancel or dismiss
     * throws; such exceptions are swallowed.
     */
    public static void hideWaitingDialog() {
        try {
            if (_loadingProgress != null) {
                timer.cancel();
                _loadingProgress.dismiss();
                _loadingProgress = null;
            }
        } catch (Exception e) {
            _loadingProgress = null;
        }

    }

    @SuppressLint("HandlerLeak")
    private static class MyHandler extends Handler {
        SoftReference<Activity> mActivityReference;//软引用

        MyHandler(Activity activity) {
            mActivityReference = new SoftReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final Activity activity = mActivityReference.get();
            // If the activity has been reclaimed, the timeout message is dropped and the dialog
            // stays.
            if (activity != null) {
                if (msg.what == 0) {
                    hideWaitingDialog();
                    UIUtils.showToast("请求超时,请重试");
                }
            }
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // The shared dialog's window belongs to the activity that created it.
        if (_loadingProgress != null && _loadingProgress.getOwnerActivity() == this) {
            hideWaitingDialog();
        }
    }

    /**
     * 检查传递参数
     *
     * @param bundle 传递数据
     * @return true可通过检查，false未通过检查
     */
    private boolean checkBundle(Bundle bundle) {
        return true;
    }


    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View rootView) {

    }

}
