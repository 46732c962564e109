package here.link.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import here.link.common.IView;

/**
 * 功能：总Fragment，与BaseActivity同样的 getLayoutView→initView→initData 流程
 */
public abstract class BaseFragment extends Fragment implements IView {

    /** The hosting activity, when it is a BaseActivity. */
    protected BaseActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getLayoutView(inflater, container, savedInstanceState);
        initView(view);
        initData(savedInstanceState);
        return view;
    }

    @Override
    public void initView(View rootView) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /** Returns true when this fragment handled the back click; by default it does not. */
    @Override
    public boolean onBackClick() {
        return false;
    }
}
