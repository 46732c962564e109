/*
 * Callbacks a screen supplies to BaseActivity.onCreate, which calls getLayoutView, then initView
 * with the installed root, then initData; onBackClick answers whether back was handled.
 */
package here.link.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface IView {

    /**
     * 设置布局内容
     */
     View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 初始化布局内的控件
     * @param view
     */
    void initView(View view) throws Exception;

    /**
     * 初始化数据
     * @param savedInstanceState
     */
    void initData(Bundle savedInstanceState) throws Exception;

    boolean onBackClick();

}
