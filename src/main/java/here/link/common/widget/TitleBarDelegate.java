package here.link.common.widget;

/**
 * Receives the clicks on a TitleBar's buttons and title.
 */
public interface TitleBarDelegate {

    void onClickLeftCtv();

    void onClickTitleCtv();

    void onClickRightCtv();
}
