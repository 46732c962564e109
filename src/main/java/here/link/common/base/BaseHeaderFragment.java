/*
 * Lets a fragment configure the title bar of its hosting BaseHeaderActivity. onAttach keeps the
 * host in the inherited activity field, and initView then calls initTitleBar. initTitleBar reuses
 * the host's toolbar and title bar and replaces the host's click delegate with one routed to this
 * fragment's hooks. The back control goes to the host's onBackClick.
 */
package here.link.common.base;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import here.link.common.widget.TitleBar;
import here.link.common.widget.TitleBarDelegate;

public abstract class BaseHeaderFragment extends BaseFragment implements IHeaderView {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseHeaderActivity) {
            activity = (BaseHeaderActivity) context;
        }
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        if (activity instanceof BaseHeaderActivity) {
            initTitleBar();
        }
    }

    public void initTitleBar() {
        // The host's toolbar is null until its setRootView has run, so the fragment leaves it
        // alone until then.
        if (getToolBar() == null) {
            return;
        }
        if (hasTitleBar()) {
            getToolBar().setVisibility(View.VISIBLE);
            if (hasBackButton()) {
                getTitleBar().getLeftCtv().setVisibility(View.VISIBLE);

            } else {
                getTitleBar().getLeftCtv().setVisibility(View.INVISIBLE);
            }
            // The default of 0 keeps whatever title the host has already set.
            if(setTitle()>0) {
                getTitleBar().setTitleText(setTitle());
            }
            // The toolbar is shared, so the last fragment to run initTitleBar decides where clicks
            // go.
            getTitleBar().setDelegate(new TitleBarDelegate() {
                @Override
                public void onClickLeftCtv() {
                    activity.onBackClick();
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

            getToolBar().setVisibility(View.GONE);
        }
    }

    @Override
    public int setTitle() {
        return 0;
    }

    /**
     * Throws ClassCastException when the host is not a BaseHeaderActivity; initView checks this
     * before calling initTitleBar.
     */
    public TitleBar getTitleBar() {
        if (activity instanceof BaseHeaderActivity) {
           return  ((BaseHeaderActivity) activity).getTitleBar();
        } else {
            throw new ClassCastException("Hosting Activity must extend BaseHeaderActivity");
        }

    }


    public Toolbar getToolBar() {
        if (activity instanceof BaseHeaderActivity) {
            return  ((BaseHeaderActivity) activity).getToolBar();
        } else {
            throw new ClassCastException("Hosting Activity must extend BaseHeaderActivity");
        }
    }

    public boolean hasTitleBar() {
        return true;
    }

    public boolean hasBackButton() {
        return true;
    }

    public void onTitleClick() {

    }

    public void onTopBarRightlick() {

    }

}
