/*
 * Opens UIHelper's two in-app browsers from ReactHost's host activity and checks the page each one
 * loads, its title bar and its settings. host.step() lets the started activities come up, and
 * host.activity finds the one now shown. The browser test also shows that a second open within a
 * second of the last is dropped. The contract test shows the headless form hiding the toolbar.
 */
package here.link.common;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import here.link.common.ui.BrowserActivity;
import here.link.common.ui.EsignH5Activity;
import here.link.common.widget.webview.ProgressWebView;
import here.link.rpv.R;
import stubs.runner.ReactHost;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The in-app browsers that UIHelper opens. */
@RunWith(RobolectricTestRunner.class)
public class UIHelperTest {

    @Test
    public void theBrowserShowsThePageUnderTheGivenTitleOrElseThePageTitle() {
        ReactHost host = new ReactHost();
        UIHelper.openBrowser(host.hostActivity, "http://127.0.0.1/help.html", "帮助");
        host.step();
        BrowserActivity browser = host.activity(BrowserActivity.class);
        ProgressWebView page = browser.findViewById(R.id.prob_webview);
        assertEquals("http://127.0.0.1/help.html", shadowOf(page).getLastLoadedUrl());
        // The browser's web view must never allow mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
        assertEquals("帮助", browser.getTitleBar().getTitleCtv().getText().toString());
        browser.finish();
        host.step();

        // Without a title the page's own title shows; a second call within a second is dropped.
        long start = System.currentTimeMillis();
        // Stepping for a full second first gets past the repeat guard, so the next open is not
        // dropped.
        while (System.currentTimeMillis() - start < 1000) {
            host.step();
        }
        UIHelper.openBrowser(host.hostActivity, "http://127.0.0.1/news.html");
        // This call follows the one above at once and is dropped, so news.html stays the loaded
        // page.
        UIHelper.openBrowser(host.hostActivity, "http://127.0.0.1/other.html");
        host.step();
        browser = host.activity(BrowserActivity.class);
        page = browser.findViewById(R.id.prob_webview);
        assertEquals("http://127.0.0.1/news.html", shadowOf(page).getLastLoadedUrl());
        // With no title given, the page title passed to the chrome client fills the title bar.
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "News");
        assertEquals("News", browser.getTitleBar().getTitleCtv().getText().toString());
        // No activity is left queued, so the dropped call started none.
        assertEquals(null, shadowOf(host.hostActivity.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theContractBrowserShowsThePageWithoutTitleBarWhenHeadless() {
        ReactHost host = new ReactHost();
        UIHelper.openContractBrowser(host.hostActivity, "http://127.0.0.1/contract.html", "合同");
        host.step();
        EsignH5Activity esign = host.activity(EsignH5Activity.class);
        WebView page = esign.findViewById(R.id.webview);
        assertEquals("http://127.0.0.1/contract.html", shadowOf(page).getLastLoadedUrl());
        assertEquals("合同", esign.getTitleBar().getTitleCtv().getText().toString());
        esign.finish();
        host.step();

        UIHelper.openContractBrowser(host.hostActivity, "http://127.0.0.1/contract.html", "合同", true);
        host.step();
        esign = host.activity(EsignH5Activity.class);
        // With the extra true argument, the toolbar is hidden.
        assertEquals(View.GONE, esign.getToolBar().getVisibility());
    }
}
