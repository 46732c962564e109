/*
 * Title bar hooks shared by header activities and fragments; setTitle returns a string resource id
 * rather than setting one.
 */
package here.link.common.base;

import androidx.appcompat.widget.Toolbar;

import here.link.common.widget.TitleBar;

public interface IHeaderView {
    void initTitleBar();

    TitleBar getTitleBar();

    Toolbar getToolBar();

    boolean hasTitleBar();

    boolean hasBackButton();


    void onTitleClick();

    void onTopBarRightlick();

    int setTitle();
}
