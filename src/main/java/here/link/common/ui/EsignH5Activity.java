/*
 * Shows a signing page from intent extras in a plain WebView with scripts and DOM storage on. The
 * title bar, unless via hides it, shows the title extra when given, otherwise each title the page
 * reports. Back walks page history before the base handling, and onDestroy destroys the WebView
 * before the activity.
 */
package here.link.common.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import here.link.common.base.BaseHeaderActivity;
import here.link.rpv.R;

/**
 * 合同签署页：extras "url"、"title"（空则用网页标题）、"via"（true 为无标题栏）
 */
public class EsignH5Activity extends BaseHeaderActivity {

    private WebView webView;

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(this, R.layout.activity_esignh, null);
    }

    @Override
    public boolean hasTitleBar() {
        return !getIntent().getBooleanExtra("via", false);
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    @Override
    public void initView(View layout) {
        webView = layout.findViewById(R.id.webview);
        final String title = getIntent().getStringExtra("title");
        // The same two conditions guard the page-title callback, so a given title is never
        // replaced and a hidden bar is never touched.
        if (hasTitleBar() && !TextUtils.isEmpty(title)) {
            getTitleBar().getTitleCtv().setText(title);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link clicks and redirects inside this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (hasTitleBar() && TextUtils.isEmpty(title)) {
                    getTitleBar().getTitleCtv().setText(pageTitle);
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /** The back button goes back in the page history first. */
    @Override
    public boolean onBackClick() {
        if (webView.canGoBack()) {
            webView.goBack();
            // True marks the back click handled while page history remains.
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
