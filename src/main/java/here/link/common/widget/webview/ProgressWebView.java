package here.link.common.widget.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.herelink.permission.Action;
import com.herelink.permission.AndPermission;

import here.link.common.base.BaseHeaderActivity;
import here.link.common.utils.UIUtils;
import here.link.rpv.R;

import java.util.List;

public class ProgressWebView extends WebView {

    private String mUrls[];

    private static final String tag = "ProgressWebView";

    private ProgressBar mProgressbar;
    private Context mContext;
    private String mTitle;
    /**
     * Receives the full detail: URLs tapped in the page; while it is null those links are
     * swallowed without effect.
     */
    private JS2AndroidInterface js2AndroidInterface;

    public interface JS2AndroidInterface {
        void onCallback(String data);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mProgressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The bar spans the full width, is 2dp tall (converted to pixels) and is placed at content
        // position 0,0.
        mProgressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                LayoutParams.FILL_PARENT, UIUtils.dp2px(2), 0, 0));

        mProgressbar.setProgressDrawable(context.getDrawable(R.drawable.progress_bar_states));
        addView(mProgressbar);
        initWebView(this);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // WebView positions its children in content coordinates, so moving the bar to the current
        // scroll offset (l, t) keeps it at the visible top edge; without this the bar would scroll
        // off with the page.
        LayoutParams lp = (LayoutParams) mProgressbar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        mProgressbar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    private void initWebView(WebView webView) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Reaching 100 hides the bar, and isLoadingComplete reads exactly that state; any
                // lower value shows the bar again, so a later navigation brings it back.
                if (newProgress == 100) {
                    mProgressbar.setVisibility(GONE);
                } else {
                    if (mProgressbar.getVisibility() == GONE)
                        mProgressbar.setVisibility(VISIBLE);
                    mProgressbar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Page titles are forwarded only while no title was set through loadTitle; a null
                // or empty page title is sent as an empty string.
                if(TextUtils.isEmpty(mTitle)){
                    if(mContext instanceof WebViewImpl){
                        if(TextUtils.isEmpty(title)){
                            ((WebViewImpl)mContext).setBrowserTitle("");
                        }else {
                            ((WebViewImpl)mContext).setBrowserTitle(title);
                        }
                    }
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                setHomeIndicator(view);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                Log.d(tag, "url = " + url);

                // Returning true keeps the WebView from loading the URL itself. For tel: links the
                // dialer opens only once the CALL_PHONE runtime permission is granted, and this
                // method returns before that result arrives.
                if(url.startsWith("tel:")){
                    AndPermission.with(mContext)
                            .runtime()
                            .permission("android.permission.CALL_PHONE")
                            .onGranted(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                                    mContext.startActivity(intent);
                                }
                            }).onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            UIUtils.showToast("您拒绝了拨打电话权限。");
                        }
                    }).start();
                    return true;
                }else if(url.startsWith("detail:")){
                    // The whole URL, including the detail: prefix, is passed to the callback.
                    if(js2AndroidInterface != null){
                        js2AndroidInterface.onCallback(url);
                    }
                    return true;
                }

                // startActivity throws ActivityNotFoundException when no app handles the scheme,
                // and the cast below throws if the context is not an Activity; the catch returns
                // true so the WebView never tries to load such a URL.
                try{
                    if(url.startsWith("weixin://")){
                        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                        mContext.startActivity(intent);
                        return true;
                    }

                    if(url.startsWith("alipays://")){
                        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                        mContext.startActivity(intent);
                        return true;
                    }

                    if(url.contains("html/juzizhou_checkin_success.html")){
                        ((Activity)mContext).finish();
                        return true;
                    }

                    // All other URLs fall through so the WebView loads them normally.
                    return false;
                }catch (Exception e){
                    return true;
                }
            }
        });

        WebSettings webSettings = webView.getSettings();
        //支持缩放
        webSettings.setSupportZoom(true);
        //启动缩放按钮
        webSettings.setBuiltInZoomControls(true);
        //不显示webview缩放按钮
        webSettings.setDisplayZoomControls(false);
        //支持javascript
        webSettings.setJavaScriptEnabled(true);
        // 启用DOM存储
        webSettings.setDomStorageEnabled(true);
        // 启用数据库存储
        webSettings.setDatabaseEnabled(true);
        // Pages loaded from file URLs cannot read other files or cross-origin content, while file
        // access itself stays enabled.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(true);

        // 扩大比例的缩放
        webSettings.setUseWideViewPort(true);
        // 自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        // This value is replaced below, by TEXT_AUTOSIZING on KitKat and later or by NORMAL on
        // older releases.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 启用H5的application cache: setAppCacheEnabled is gone from WebSettings (API 33), WebView has no such cache any more
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setDisplayZoomControls(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // HTTPS pages are not allowed to load HTTP subresources.
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.requestFocus();
        webSettings.getAllowFileAccess();
    }

    public void setJS2AndroidInterface(JS2AndroidInterface js2AndroidInterface) {
        this.js2AndroidInterface = js2AndroidInterface;
    }

    public interface WebViewImpl {
        void setBrowserTitle(String title);
    }

    /**
     * Called after each page finishes loading. It acts only when the context is a
     * BaseHeaderActivity that has both a title bar and a back button. A back arrow is shown when
     * there is history to go back to, otherwise a close icon.
     */
    public void setHomeIndicator(WebView webview){
        if(mContext instanceof BaseHeaderActivity && ((BaseHeaderActivity)mContext).hasTitleBar()
                && ((BaseHeaderActivity)mContext).hasBackButton()){
            if(webview.canGoBack()){
                ((BaseHeaderActivity)mContext).getTitleBar().setLeftDrawable(UIUtils.getDrawable(R.drawable.nav_back_bg));
            }else {
                ((BaseHeaderActivity)mContext).getTitleBar().setLeftDrawable(UIUtils.getDrawable(R.mipmap.login_close));
            }
        }
    }

    /**
     * The bar starts out visible, so this stays false until the first load reports progress 100.
     */
    public boolean isLoadingComplete(){
        return mProgressbar.getVisibility() == GONE;
    }

    // 用指定的标题来设置
    public void loadTitle(String title){
        // A non-empty value here blocks page-reported titles from then on; passing an empty string
        // lets page titles through again.
        mTitle = title;
        if(mContext instanceof WebViewImpl){
            ((WebViewImpl)mContext).setBrowserTitle(title);
        }
    }

    public String getCurrentWebTitle(){
        return mTitle;
    }

    public void setInterceptUrls(String ... urls){
        mUrls = urls;
    }

    @Override
    public void destroy() {
        // Passing true clears disk cache files as well as memory; this must run before
        // super.destroy, because the WebView cannot be used after it is destroyed.
        clearCache(true);
        super.destroy();
    }
}
