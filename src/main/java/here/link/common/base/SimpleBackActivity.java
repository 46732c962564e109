/*
 * Opens a generic header screen whose body is a fragment named in the launching Intent. The show
 * and showForResult overloads put the fragment class name and an optional arguments Bundle into
 * the extras. BaseActivity's onCreate inflates the loader layout and wraps it with the toolbar.
 * initView then instantiates the named class, applies the arguments and adds the fragment to
 * contentPanel. The back control is shown and routed through BaseHeaderActivity.onBackClick.
 */
package here.link.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import here.link.rpv.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 功能：简单封装fragment的activity
 */
public class SimpleBackActivity extends BaseHeaderActivity {

    /**
     * Key for the fragment's fully qualified class name, which is read back with Class.forName.
     */
    private static final String FRAGMENT_CLASS = "clazz";

    /**
     * Public key for the arguments Bundle, stored as a Parcelable extra and later passed to
     * setArguments.
     */
    public static final String FRAGMENT_ARGS = "args";

    /**
     * 显示页面
     */
    public static void show(Context context, Class<?> fragmentClass, Bundle args) {
        Intent intent = new Intent(context, SimpleBackActivity.class);
        intent.putExtra(FRAGMENT_CLASS, fragmentClass.getName());
        intent.putExtra(FRAGMENT_ARGS, args);
        // NEW_TASK allows starting from a non-activity Context. A new instance is always pushed,
        // because the fragment is only chosen during onCreate.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 显示页面
     */
    public static void show(Context context, Class<?> fragmentClass) {
        show(context, fragmentClass, null);
    }

    /**
     * 显示页面
     *
     */
    public static void show(Fragment fragment, Class<?> fragmentClass, Bundle args) {
        // Uses the fragment's activity as the Context, so no NEW_TASK flag is set.
        Intent intent = new Intent(fragment.getActivity(), SimpleBackActivity.class);
        intent.putExtra(FRAGMENT_CLASS, fragmentClass.getName());
        intent.putExtra(FRAGMENT_ARGS, args);
        fragment.startActivity(intent);
    }

    /**
     * 显示页面
     *
     */
    public static void show(Fragment fragment, Class<?> fragmentClass) {
        show(fragment, fragmentClass, null);
    }

    /*
    * @param activity
     * @param requestCode  返回onActivityResult标识
     */
    public static void showForResult(Activity activity, Class<?> fragmentClass, Bundle args, int requestCode) {
        Intent intent = new Intent(activity, SimpleBackActivity.class);
        intent.putExtra(FRAGMENT_CLASS, fragmentClass.getName());
        intent.putExtra(FRAGMENT_ARGS, args);
        // The caller receives the outcome in onActivityResult under requestCode once the opened
        // screen sets a result and finishes.
        activity.startActivityForResult(intent, requestCode);
    }

    /*
    * @param activity
     * @param requestCode  返回onActivityResult标识
     */
    public static void showForResult(Activity activity, Class<?> fragmentClass, int requestCode) {
        showForResult(activity, fragmentClass, null, requestCode);
    }

    public static void showForResult(Fragment fragment, Class<?> fragmentClass, Bundle args, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), SimpleBackActivity.class);
        intent.putExtra(FRAGMENT_CLASS, fragmentClass.getName());
        intent.putExtra(FRAGMENT_ARGS, args);
        // Started through the fragment, so the result is delivered to that fragment's
        // onActivityResult.
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void showForResult(Fragment fragment, Class<?> fragmentClass, int requestCode) {
        showForResult(fragment, fragmentClass, null, requestCode);
    }


    public SimpleBackActivity() {
        super();
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(this, R.layout.activity_fragment_loader, null);
    }

    @Override
    public void initView(View layout) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the FragmentManager restores the earlier fragment, so a new one is
        // added only when the container is empty.
        Fragment fragment = fragmentManager.findFragmentById(R.id.contentPanel);
        if (fragment == null) {
            String fragmentClassName = getIntent().getStringExtra(FRAGMENT_CLASS);
            // Without a class name the page shows only the toolbar and an empty container.
            if (TextUtils.isEmpty(fragmentClassName)) {
                return;
            } else {
                try {
                    Class<?> fragmentClass = Class.forName(fragmentClassName);
                    // Needs an accessible no-argument constructor; a class that is not a Fragment
                    // fails the cast with an uncaught ClassCastException.
                    Fragment innerFragment = (Fragment) fragmentClass.newInstance();
                    Bundle fragmentArgs = getIntent().getParcelableExtra(FRAGMENT_ARGS);
                    if (fragmentArgs != null) {
                        // Arguments are applied before the fragment is added, as setArguments
                        // requires.
                        Method method = fragmentClass.getMethod("setArguments", Bundle.class);
                        method.invoke(innerFragment, fragmentArgs);
                    }
                    fragmentManager.beginTransaction()
                            .add(R.id.contentPanel, innerFragment)
                            .commitAllowingStateLoss();
                } catch (ClassNotFoundException e) {
                    // Reflection failures are printed and leave the container empty.
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
