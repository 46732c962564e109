/*
 * Wraps each subclass layout in a shared toolbar layout and configures the title bar from
 * overridable hooks. setRootView inflates layout_toolbar, puts the subclass view into its
 * contentPanel, sets up the title bar and installs the wrapper. Title bar clicks go to
 * onBackClick, onTitleClick and onTopBarRightlick. onBackClick gives attached BaseFragments the
 * first chance to consume a back press.
 */
package here.link.common.base;

import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import here.link.common.widget.StatusBarView;
import here.link.common.widget.TitleBar;
import here.link.common.widget.TitleBarDelegate;
import here.link.rpv.R;

import java.util.List;

public abstract class BaseHeaderActivity extends BaseActivity implements IHeaderView {
    private TitleBar titleBar;
    private Toolbar toolBar;

    public boolean isFullScreen() {
        return isFullScreen;
    }

    /**
     * Takes effect only if set before onCreate reaches setRootView, because the window flag and
     * the status view are decided there.
     */
    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    private boolean isFullScreen;

    @Override
    protected void setRootView(View rootView) {
        if (isFullScreen()) {//全屏
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // contentView becomes the wrapper, so BaseActivity.onCreate passes the wrapper, not the
        // subclass view, to initView.
        contentView = getLayoutInflater().inflate(R.layout.layout_toolbar, null);//找到toolBar title等控件
        toolBar = contentView.findViewById(R.id.toolbar);
        titleBar = contentView.findViewById(R.id.titleBar);

        StatusBarView statusBarView = contentView.findViewById(R.id.statusView);
        if (isFullScreen()) {
            statusBarView.setVisibility(View.GONE);
        }

        LinearLayout contentLayout = contentView.findViewById(R.id.contentPanel);
        contentLayout.addView(rootView);

        initTitleBar();
        setContentView(contentView);//最外面包了一层  init完了之后重设
    }

    public void initTitleBar() {
        if (hasTitleBar()) {
            toolBar.setVisibility(View.VISIBLE);
            if (hasBackButton()) {
                titleBar.getLeftCtv().setVisibility(View.VISIBLE);
            } else {
                titleBar.getLeftCtv().setVisibility(View.INVISIBLE);
            }

            // The right control is always hidden here; subclasses must show it themselves.
            titleBar.getRightCtv().setVisibility(View.INVISIBLE);

            titleBar.getTitleCtv().setVisibility(View.VISIBLE);
            titleBar.setTitleText(setTitle());
            titleBar.setDelegate(new TitleBarDelegate() {
                @Override
                public void onClickLeftCtv() {
                    onBackClick();
                }

                @Override
                public void onClickTitleCtv() {
                    onTitleClick();
                }

                @Override
                public void onClickRightCtv() {
                    onTopBarRightlick();
                }
            });
        } else {
            toolBar.setVisibility(View.GONE);
        }
    }


    public boolean hasTitleBar() {
        return true;
    }

    public boolean hasBackButton() {
        return false;
    }

    public void onTitleClick() {

    }

    public void onTopBarRightlick() {

    }

    /**
     * Fragments are asked in FragmentManager order and the first one returning true stops the
     * loop; otherwise the activity finishes. The result is true in both cases.
     */
    public boolean onBackClick() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (!fragments.isEmpty()) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackClick()) {
                    return true;
                }
            }
        }
        finish();
        return true;
    }

    /**
     * Returns a string resource id for the title, not the text itself.
     */
    public int setTitle() {
        return R.string.app_name;
    }

    /**
     * Null until setRootView has run.
     */
    public TitleBar getTitleBar() {
        return titleBar;
    }

    public Toolbar getToolBar() {
        return toolBar;
    }
}
