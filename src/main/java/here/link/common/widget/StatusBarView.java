/*
 * Measures to the status bar's height from StatusBarUtils, ignoring the height spec and
 * layout_height, while width follows the parent spec as usual.
 */
package here.link.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import here.link.common.StatusBarUtils;

/**
 * 状态栏占位：高度为状态栏高度，内容绘制在透明状态栏下时垫在顶部
 */
public class StatusBarView extends View {

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                StatusBarUtils.getStatusBarHeight(getContext()));
    }
}
