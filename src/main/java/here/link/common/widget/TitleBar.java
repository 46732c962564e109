/*
 * Inflates view_titlebar into itself, keeps its three checked text views and routes their clicks
 * to one TitleBarDelegate. The views are exposed through getters for direct changes, and
 * setDelegate may be called at any time; until it is, clicks are ignored.
 */
package here.link.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import here.link.rpv.R;

/**
 * 标题栏：左边返回按钮、中间标题、右边按钮，点击交给 TitleBarDelegate
 */
public class TitleBar extends RelativeLayout implements View.OnClickListener {

    private final AppCompatCheckedTextView leftCtv;
    private final AppCompatCheckedTextView titleCtv;
    private final AppCompatCheckedTextView rightCtv;
    private TitleBarDelegate delegate;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout's children here, so the findViewById
        // calls below resolve.
        inflate(context, R.layout.view_titlebar, this);
        leftCtv = findViewById(R.id.ctv_bgatitlebar_left);
        titleCtv = findViewById(R.id.ctv_bgatitlebar_title);
        rightCtv = findViewById(R.id.ctv_bgatitlebar_right);
        leftCtv.setOnClickListener(this);
        titleCtv.setOnClickListener(this);
        rightCtv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (delegate == null) {
            return;
        }
        // Identity checks against the three fields; any other view does nothing.
        if (v == leftCtv) {
            delegate.onClickLeftCtv();
        } else if (v == titleCtv) {
            delegate.onClickTitleCtv();
        } else if (v == rightCtv) {
            delegate.onClickRightCtv();
        }
    }

    public AppCompatCheckedTextView getLeftCtv() {
        return leftCtv;
    }

    public AppCompatCheckedTextView getTitleCtv() {
        return titleCtv;
    }

    public AppCompatCheckedTextView getRightCtv() {
        return rightCtv;
    }

    public void setTitleText(int resId) {
        titleCtv.setText(resId);
    }

    public void setLeftDrawable(Drawable drawable) {
        // Relative placement puts the drawable on the start side, which is the right in
        // right-to-left layouts.
        leftCtv.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
    }

    public void setDelegate(TitleBarDelegate delegate) {
        this.delegate = delegate;
    }
}
