/*
 * Shows a web page from intent extras in a ProgressWebView beneath an optional title bar. initView
 * passes a non-empty title extra to the web view and loads the url; setBrowserTitle, from
 * ProgressWebView.WebViewImpl, writes titles into the bar. Back walks page history first, and the
 * web view is destroyed with the activity.
 */
package here.link.common.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import here.link.common.base.BaseHeaderActivity;
import here.link.common.widget.webview.ProgressWebView;
import here.link.rpv.R;

/**
 * 内置浏览器：extras "url"、"title"（空则用网页标题）、"via"（true 为无标题栏）
 */
public class BrowserActivity extends BaseHeaderActivity implements ProgressWebView.WebViewImpl {

    private ProgressWebView webView;

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(this, R.layout.layout_browswer, null);
    }

    @Override
    public boolean hasTitleBar() {
        // A missing extra counts as false, so the bar shows unless via is true.
        return !getIntent().getBooleanExtra("via", false);
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    @Override
    public void initView(View layout) {
        webView = layout.findViewById(R.id.prob_webview);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            webView.loadTitle(title);
        }
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void setBrowserTitle(String title) {
        // Without a title bar there is nothing to update, so the title is dropped.
        if (hasTitleBar()) {
            getTitleBar().getTitleCtv().setText(title);
        }
    }

    /** The back button goes back in the page history first. */
    @Override
    public boolean onBackClick() {
        // Returns true to mark the click handled while history remains; at the first page the base
        // handling applies.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onBackClick();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
